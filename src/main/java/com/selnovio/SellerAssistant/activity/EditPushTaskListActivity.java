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
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.PushFlexibleAdapter;
import com.selnovio.SellerAssistant.adapter.item.CommNoDataItem;
import com.selnovio.SellerAssistant.adapter.item.EditPushTaskListHeaderItem;
import com.selnovio.SellerAssistant.adapter.item.EditPushTaskListItem;
import com.selnovio.SellerAssistant.adapter.item.RetryItem;
import com.selnovio.SellerAssistant.dialog.PushTaskQrCodeDialog;
import com.selnovio.SellerAssistant.model.GetPlanGoodsListByPlanIdBean;
import com.selnovio.SellerAssistant.widget.MultiSwipeRefreshLayout;
import com.selnovio.business.notity.event.task.PushTaskEvent;
import com.selnovio.business.scan.enums.TaskTypeEnum;
import com.selnovio.business.scan.view.TaskVerifyActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 执行上货：一个未完成上货计划的货道清单。可修改每个货道的上货数量（不可大于货道上限），
 * 然后用二维码（售货机扫手机）或扫码 / 数字验证码（手机扫售货机）执行计划。
 */
public class EditPushTaskListActivity extends BaseActivity {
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
    private PushFlexibleAdapter<AbstractFlexibleItem> mAdapter;
    private RetryItem mRetryItem;
    private EditPushTaskListHeaderItem mHeaderItem;

    private String mPlanId;
    private String mMachineId;

    public static void open(Context context, String planId, String publishTime, String hosName,
                            String macineAddress, int goodsTypeCount, String macineSerialNumber) {
        Intent intent = new Intent(context, EditPushTaskListActivity.class);
        Bundle extras = new Bundle();
        extras.putString(EXTRAS_TASK_ID, planId);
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
        mPlanId = bundle.getString(EXTRAS_TASK_ID);
        // The header shows what the list row showed; the machine id arrives with the goods list.
        mHeaderItem = new EditPushTaskListHeaderItem()
                .withPlanId(mPlanId)
                .withPublishTime(bundle.getString(EXTRAS_TASK_PUBLISHTIME))
                .withHosName(bundle.getString(EXTRAS_TASK_HOSNAME))
                .withMacineAddress(bundle.getString(EXTRAS_TASK_MACINEADDRESS))
                .withCount(bundle.getInt(EXTRAS_TASK_GOODSTYPECOUNT))
                .withMacineSerialNumber(bundle.getString(EXTRAS_TASK_MACINESERIALNUMBER));
    }

