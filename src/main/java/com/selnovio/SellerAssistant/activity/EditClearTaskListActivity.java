package com.selnovio.SellerAssistant.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.base.BaseActivity;
import com.app.base.utils.AdapterUtils;
import com.app.base.utils.RvHelper;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.google.gson.Gson;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.ClearFlexibleAdapter;
import com.selnovio.SellerAssistant.adapter.item.CommNoDataItem;
import com.selnovio.SellerAssistant.adapter.item.EditClearTaskListHeaderItem;
import com.selnovio.SellerAssistant.adapter.item.EditClearTaskListItem;
import com.selnovio.SellerAssistant.adapter.item.RetryItem;
import com.selnovio.SellerAssistant.dialog.ClearTaskQrCodeDialog;
import com.selnovio.SellerAssistant.model.CleanGoodPlanInfo;
import com.selnovio.SellerAssistant.model.UpdateCleanGoodPlanBean;
import com.selnovio.SellerAssistant.widget.MultiSwipeRefreshLayout;
import com.selnovio.business.notity.event.task.ClearTaskEvent;
import com.selnovio.business.scan.enums.TaskTypeEnum;
import com.selnovio.business.scan.view.TaskVerifyActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 执行清理：一个未完成清理任务的货道清单。可修改每个货道的清理数量（不可大于清理上限），
 * 然后用二维码（售货机扫手机）或扫码 / 数字验证码（手机扫售货机）执行任务。
 */
public class EditClearTaskListActivity extends BaseActivity {
    private static final String EXTRAS_TASK_ID = "extras_task_id";
    private static final String EXTRAS_TASK_PUBLISHTIME = "extras_task_publishtime";
    private static final String EXTRAS_TASK_HOSNAME = "extras_task_hosname";
    private static final String EXTRAS_TASK_MACINEADDRESS = "extras_task_macineaddress";
    private static final String EXTRAS_TASK_GOODSTYPECOUNT = "extras_task_goodstypecount";
    private static final String EXTRAS_TASK_MACINESERIALNUMBER = "extras_task_macineserialnumber";

    private static final int RUN_BY_QR_CODE = 1;
    private static final int RUN_BY_SCAN = 2;

    private MultiSwipeRefreshLayout mSwipe;
    private RecyclerView mRecycler;
    private AppCompatTextView mTvEdit;
    private ClearFlexibleAdapter<AbstractFlexibleItem> mAdapter;
    private RetryItem mRetryItem;

    private String mTaskId;
    /** Header fields from the list row, shown until the task info has loaded. */
    private CleanGoodPlanInfo mRowInfo;
    private boolean mLoaded;

    public static void open(Context context, String id, String publishTime, String hosName,
                            String macineAddress, int goodsTypeCount, String macineSerialNumber) {
        Intent intent = new Intent(context, EditClearTaskListActivity.class);
        Bundle extras = new Bundle();
        extras.putString(EXTRAS_TASK_ID, id);
        extras.putString(EXTRAS_TASK_PUBLISHTIME, publishTime);
        extras.putString(EXTRAS_TASK_HOSNAME, hosName);
        extras.putString(EXTRAS_TASK_MACINEADDRESS, macineAddress);
        extras.putInt(EXTRAS_TASK_GOODSTYPECOUNT, goodsTypeCount);
        extras.putString(EXTRAS_TASK_MACINESERIALNUMBER, macineSerialNumber);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_task_list;
    }

