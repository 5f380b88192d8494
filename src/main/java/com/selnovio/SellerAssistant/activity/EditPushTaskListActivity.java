/*
 * Supplies the restocking-plan parts of the execute flow in EditTaskListActivity, with
 * PushFlexibleAdapter holding the lane rows. The header item is filled from the list row's extras
 * at startup, but it joins the list only with a successful non-empty reply. That reply also
 * supplies the machine id the QR code dialog needs. Saving sends the adapter's edited rows as box
 * id and goods count pairs, built with org.json.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Context;
import android.os.Bundle;

import com.app.http.model.LzyResponse;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.PushFlexibleAdapter;
import com.selnovio.SellerAssistant.adapter.item.CommNoDataItem;
import com.selnovio.SellerAssistant.adapter.item.EditPushTaskListHeaderItem;
import com.selnovio.SellerAssistant.adapter.item.EditPushTaskListItem;
import com.selnovio.SellerAssistant.dialog.PushTaskQrCodeDialog;
import com.selnovio.SellerAssistant.model.GetPlanGoodsListByPlanIdBean;
import com.selnovio.business.notity.event.task.PushTaskEvent;
import com.selnovio.business.scan.enums.TaskTypeEnum;
import com.lzy.okgo.OkGo;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 执行上货：一个未完成上货计划的货道清单。可修改每个货道的上货数量（不可大于货道上限），
 * 然后用二维码（售货机扫手机）或扫码 / 数字验证码（手机扫售货机）执行计划。
 */
public class EditPushTaskListActivity extends EditTaskListActivity<PushFlexibleAdapter<AbstractFlexibleItem>> {
    /**
     * One header instance lasts for the activity's life. It is added again after each reload,
     * because LoadCallback removes all scrollable headers first.
     */
    private final EditPushTaskListHeaderItem mHeaderItem = new EditPushTaskListHeaderItem();

    /**
     * Taken from the first row of the last non-empty reply and passed to the QR code dialog.
     */
    private String mMachineId;

    public EditPushTaskListActivity() {
        // Same argument order as the cleaning screen: title, the PUSH type, the two messages, the
        // executed-check URL that gets the plan id appended, and the save URL.
        super("执行上货", TaskTypeEnum.PUSH, "计划内容尚未加载", "该上货计划已执行完成",
                "http://api.seller.example/api/services/app/goodsPlan/IsExcutedGoodsPlan?PlanId=",
                "http://api.seller.example/api/services/app/goodsPlan/ModifyPlan");
    }

    public static void open(Context context, String planId, String publishTime, String hosName,
                            String macineAddress, int goodsTypeCount, String macineSerialNumber) {
        open(context, EditPushTaskListActivity.class, planId, publishTime, hosName, macineAddress, goodsTypeCount,
                macineSerialNumber);
    }

    @Override
    protected void beforeInitUI(Bundle bundle) {
        // The base call comes first because it sets mTaskId, which the header copies.
        super.beforeInitUI(bundle);
        // The header shows what the list row showed; the machine id arrives with the goods list.
        mHeaderItem.withPlanId(mTaskId)
                .withPublishTime(bundle.getString(EXTRAS_TASK_PUBLISHTIME))
                .withHosName(bundle.getString(EXTRAS_TASK_HOSNAME))
                .withMacineAddress(bundle.getString(EXTRAS_TASK_MACINEADDRESS))
                .withCount(bundle.getInt(EXTRAS_TASK_GOODSTYPECOUNT))
                .withMacineSerialNumber(bundle.getString(EXTRAS_TASK_MACINESERIALNUMBER));
    }

    @Override
    protected PushFlexibleAdapter<AbstractFlexibleItem> createAdapter() {
        return new PushFlexibleAdapter<>(null, null, false);
    }

    @Override
    protected void getTaskInfo() {
        // The reply is a flat list of lane rows, and each row carries the machine id. The base
        // LoadCallback clears the list before onLoaded runs.
        OkGo.<LzyResponse<List<GetPlanGoodsListByPlanIdBean>>>post("http://api.seller.example/api/services/app/goodsPlan/GetPlanGoodsListByPlanId?planId=" + mTaskId)
                .tag(mClassName)
                .execute(new LoadCallback<LzyResponse<List<GetPlanGoodsListByPlanIdBean>>>() {
                    @Override
                    protected void onLoaded(LzyResponse<List<GetPlanGoodsListByPlanIdBean>> body) {
                        List<GetPlanGoodsListByPlanIdBean> result = body.result;
                        // A null or empty list leaves only the no-data row and keeps mLoaded and
                        // mMachineId from any earlier load.
                        if (result == null || result.isEmpty()) {
                            mAdapter.addItem(new CommNoDataItem().withMsg(R.string.app_no_data));
                            return;
                        }
                        mMachineId = result.get(0).getMacineId();
                        // The plan counts as runnable only with a known machine id, since
                        // showQrCodeDialog passes it on. With a null id, checkExcuted stops at the
                        // not-loaded message.
                        mLoaded = mMachineId != null;
                        mHeaderItem.withMachineId(mMachineId);
                        mAdapter.addScrollableHeader(mHeaderItem);
                        List<AbstractFlexibleItem> items = new ArrayList<>();
                        for (GetPlanGoodsListByPlanIdBean bean : result) {
                            items.add(new EditPushTaskListItem().withGetPlanGoodsListByPlanIdBean(bean));
                        }
                        // Rows are inserted at the current item count, so they follow the header
                        // just added.
                        mAdapter.addItems(mAdapter.getItemCount(), items);
                    }
                });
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
        // This is the adapter's edited set; the base class empties it after a save and on every
        // reload.
        return mAdapter.getGetPlanGoodsListByPlanIdBeans();
    }

    @Override
    protected String getSaveJson() {
        // The body holds planId plus a modifyPlanList array, with one object per edited lane
        // giving its boxId and its current goods count as count.
        JSONObject body = new JSONObject();
        try {
            body.put("planId", mTaskId);
            JSONArray list = new JSONArray();
            for (GetPlanGoodsListByPlanIdBean bean : mAdapter.getGetPlanGoodsListByPlanIdBeans()) {
                JSONObject line = new JSONObject();
                line.put("boxId", bean.getBoxId());
                line.put("count", bean.getGoodsCount());
                list.put(line);
            }
            body.put("modifyPlanList", list);
        } catch (JSONException e) {
            // Returning null after the message makes saveCounts stop without a request, so edit
            // mode and the edited set stay as they were.
            mActivity.showMessage(e.getMessage());
            return null;
        }
        return body.toString();
    }

    /**
     * Reached only through checkExcuted, which requires mLoaded, so mMachineId has been set from a
     * reply.
     */
    @Override
    protected void showQrCodeDialog() {
        // On the back stack, so a tap on the dialog body (popBackStack) closes it.
        PushTaskQrCodeDialog.newInstance(mTaskId, mMachineId)
                .show(getSupportFragmentManager().beginTransaction().addToBackStack(null), "PushTaskQrCodeDialog");
    }

    @Override
    protected Object getDoneEvent() {
        // Posted by checkExcuted when the server says the plan was already executed.
        return new PushTaskEvent(mTaskId);
    }

    @Override
    protected void openDone() {
        // Opened once the plan is found executed or TaskVerifyActivity returns OK.
        PushTaskDetailCompleteActivity.open(mActivity, mTaskId);
    }
}