    @Override
    protected void initUI() {
        setTitle("执行上货");
        if (mHeaderItem == null) {
            mHeaderItem = new EditPushTaskListHeaderItem();
        }
        mSwipe = findView(R.id.swipe);
        mRecycler = findView(R.id.recycler);
        mSwipe.setSwipeableChildren(R.id.recycler);
        RvHelper.setColorSchemeResources(mSwipe);
        mAdapter = new PushFlexibleAdapter<>(null, null, false);
        AdapterUtils.setDefault(mAdapter);
        RvHelper.setLinearLayoutManager(mRecycler, mAdapter);

        mRetryItem = new RetryItem();
        mRetryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwipe.setRefreshing(true);
                mAdapter.clear();
                getPlanGoodsList();
            }
        });
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPlanGoodsList();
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
        getPlanGoodsList();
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

    private void getPlanGoodsList() {
        OkGo.<LzyResponse<List<GetPlanGoodsListByPlanIdBean>>>post("http://api.seller.example/api/services/app/goodsPlan/GetPlanGoodsListByPlanId?planId=" + mPlanId)
                .tag(mClassName)
                .execute(new JsonCallback<LzyResponse<List<GetPlanGoodsListByPlanIdBean>>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<GetPlanGoodsListByPlanIdBean>>> response) {
                        mAdapter.clear();
                        // The header is put back below, once, whatever clear() kept.
                        mAdapter.removeAllScrollableHeaders();
                        mAdapter.getGetPlanGoodsListByPlanIdBeans().clear();
                        List<GetPlanGoodsListByPlanIdBean> result = response.body().result;
                        if (result == null || result.isEmpty()) {
                            mAdapter.addItem(new CommNoDataItem().withMsg(R.string.app_no_data));
                            return;
                        }
                        mMachineId = result.get(0).getMacineId();
                        mHeaderItem.withMachineId(mMachineId);
                        mAdapter.addScrollableHeader(mHeaderItem);
                        List<AbstractFlexibleItem> items = new ArrayList<>();
                        for (GetPlanGoodsListByPlanIdBean bean : result) {
                            items.add(new EditPushTaskListItem().withGetPlanGoodsListByPlanIdBean(bean));
                        }
                        mAdapter.addItems(mAdapter.getItemCount(), items);
                    }

                    @Override
                    public void onError(Response<LzyResponse<List<GetPlanGoodsListByPlanIdBean>>> response) {
                        super.onError(response);
                        mActivity.showMessage(response.getException().getMessage());
                        if (mAdapter.getCurrentItems().isEmpty()) {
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
     * 保存修改过的货道数量（goodsPlan/ModifyPlan），然后按 runMode 执行计划；runMode 为 0 时只保存。
     */
    private void saveCounts(final int runMode) {
        if (mAdapter.getGetPlanGoodsListByPlanIdBeans().isEmpty()) {
            closeEdit();
            runTask(runMode);
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("planId", mPlanId);
            JSONArray list = new JSONArray();
            for (GetPlanGoodsListByPlanIdBean bean : mAdapter.getGetPlanGoodsListByPlanIdBeans()) {
                JSONObject line = new JSONObject();
                line.put("boxId", bean.getBoxId());
                line.put("count", bean.getGoodsCount());
                list.put(line);
            }
            body.put("modifyPlanList", list);
        } catch (JSONException e) {
            mActivity.showMessage(e.getMessage());
            return;
        }
        showLoadingDialog("请稍后...");
        OkGo.<LzyResponse<Object>>post("http://api.seller.example/api/services/app/goodsPlan/ModifyPlan")
                .tag(mClassName)
                .upJson(body)
                .execute(new JsonCallback<LzyResponse<Object>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        mAdapter.getGetPlanGoodsListByPlanIdBeans().clear();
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
     * 执行前先问计划是否已执行（goodsPlan/IsExcutedGoodsPlan）：已执行则转到完成页。
     */
    private void checkExcuted(final int runMode) {
        if (mMachineId == null) {
            mActivity.showMessage("计划内容尚未加载");
            return;
        }
        OkGo.<LzyResponse<Boolean>>post("http://api.seller.example/api/services/app/goodsPlan/IsExcutedGoodsPlan?PlanId=" + mPlanId)
                .tag(mClassName)
                .execute(new JsonCallback<LzyResponse<Boolean>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<Boolean>> response) {
                        if (Boolean.TRUE.equals(response.body().result)) {
                            mActivity.showMessage("该上货计划已执行完成");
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
            PushTaskQrCodeDialog.newInstance(mPlanId, mMachineId)
                    .show(getSupportFragmentManager().beginTransaction().addToBackStack(null), "PushTaskQrCodeDialog");
        } else if (runMode == RUN_BY_SCAN) {
            TaskVerifyActivity.open(mActivity, TaskTypeEnum.PUSH.getCode(), mPlanId, TaskVerifyActivity.KEY_REQUEST_CODE);
        }
    }

    private void showComplete() {
        EventBus.getDefault().post(new PushTaskEvent(mPlanId));
        PushTaskDetailCompleteActivity.open(mActivity, mPlanId);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TaskVerifyActivity returns OK once the machine reports the plan done (it posted the event).
        if (requestCode == TaskVerifyActivity.KEY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            PushTaskDetailCompleteActivity.open(mActivity, mPlanId);
            finish();
        }
    }
}
