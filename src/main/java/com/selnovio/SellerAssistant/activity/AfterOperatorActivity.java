/*
 * Shows the detail of one vending-machine refund and lets the operator agree to it or reject it.
 * getData fetches the detail, with the id placed in the URL path. It builds one content row per
 * refund line, a footer and an agree/reject row into flexibleItems, and passes that list to the
 * adapter. Events from the agree/reject row set isAgree, add or remove the reject-reason editor at
 * the tail, and store the reason. tv_deal calls submit, which posts the result and, on success,
 * broadcasts ExcuteMacReturnInfoEvent and closes the screen. After a successful load,
 * pull-to-refresh is switched off.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.base.BaseActivity;
import com.app.base.utils.RvHelper;
import com.app.base.view.ProgressItem;
import com.app.http.callback.JsonCallback;
import com.app.http.model.BaseNetRespone;
import com.app.http.model.LzyResponse;
import com.app.library.eventbus.EventBusHelper;
import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.item.CommNoDataItem;
import com.selnovio.SellerAssistant.adapter.item.RetryItem;
import com.selnovio.SellerAssistant.adapter.item.after.OrderAfterOperateEditItem;
import com.selnovio.SellerAssistant.adapter.item.after.OrderAfterOperateItem;
import com.selnovio.SellerAssistant.adapter.item.after.OrderWaitingAfterDetailContentItem;
import com.selnovio.SellerAssistant.adapter.item.after.OrderWaitingAfterDetailFooterItem;
import com.selnovio.SellerAssistant.event.ExcuteMacReturnInfoEvent;
import com.selnovio.SellerAssistant.event.OrderAfterOperateEvent;
import com.selnovio.SellerAssistant.event.OrderAfterOperateRejectEvent;
import com.selnovio.SellerAssistant.model.MacReturnListNewBean;
import com.selnovio.SellerAssistant.widget.MultiSwipeRefreshLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AfterOperatorActivity extends BaseActivity {

    /**
     * Key written by open and read back in beforeInitUI; both must agree.
     */
    private static final String EXTRAS_RETURN_ID = "EXTRAS_RETURN_ID";
    private RecyclerView mRecycler;
    private FlexibleAdapter<AbstractFlexibleItem> mAdapter;
    private MultiSwipeRefreshLayout mSwipe;
    private String mReturnId;
    private ProgressItem mProgressItem;
    private RetryItem mRetryItem;
    /**
     * Mirror of the adapter's rows in display order; onEventCome uses its last index as the
     * adapter position.
     */
    private List<AbstractFlexibleItem> flexibleItems = new ArrayList<>();

    public static void open(Context context, String returnId) {
        Intent intent = new Intent(context, AfterOperatorActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString(EXTRAS_RETURN_ID, returnId);
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }

    @Override
    protected void beforeInitUI(Bundle savedInstanceState) {
        super.beforeInitUI(savedInstanceState);
        // Reads the refund id from the bundle the base class supplies.
        mReturnId = savedInstanceState.getString(EXTRAS_RETURN_ID);
    }

    @Override
    protected boolean isBindEventBus() {
        // Registers this activity with EventBus so the @Subscribe handlers below receive row
        // events.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCome(OrderAfterOperateEvent event) {
        tv_deal.setVisibility(View.VISIBLE);
        isAgree = event.isAgree();
        if (!event.isAgree()) {
            if (!(flexibleItems.get(flexibleItems.size() - 1) instanceof OrderAfterOperateEditItem)) {
                flexibleItems.add(orderAfterOperateEditItem);
                mAdapter.addItem(orderAfterOperateEditItem);
            }
        } else {
            if (flexibleItems.get(flexibleItems.size() - 1) instanceof OrderAfterOperateEditItem) {
                mAdapter.removeItem(flexibleItems.size() - 1);
                flexibleItems.remove(flexibleItems.size() - 1);
            }
        }
    }

    /**
     * Stays false until a choice event arrives; submit sends it as the boolean result.
     */
    private boolean isAgree;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRejectReasonEvent(OrderAfterOperateRejectEvent event) {
        // Stores the latest reason text; submit includes it only when rejecting and only if it is
        // not empty.
        rejectReason = event.getRejectReason();
    }

    private String rejectReason;
    private OrderAfterOperateEditItem orderAfterOperateEditItem;

    /**
     * Builds the editor once so every reject re-adds the same item.
     */
    private void initRejectReasonItem() {
        if (orderAfterOperateEditItem == null) {
            orderAfterOperateEditItem = new OrderAfterOperateEditItem();
        }
    }

    @Override
    protected void initUI() {
        mProgressItem = new ProgressItem();
        mSwipe = mRootLayout.findViewById(R.id.swipe);
        mRecycler = mRootLayout.findViewById(com.app.base.R.id.recycler);
        tv_deal = mRootLayout.findViewById(R.id.tv_deal);
        mSwipe.setSwipeableChildren(com.app.base.R.id.recycler);
        RvHelper.setColorSchemeResources(mSwipe);

        mAdapter = new FlexibleAdapter(null, null, false);
        RvHelper.setLinearLayoutManager(mRecycler, mAdapter);

        initRejectReasonItem();

        // Refresh, retry and progress clicks all clear both the list and the adapter before
        // reloading, since onSuccess appends to flexibleItems and hands over the whole list.
        mSwipe.setOnRefreshListener(() -> {
            flexibleItems.clear();
            mAdapter.clear();
            getData();
        });
        mRetryItem = new RetryItem();
        mRetryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time the retry row is visible the spinner is off, so it is turned back on
                // here.
                mSwipe.setRefreshing(true);
                flexibleItems.clear();
                mAdapter.clear();
                getData();
            }
        });
        mProgressItem.setOnClickListener(view -> {
            flexibleItems.clear();
            mAdapter.clear();
            getData();
        });
        addClick(R.id.tv_deal);
    }

    private AppCompatTextView tv_deal;

    @Override
    protected void initData() {
        mSwipe.setRefreshing(true);
        // First load: the adapter is still empty, so only the list is cleared.
        flexibleItems.clear();
        getData();
    }

    @Override
    protected void onClick(int vid, View view) {
        super.onClick(vid, view);
        // Drops quick repeat taps so submit is not posted twice.
        if (isFastDoubleClick()) return;
        if (vid == R.id.tv_deal) {
            submit();
        }
    }

    private void getData() {

        // The refund id is part of the request path rather than a query parameter.
        OkGo.<LzyResponse<MacReturnListNewBean.ItemsBean>>get("https://gateway.vending-api.example/ms/api/machine/assistant/refund/getAstRefundDetail/" + mReturnId)
                .tag(mClassName)
                .execute(new JsonCallback<LzyResponse<MacReturnListNewBean.ItemsBean>>() {
                    @Override
                    public void onStart(Request<LzyResponse<MacReturnListNewBean.ItemsBean>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<MacReturnListNewBean.ItemsBean>> response) {
                        // A null result adds a no-data row straight to the adapter, not to
                        // flexibleItems, and leaves pull-to-refresh enabled.
                        if (response.body().result == null) {
                            mAdapter.addItem(new CommNoDataItem().withMsg(R.string.app_no_data));
                        } else {
                            for (MacReturnListNewBean.ItemsBean.AfterDetail afterDetail : response.body().result.getRefundItemList()) {
                                // Each content row receives the whole result plus its own refund
                                // line.
                                flexibleItems.add(new OrderWaitingAfterDetailContentItem().withMacReturnListBean(response.body().result).withMacReturnListItemBean(afterDetail));
                            }
                            // The footer comes after all lines and the operate row last;
                            // onEventCome checks that tail.
                            flexibleItems.add(new OrderWaitingAfterDetailFooterItem().withMacReturnListBean(response.body().result));//增加footer
                            flexibleItems.add(new OrderAfterOperateItem().withMacReturnListBean(response.body().result));
                            mAdapter.onLoadMoreComplete(flexibleItems);
                            // Pull-to-refresh is disabled once rows are shown.
                            mSwipe.setEnabled(false);
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<LzyResponse<MacReturnListNewBean.ItemsBean>> response) {
                        super.onCacheSuccess(response);
                    }

                    @Override
                    public void onError(Response<LzyResponse<MacReturnListNewBean.ItemsBean>> response) {
                        super.onError(response);
                        mActivity.showMessage(response.getException().getMessage());
                        // When nothing is displayed the retry row is added; otherwise the progress
                        // row shows its error state.
                        if (mAdapter.getCurrentItems().isEmpty()) {
                            mAdapter.addItem(mRetryItem);
                        } else {
                            mProgressItem.setOnError(mAdapter);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mSwipe.setRefreshing(false);
                    }
                });
    }


    private void submit() {
        // The request body sends the id, the boolean decision, and refuseReason only for a reject
        // with a non-empty reason.
        Map<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("refundId", mReturnId);
        stringObjectHashMap.put("result", isAgree);

        if (!isAgree) {
            if (!StringUtil.isEmpty(rejectReason)) {
                stringObjectHashMap.put("refuseReason", rejectReason);
            }
        }
        // Closed again in onFinish, which runs after either outcome.
        showLoadingDialog("");
        OkGo.<BaseNetRespone<Object>>post("https://gateway.vending-api.example/ms/api/machine/assistant/refund/processAstRefund")
                .tag(mActivity)
                .upJson(new JSONObject(stringObjectHashMap))
                .execute(new JsonCallback<BaseNetRespone<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseNetRespone<Object>> response) {
                        if (response.body().isSuccess()) {
                            // Notifies other screens through ExcuteMacReturnInfoEvent(false) and
                            // then closes this one.
                            EventBusHelper.postEvent(new ExcuteMacReturnInfoEvent(false));
                            finish();
                        } else {
                            // A failed submit leaves the screen open with a fixed retry message.
                            showMessage("提交失败，请重试！");
                        }
                    }

                    @Override
                    public void onError(Response<BaseNetRespone<Object>> response) {
                        super.onError(response);
                        showMessage(response.getException().getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_after_operator;
    }

}