    @Override
    protected void beforeInitUI(Bundle bundle) {
        mTaskId = bundle.getString(EXTRAS_TASK_ID);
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
        setTitle("执行清理");
        mSwipe = findView(R.id.swipe);
        mRecycler = findView(R.id.recycler);
        mSwipe.setSwipeableChildren(R.id.recycler);
        RvHelper.setColorSchemeResources(mSwipe);
        mAdapter = new ClearFlexibleAdapter<>(null, null, false);
        AdapterUtils.setDefault(mAdapter);
        RvHelper.setLinearLayoutManager(mRecycler, mAdapter);
        if (mRowInfo != null) {
            mAdapter.addScrollableHeader(new EditClearTaskListHeaderItem().withCleanGoodPlanInfo(mRowInfo));
        }

        mRetryItem = new RetryItem();
        mRetryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwipe.setRefreshing(true);
                mAdapter.removeItem(mAdapter.getGlobalPositionOf(mRetryItem));
                getTaskInfo();
            }
        });
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTaskInfo();
            }
        });

        mTvEdit = findView(R.id.tv_task_edit);
        addClick(R.id.tv_task_edit);
        addClick(R.id.tv_task_qr_code);
        addClick(R.id.tv_task_scan);
    }

    @Override
    protected void initData() {
        super.initData();
        mSwipe.setRefreshing(true);
        getTaskInfo();
    }

    @Override
    protected void onClick(int id, View view) {
        if (id == R.id.tv_task_edit) {
            if (mAdapter.isEdit()) {
                // 保存修改
                saveCounts(0);
            } else {
                mAdapter.openEdit();
                mTvEdit.setText("保存修改");
                mAdapter.notifyDataSetChanged();
                // Refreshing would reload the counts under the user's hands.
                mSwipe.setEnabled(false);
            }
        } else if (id == R.id.tv_task_qr_code) {
            checkExcuted(RUN_BY_QR_CODE);
        } else if (id == R.id.tv_task_scan) {
            checkExcuted(RUN_BY_SCAN);
        }
    }

    private void getTaskInfo() {
        OkGo.<LzyResponse<CleanGoodPlanInfo>>post("http://api.seller-app.example/api/services/app/goodsPlan/CleanGoodPlanInfo?planId=" + mTaskId)
                .tag(mClassName)
                .execute(new JsonCallback<LzyResponse<CleanGoodPlanInfo>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<CleanGoodPlanInfo>> response) {
                        CleanGoodPlanInfo info = response.body().result;
                        mAdapter.clear();
                        // The header is put back below, once, whatever clear() kept.
                        mAdapter.removeAllScrollableHeaders();
                        mAdapter.getCleanGoodsDtoBeans().clear();
                        if (info == null) {
                            mAdapter.addItem(new CommNoDataItem().withMsg(R.string.app_no_data));
                            return;
                        }
                        mLoaded = true;
                        mAdapter.addScrollableHeader(new EditClearTaskListHeaderItem().withCleanGoodPlanInfo(info));
                        List<AbstractFlexibleItem> items = new ArrayList<>();
                        if (info.getCleanGoodsDto() != null) {
                            for (CleanGoodPlanInfo.CleanGoodsDtoBean bean : info.getCleanGoodsDto()) {
                                bean.setPlanId(info.getPlanId());
                                items.add(new EditClearTaskListItem().withCleanGoodsDtoBean(bean));
                            }
                        }
                        mAdapter.addItems(mAdapter.getItemCount(), items);
                    }

                    @Override
                    public void onError(Response<LzyResponse<CleanGoodPlanInfo>> response) {
                        super.onError(response);
                        mActivity.showMessage(response.getException().getMessage());
                        if (!mLoaded && mAdapter.getGlobalPositionOf(mRetryItem) < 0) {
                            mAdapter.addItem(mRetryItem);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mSwipe.setRefreshing(false);
                    }
                });
    }

    /**
     * 保存修改过的清理数量（goodsPlan/UpdateCleanGoodPlan），然后按 runMode 执行；runMode 为 0 时只保存。
     */
    private void saveCounts(final int runMode) {
        if (mAdapter.getCleanGoodsDtoBeans().isEmpty()) {
            closeEdit();
            runTask(runMode);
            return;
        }
        UpdateCleanGoodPlanBean bean = new UpdateCleanGoodPlanBean();
        bean.setPlanId(mTaskId);
        List<UpdateCleanGoodPlanBean.UpdateCleanGoodPlanListBean> list = new ArrayList<>();
        for (CleanGoodPlanInfo.CleanGoodsDtoBean goods : mAdapter.getCleanGoodsDtoBeans()) {
            UpdateCleanGoodPlanBean.UpdateCleanGoodPlanListBean line = new UpdateCleanGoodPlanBean.UpdateCleanGoodPlanListBean();
            line.setBoxId(goods.getBoxId());
            line.setCount(goods.getClearCount());
            list.add(line);
        }
        bean.setUpdateCleanGoodPlanList(list);

        showLoadingDialog("请稍后...");
        OkGo.<LzyResponse<Object>>post("http://api.seller-app.example/api/services/app/goodsPlan/UpdateCleanGoodPlan")
                .tag(mClassName)
                .upJson(new Gson().toJson(bean))
                .execute(new JsonCallback<LzyResponse<Object>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        mAdapter.getCleanGoodsDtoBeans().clear();
                        closeEdit();
                        mActivity.showMessage("修改成功");
                        runTask(runMode);
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        super.onError(response);
                        mActivity.showMessage(response.getException().getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                    }
                });
    }

    private void closeEdit() {
        if (mAdapter.isEdit()) {
            mAdapter.closeEdit();
            mTvEdit.setText("修改数量");
            mAdapter.notifyDataSetChanged();
            mSwipe.setEnabled(true);
        }
    }

    /**
     * 执行前先问任务是否已执行（goodsPlan/IsExcutedCleanGoodsPlan）：已执行则转到详情页。
     */
    private void checkExcuted(final int runMode) {
        if (!mLoaded) {
            mActivity.showMessage("任务内容尚未加载");
            return;
        }
        OkGo.<LzyResponse<Boolean>>post("http://api.seller-app.example/api/services/app/goodsPlan/IsExcutedCleanGoodsPlan?CleanPlanId=" + mTaskId)
                .tag(mClassName)
                .execute(new JsonCallback<LzyResponse<Boolean>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<Boolean>> response) {
                        if (Boolean.TRUE.equals(response.body().result)) {
                            mActivity.showMessage("该清理任务已执行完成");
                            showComplete();
                        } else {
                            // Unsaved edits go to the server first, so the machine runs the new counts.
                            saveCounts(runMode);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<Boolean>> response) {
                        super.onError(response);
                        mActivity.showMessage(response.getException().getMessage());
                    }
                });
    }

    private void runTask(int runMode) {
        if (runMode == RUN_BY_QR_CODE) {
            // On the back stack, so a tap on the dialog body (popBackStack) closes it.
            ClearTaskQrCodeDialog.newInstance(mTaskId)
                    .show(getSupportFragmentManager().beginTransaction().addToBackStack(null), "ClearTaskQrCodeDialog");
        } else if (runMode == RUN_BY_SCAN) {
            TaskVerifyActivity.open(mActivity, TaskTypeEnum.CLEAN.getCode(), mTaskId, TaskVerifyActivity.KEY_REQUEST_CODE);
        }
    }

    private void showComplete() {
        EventBus.getDefault().post(new ClearTaskEvent(mTaskId));
        ClearTaskDetailActivity.open(mActivity, mTaskId);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TaskVerifyActivity returns OK once the machine reports the task done (it posted the event).
        if (requestCode == TaskVerifyActivity.KEY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            ClearTaskDetailActivity.open(mActivity, mTaskId);
            finish();
        }
    }
}
