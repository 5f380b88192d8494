/*
 * Lets a seller file an after-sale application for a picked-up order. getOrderDetail loads the
 * order and rebuilds the adapter with item rows, a contact item and two edit items. User input
 * then arrives as event-bus events, and the receive methods store it in fields. Tapping tv_deal
 * opens a confirmation dialog whose callback runs submit. submit checks the stored fields in a
 * fixed order and posts them as JSON; on success it posts MachineOrderListRefreshEvent and closes
 * once the user acknowledges. Pull-to-refresh and the retry item both reload through
 * getOrderDetail.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.base.BaseActivity;
import com.app.base.utils.AdapterUtils;
import com.app.base.utils.RvHelper;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.eventbus.EventBusHelper;
import com.app.library.utils.StringUtil;
import com.app.library.widget.dialog.MDialog;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.PushFlexibleAdapter;
import com.selnovio.SellerAssistant.adapter.item.CommNoDataItem;
import com.selnovio.SellerAssistant.adapter.item.OrderMacApplyAfterContactItem;
import com.selnovio.SellerAssistant.adapter.item.OrderMacApplyAfterContentFirstItem;
import com.selnovio.SellerAssistant.adapter.item.OrderMacApplyAfterContentOtherItem;
import com.selnovio.SellerAssistant.adapter.item.OrderMacApplyAfterFooterItem;
import com.selnovio.SellerAssistant.adapter.item.OrderMacApplyAfterHeaderItem;
import com.selnovio.SellerAssistant.adapter.item.OrderMacApplyAfterOperateEditItem;
import com.selnovio.SellerAssistant.adapter.item.RetryItem;
import com.selnovio.SellerAssistant.event.OrderMacAfterSaleReasonOperateEvent;
import com.selnovio.SellerAssistant.event.OrderMacAfterSaleTypeOperateEvent;
import com.selnovio.SellerAssistant.event.OrderMacApplyAfterNeedRefundEvent;
import com.selnovio.SellerAssistant.event.OrderMacApplyAfterSaleContactEvent;
import com.selnovio.SellerAssistant.model.OrderMacApplyAfterSaleNeedRefundModel;
import com.selnovio.SellerAssistant.model.ShopMachineOrderListNewBean;
import com.selnovio.SellerAssistant.utils.ListKotlinUtil;
import com.selnovio.SellerAssistant.widget.MultiSwipeRefreshLayout;
import com.selnovio.business.event.MachineOrderListRefreshEvent;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderMacApplyAfterSaleActivity extends BaseActivity {

    private RecyclerView mRecycler;

    private MultiSwipeRefreshLayout mSwipe;

    private static final String AFTER_SALE_ORDER_ID = "AFTER_SALE_ORDER_ID";

    /**
     * Stores the order id under AFTER_SALE_ORDER_ID, the key that beforeInitUI reads back.
     */
    public static void openActivity(Context mActivity, String orderId) {
        Intent intent = new Intent(mActivity, OrderMacApplyAfterSaleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(AFTER_SALE_ORDER_ID, orderId);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }

    @Override
    protected void beforeInitUI(Bundle savedInstanceState) {
        mOrderId = savedInstanceState.getString(AFTER_SALE_ORDER_ID);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_mac_apply_after_sale;
    }

    @Override
    protected boolean isBindEventBus() {
        // Registration is required for the receive methods. Without it, refundModelList would stay
        // empty, so submit would always stop at its first check.
        return true;
    }

    @Override
    protected void initUI() {
        setTitle("已取货");
        mSwipe = findViewById(R.id.swipe);
        mRecycler = findViewById(com.app.base.R.id.recycler);

        mSwipe.setSwipeableChildren(com.app.base.R.id.recycler);
        RvHelper.setColorSchemeResources(mSwipe);

        // The adapter starts with no items; content arrives only through getOrderDetail.
        mAdapter = new PushFlexibleAdapter<>(null, null, false);
        AdapterUtils.setDefault(mAdapter);
        RvHelper.setLinearLayoutManager(mRecycler, mAdapter);

        // A pull refresh does not clear the list first. onSuccess clears the adapter itself, while
        // a failed reload keeps the current items.
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrderDetail(mOrderId);
            }
        });

        // The retry item is built once and reused. onError adds it only when the adapter is empty,
        // and tapping it shows the spinner, clears the list and reloads.
        mRetryItem = new RetryItem();
        mRetryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwipe.setRefreshing(true);
                mAdapter.clear();
                getOrderDetail(mOrderId);
            }
        });

        addClick(R.id.tv_deal);
    }

    @Override
    protected void initData() {
        // The spinner is turned on by hand because this first load calls getOrderDetail directly
        // rather than through the refresh listener; onFinish turns it off.
        mSwipe.setRefreshing(true);
        getOrderDetail(mOrderId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTypeEvent(OrderMacAfterSaleTypeOperateEvent event) {
        // submit treats any value other than -1 as a chosen type.
        afterSaleType = event.getType();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveReasonEvent(OrderMacAfterSaleReasonOperateEvent event) {
        applyReason = event.getReason();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRefundNumberEvent(OrderMacApplyAfterNeedRefundEvent event) {
        // The event's model and the current list go to ListKotlinUtil, and its result replaces the
        // list contents. The result is copied into temp before refundModelList is cleared, so the
        // data survives even if the helper returns refundModelList itself or a view backed by it.
        List<OrderMacApplyAfterSaleNeedRefundModel> result
                = ListKotlinUtil.INSTANCE.filterApplyAfterSaleRefundList(refundModelList, event.getModel());
        List<OrderMacApplyAfterSaleNeedRefundModel> temp = new ArrayList<>();
        temp.addAll(result);
        refundModelList.clear();
        refundModelList.addAll(temp);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveContactEvent(OrderMacApplyAfterSaleContactEvent event) {
        // One event type carries both contact fields; isName() selects whether the text is the
        // name or the phone number.
        if (event.isName()) {
            contactName = event.getInfo();
        } else {
            contactTel = event.getInfo();
        }
    }

    private String mOrderId;
    private FlexibleAdapter<AbstractFlexibleItem> mAdapter;
    private RetryItem mRetryItem;

    private String contactName;
    private String contactTel;
    private String applyReason;
    /**
     * -1 means no after-sale type has been chosen yet, and submit rejects it.
     */
    private int afterSaleType = -1;
    /**
     * This stays the same list instance. receiveRefundNumberEvent replaces its contents in place,
     * and submit sends it as refundItemList.
     */
    private List<OrderMacApplyAfterSaleNeedRefundModel> refundModelList = new ArrayList<>();

    @Override
    protected void onClick(int id, View v) {
        if (isFastDoubleClick()) {
            return;
        }
        if (id == R.id.tv_deal) {
            // Only onNegative acts here, by calling submit; onPositive has an empty body.
            MDialog.getInstance().showDialog(mActivity, "申请提示",
                    "请确认是否要发起申请？", "取消", "确认", new MDialog.ResultBack() {
                        @Override
                        public void onPositive() {

                        }

                        @Override
                        public void onNegative() {
                            submit();
                        }
                    }, false);
        }
    }

    private void getOrderDetail(String orderId) {
        // orderId is appended to the path, so a null id becomes the text "null" in the URL.
        PostRequest<LzyResponse<ShopMachineOrderListNewBean.ItemsBean>> request = OkGo.<LzyResponse<ShopMachineOrderListNewBean.ItemsBean>>
                        post("https://gateway.example/ms/api/machine/assistant/order/getOrderInfo/" + orderId).tag(mClassName);
        request.execute(new JsonCallback<LzyResponse<ShopMachineOrderListNewBean.ItemsBean>>() {
                            @Override
                            public void onStart(Request<LzyResponse<ShopMachineOrderListNewBean.ItemsBean>, ? extends Request> request) {
                                super.onStart(request);
                            }

                            @Override
                            public void onSuccess(Response<LzyResponse<ShopMachineOrderListNewBean.ItemsBean>> response) {
                                // A null result replaces everything with a single no-data item, so
                                // no form items are shown.
                                if (response.body().result == null) {
                                    mAdapter.clear();
                                    mAdapter.addItem(new CommNoDataItem().withMsg(R.string.app_no_data));
                                    return;
                                }
                                mAdapter.clear();
                                List<AbstractFlexibleItem> temp = new ArrayList<>();
                                // Item rows are built only when getItemInfos() is non-empty: a
                                // header, the first entry as a ContentFirstItem, the rest as
                                // ContentOtherItem, then a footer. For three entries the final
                                // list is header, first, other, other, footer, contact,
                                // edit(true), edit(false).
                                if (!StringUtil.isEmpty(response.body().result.getItemInfos())) {
                                    temp.add(new OrderMacApplyAfterHeaderItem());
                                    for (int i = 0; i < response.body().result.getItemInfos().size(); i++) {
                                        if (i == 0) {
                                            temp.add(new OrderMacApplyAfterContentFirstItem().withOrderDetailsBean(response.body().result.getItemInfos().get(i)));
                                        } else {
                                            temp.add(new OrderMacApplyAfterContentOtherItem().withOrderDetailsBean(response.body().result.getItemInfos().get(i)));
                                        }
                                    }
                                    temp.add(new OrderMacApplyAfterFooterItem());
                                }
                                // The contact item and both edit items are appended even when
                                // there are no item rows.
                                temp.add(new OrderMacApplyAfterContactItem());
                                temp.add(new OrderMacApplyAfterOperateEditItem().with(true));
                                temp.add(new OrderMacApplyAfterOperateEditItem().with(false));
                                // The whole list goes into the adapter, which was cleared above,
                                // in one call.
                                mAdapter.onLoadMoreComplete(temp);
                            }

                            @Override
                            public void onError(Response<LzyResponse<ShopMachineOrderListNewBean.ItemsBean>> response) {
                                super.onError(response);
                                mActivity.showMessage(response.getException().getMessage());
                                // The retry item appears only when nothing is shown, so after a
                                // failed pull refresh the previous content stays.
                                if (mAdapter.getCurrentItems().isEmpty()) mAdapter.addItem(mRetryItem);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // onFinish runs after success or error, so the spinner started by
                                // initData, a pull or a retry stops either way.
                                mSwipe.setRefreshing(false);
                            }
                        }
        );
    }

    private void submit() {
        // The checks run in this order and stop at the first failure: refund items, contact name,
        // phone, reason, then type. Each failure shows its own dialog and sends nothing.
        if (StringUtil.isEmpty(refundModelList)) {
            MDialog.getInstance().showNoTitleDialog(mActivity, "请选择所需售后的商品个数",
                    "知道了", null, null, false);
            return;
        }
        if (StringUtil.isEmpty(contactName)) {
            MDialog.getInstance().showNoTitleDialog(mActivity, "请填写客户姓名",
                    "知道了", null, null, false);
            return;
        }
        if (StringUtil.isEmpty(contactTel)) {
            MDialog.getInstance().showNoTitleDialog(mActivity, "请填写电话",
                    "知道了", null, null, false);
            return;
        }
        if (StringUtil.isEmpty(applyReason)) {
            MDialog.getInstance().showNoTitleDialog(mActivity, "请填写申请原因",
                    "知道了", null, null, false);
            return;
        }
        if (afterSaleType == -1) {
            MDialog.getInstance().showNoTitleDialog(mActivity, "请选择售后类型",
                    "知道了", null, null, false);
            return;
        }
        // The keys of this map become the JSON keys of the request body, and Gson serializes
        // refundItemList from the model list.
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", mOrderId);
        params.put("contactName", contactName);
        params.put("contactTel", contactTel);
        params.put("remark", applyReason);
        params.put("type", afterSaleType);
        params.put("refundItemList", refundModelList);

        // The loading dialog opened here is closed in onFinish, after success and error alike.
        showLoadingDialog("");
        PostRequest<LzyResponse<Boolean>> request = OkGo.<LzyResponse<Boolean>>post("https://gateway.example/ms/api/machine/assistant/refund/applyRefund")
                .tag(mClassName).upJson(new Gson().toJson(params));

        request.execute(new JsonCallback<LzyResponse<Boolean>>() {
            @Override
            public void onSuccess(Response<LzyResponse<Boolean>> response) {
                // On a true result, MachineOrderListRefreshEvent is posted first, which makes a
                // registered OrderCollectionDetailActivity finish. This screen then finishes when
                // the success dialog's onNegative callback runs.
                if (response.body().result) {
                    EventBusHelper.postEvent(new MachineOrderListRefreshEvent());
                    MDialog.getInstance().showDialog(mActivity, "申请成功",
                            "售后申请成功，已通知系统自动退款，可让客户稍后查看微信支付的退款通知", null, "知道了", new MDialog.ResultBack() {
                                @Override
                                public void onPositive() {

                                }

                                @Override
                                public void onNegative() {
                                    finish();
                                }
                            }, false);
                } else {
                    // A false result leaves every field as it was, so the user can submit again.
                    showMessage("提交失败，请重试！");
                }
            }

            @Override
            public void onError(Response<LzyResponse<Boolean>> response) {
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
}
