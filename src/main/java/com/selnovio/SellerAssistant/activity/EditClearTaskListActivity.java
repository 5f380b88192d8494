/*
 * Supplies the cleaning-task parts of the execute flow in EditTaskListActivity, with
 * ClearFlexibleAdapter holding the lane rows. The list row's fields arrive as extras and become a
 * provisional header at startup. getTaskInfo then fetches the full CleanGoodPlanInfo. Its reply
 * replaces that header and adds one editable row per CleanGoodsDtoBean. On save or run,
 * getSaveJson sends only the adapter's edited rows as box id and clear count pairs, serialised
 * with Gson.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Context;
import android.os.Bundle;

import com.app.http.model.LzyResponse;
import com.google.gson.Gson;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.ClearFlexibleAdapter;
import com.selnovio.SellerAssistant.adapter.item.CommNoDataItem;
import com.selnovio.SellerAssistant.adapter.item.EditClearTaskListHeaderItem;
import com.selnovio.SellerAssistant.adapter.item.EditClearTaskListItem;
import com.selnovio.SellerAssistant.dialog.ClearTaskQrCodeDialog;
import com.selnovio.SellerAssistant.model.CleanGoodPlanInfo;
import com.selnovio.SellerAssistant.model.UpdateCleanGoodPlanBean;
import com.selnovio.business.notity.event.task.ClearTaskEvent;
import com.selnovio.business.scan.enums.TaskTypeEnum;
import com.lzy.okgo.OkGo;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 执行清理：一个未完成清理任务的货道清单。可修改每个货道的清理数量（不可大于清理上限），
 * 然后用二维码（售货机扫手机）或扫码 / 数字验证码（手机扫售货机）执行任务。
 */
public class EditClearTaskListActivity extends EditTaskListActivity<ClearFlexibleAdapter<AbstractFlexibleItem>> {
    /** Header fields from the list row, shown until the task info has loaded. */
    private CleanGoodPlanInfo mRowInfo;

    /**
     * Gives the base class the title, the CLEAN task type, and the not-loaded and already-executed
     * messages that checkExcuted shows. It also gives the executed-check URL, whose trailing plan
     * id parameter checkExcuted fills by appending mTaskId, and the save URL.
     */
    public EditClearTaskListActivity() {
        super("执行清理", TaskTypeEnum.CLEAN, "任务内容尚未加载", "该清理任务已执行完成",
                "http://api.seller-app.example/api/services/app/goodsPlan/IsExcutedCleanGoodsPlan?CleanPlanId=",
                "http://api.seller-app.example/api/services/app/goodsPlan/UpdateCleanGoodPlan");
    }

    public static void open(Context context, String id, String publishTime, String hosName,
                            String macineAddress, int goodsTypeCount, String macineSerialNumber) {
        // Callers pass the fields shown on the task list row; they travel as extras and are read
        // back in beforeInitUI.
        open(context, EditClearTaskListActivity.class, id, publishTime, hosName, macineAddress, goodsTypeCount,
                macineSerialNumber);
    }

    @Override
    protected void beforeInitUI(Bundle bundle) {
        super.beforeInitUI(bundle);
        // Built from the extras alone, so the header has content before the request returns.
        mRowInfo = new CleanGoodPlanInfo();
        mRowInfo.setPlanId(mTaskId);
        mRowInfo.setPublishTime(bundle.getString(EXTRAS_TASK_PUBLISHTIME));
        mRowInfo.setHosName(bundle.getString(EXTRAS_TASK_HOSNAME));
        mRowInfo.setMacineAddress(bundle.getString(EXTRAS_TASK_MACINEADDRESS));
        mRowInfo.setGoodsTypeCount(bundle.getInt(EXTRAS_TASK_GOODSTYPECOUNT));
        mRowInfo.setMacineSerialNumber(bundle.getString(EXTRAS_TASK_MACINESERIALNUMBER));
    }

    @Override
    protected void initUI() {
        super.initUI();
        // This header lasts only until a successful reply, because LoadCallback.onSuccess removes
        // all scrollable headers before onLoaded adds the loaded one.
        if (mRowInfo != null) {
            mAdapter.addScrollableHeader(new EditClearTaskListHeaderItem().withCleanGoodPlanInfo(mRowInfo));
        }
    }

    @Override
    protected ClearFlexibleAdapter<AbstractFlexibleItem> createAdapter() {
        return new ClearFlexibleAdapter<>(null, null, false);
    }

    @Override
    protected void getTaskInfo() {
        // The reply is handled by the base LoadCallback, which has already cleared the rows, the
        // headers and the edited set when onLoaded runs.
        OkGo.<LzyResponse<CleanGoodPlanInfo>>post("http://api.seller-app.example/api/services/app/goodsPlan/CleanGoodPlanInfo?planId=" + mTaskId)
                .tag(mClassName)
                .execute(new LoadCallback<LzyResponse<CleanGoodPlanInfo>>() {
                    @Override
                    protected void onLoaded(LzyResponse<CleanGoodPlanInfo> body) {
                        CleanGoodPlanInfo info = body.result;
                        // A null result leaves only the no-data row, with no header, and leaves
                        // mLoaded as it was.
                        if (info == null) {
                            mAdapter.addItem(new CommNoDataItem().withMsg(R.string.app_no_data));
                            return;
                        }
                        // mLoaded is set even when the plan has no lanes, which lets checkExcuted
                        // go on to the server.
                        mLoaded = true;
                        mAdapter.addScrollableHeader(new EditClearTaskListHeaderItem().withCleanGoodPlanInfo(info));
                        List<AbstractFlexibleItem> items = new ArrayList<>();
                        if (info.getCleanGoodsDto() != null) {
                            for (CleanGoodPlanInfo.CleanGoodsDtoBean bean : info.getCleanGoodsDto()) {
                                // Each row bean is given the plan's id before its row is built.
                                bean.setPlanId(info.getPlanId());
                                items.add(new EditClearTaskListItem().withCleanGoodsDtoBean(bean));
                            }
                        }
                        // Rows are inserted at the current item count, so they come after the
                        // header just added.
                        mAdapter.addItems(mAdapter.getItemCount(), items);
                    }
                });
    }

    @Override
    protected boolean needsRetry() {
        // A failed load adds the retry row only when no load has succeeded and the row is not
        // already in the list, so repeated failures show a single retry row.
        return !mLoaded && mAdapter.getGlobalPositionOf(mRetryItem) < 0;
    }

    @Override
    protected boolean isEdit() {
        return mAdapter.isEdit();
    }

    @Override
    protected void setEdit(boolean edit) {
        if (edit) {
            mAdapter.openEdit();
        } else {
            mAdapter.closeEdit();
        }
    }

    @Override
    protected Set<?> getEditedBeans() {
        // This is the adapter's edited set; the base class clears it after a successful save and
        // on every reload.
        return mAdapter.getCleanGoodsDtoBeans();
    }

    @Override
    protected String getSaveJson() {
        UpdateCleanGoodPlanBean bean = new UpdateCleanGoodPlanBean();
        bean.setPlanId(mTaskId);
        List<UpdateCleanGoodPlanBean.UpdateCleanGoodPlanListBean> list = new ArrayList<>();
        // Only edited lanes are sent: each becomes its box id with its current clear count, under
        // mTaskId as the plan id.
        for (CleanGoodPlanInfo.CleanGoodsDtoBean goods : mAdapter.getCleanGoodsDtoBeans()) {
            UpdateCleanGoodPlanBean.UpdateCleanGoodPlanListBean line = new UpdateCleanGoodPlanBean.UpdateCleanGoodPlanListBean();
            line.setBoxId(goods.getBoxId());
            line.setCount(goods.getClearCount());
            list.add(line);
        }
        bean.setUpdateCleanGoodPlanList(list);
        return new Gson().toJson(bean);
    }

    @Override
    protected void showQrCodeDialog() {
        // On the back stack, so a tap on the dialog body (popBackStack) closes it.
        ClearTaskQrCodeDialog.newInstance(mTaskId)
                .show(getSupportFragmentManager().beginTransaction().addToBackStack(null), "ClearTaskQrCodeDialog");
    }

    @Override
    protected Object getDoneEvent() {
        // Posted by checkExcuted when the server reports the task already executed.
        return new ClearTaskEvent(mTaskId);
    }

    @Override
    protected void openDone() {
        // Opened once the task is found executed or TaskVerifyActivity returns OK.
        ClearTaskDetailActivity.open(mActivity, mTaskId);
    }
}
