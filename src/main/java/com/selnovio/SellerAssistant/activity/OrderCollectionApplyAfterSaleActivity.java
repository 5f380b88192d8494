/*
 * Collects an after-sale request for one collected order and submits it. getOrderDetail fetches
 * the order by id and fills the list with intent rows followed by an order info row, or with a
 * single retry row on failure; pull-to-refresh and the retry row both run it again. EventBus
 * events carry the user's choices, and the @Subscribe handlers store them in the fields for type,
 * reason, contact details and refund quantities. Tapping tv_deal opens a confirm dialog whose
 * callback runs submit, which checks those fields in turn and posts them as JSON, then announces a
 * machine order list refresh and closes once the user acknowledges.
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
import com.app.http.model.BaseNetRespone;
import com.app.library.eventbus.EventBusHelper;
import com.app.library.utils.StringUtil;
import com.app.library.widget.dialog.MDialog;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.PushFlexibleAdapter;
import com.selnovio.SellerAssistant.adapter.item.OrderInfoDataItem;
import com.selnovio.SellerAssistant.adapter.item.OrderMacIntentDataItems;
import com.selnovio.SellerAssistant.adapter.item.RetryItem;
import com.selnovio.SellerAssistant.event.OrderMacAfterSaleReasonOperateEvent;
import com.selnovio.SellerAssistant.event.OrderMacAfterSaleTypeOperateEvent;
import com.selnovio.SellerAssistant.event.OrderMacApplyAfterNeedRefundEvent;
import com.selnovio.SellerAssistant.event.OrderMacApplyAfterSaleContactEvent;
import com.selnovio.SellerAssistant.model.OrderCollectionApplyAfterSaleDetailModel;
import com.selnovio.SellerAssistant.model.OrderCollectionApplyAfterSaleNeedRefundModel;
import com.selnovio.SellerAssistant.model.OrderMacApplyAfterSaleNeedRefundModel;
import com.selnovio.SellerAssistant.utils.ListKotlinUtil;
import com.selnovio.SellerAssistant.widget.MultiSwipeRefreshLayout;
import com.selnovio.business.event.MachineOrderListRefreshEvent;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderCollectionApplyAfterSaleActivity extends BaseActivity {
    /**
     * Extras key shared by openActivity and beforeInitUI.
     */
    private static final String AFTER_SALE_ORDER_ID = "AFTER_SALE_ORDER_ID";
    MultiSwipeRefreshLayout mSwipe;
    private RecyclerView mRecycler;
    FlexibleAdapter<AbstractFlexibleItem> mAdapter;
    private String mOrderId;
    private RetryItem mRetryItem;
    /**
     * Holds the goods and quantities chosen for refund; it is rebuilt on each refund event and
     * must be non-empty before submit will send anything.
     */
    private List<OrderMacApplyAfterSaleNeedRefundModel> refundModelList = new ArrayList<>();
    private String contactName;
    private String contactTel;
    private String applyReason;
    /**
     * -1 marks that no after-sale type has been picked yet, and submit stops with a prompt while
     * it stays -1.
     */
    private int afterSaleType = -1;


    /**
     * Works from any Context with a plain Intent, putting the order id in the extras under the key
     * beforeInitUI reads.
     */
    public static void openActivity(Context context, String orderId) {
        Intent intent = new Intent(context, OrderCollectionApplyAfterSaleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(AFTER_SALE_ORDER_ID, orderId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    protected void beforeInitUI(Bundle bundle) {
        mOrderId = bundle.getString(AFTER_SALE_ORDER_ID);
    }

    @Override
    protected void initUI() {
        setTitle("售后申请");
        mSwipe = findViewById(R.id.swipe);
        mRecycler = findViewById(com.app.base.R.id.recycler);
        mSwipe.setSwipeableChildren(com.app.base.R.id.recycler);
        RvHelper.setColorSchemeResources(mSwipe);
        mAdapter = new PushFlexibleAdapter<>(null, null, false);
        AdapterUtils.setDefault(mAdapter);
        RvHelper.setLinearLayoutManager(mRecycler, mAdapter);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrderDetail(mOrderId);
            }
        });
        mRetryItem = new RetryItem();
        mRetryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is shown and the list cleared first, so the retry row disappears
                // while the reload runs.
                mSwipe.setRefreshing(true);
                mAdapter.clear();
                getOrderDetail(mOrderId);
            }
        });
        addClick(R.id.tv_deal);
    }

    @Override
    protected boolean isBindEventBus() {
        // Returning true opts in to event bus binding, which the @Subscribe handlers below depend
        // on.
        return true;
    }

    @Override
    protected void initData() {
        mSwipe.setRefreshing(true);
        getOrderDetail(mOrderId);
    }

    /**
     * Events may arrive in any order; each handler overwrites only its own field, and submit reads
     * whatever values are latest when it runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTypeEvent(OrderMacAfterSaleTypeOperateEvent event) {
        afterSaleType = event.getType();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveReasonEvent(OrderMacAfterSaleReasonOperateEvent event) {
        applyReason = event.getReason();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRefundNumberEvent(OrderMacApplyAfterNeedRefundEvent event) {
        // The filter result is copied into a new list before refundModelList is cleared, so the
        // new contents survive even if the filter hands back refundModelList itself.
        List<OrderMacApplyAfterSaleNeedRefundModel> models = new ArrayList<>();
        models.addAll(ListKotlinUtil.INSTANCE.filterApplyAfterSaleRefundList(refundModelList, event.getModel()));
        refundModelList.clear();
        refundModelList.addAll(models);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveContactEvent(OrderMacApplyAfterSaleContactEvent event) {
        // One event type carries both contact fields, and isName decides whether the text is the
        // name or the phone.
        if (event.isName()) {
            contactName = event.getInfo();
        } else {
            contactTel = event.getInfo();
        }
    }

    @Override
    protected void onClick(int id, View v) {
        // Repeated fast taps are dropped so the confirm dialog does not open twice.
        if (isFastDoubleClick()) {
            return;
        }
        switch (id) {
            case R.id.tv_deal:
                MDialog.getInstance().showDialog(mActivity, "申请提示", "请确认是否要发起申请？", "取消", "确认", new MDialog.ResultBack() {

                    @Override
                    public void onNegative() {
                        // submit runs from the onNegative callback; onPositive does nothing.
                        submit();
                    }

                    @Override
                    public void onPositive() {
                    }
                }, false);
                break;
        }
    }

    private void getOrderDetail(String orderId) {
        HttpParams params = new HttpParams();
        // orderId is sent only when mOrderId is non-empty.
        if (!StringUtil.isEmpty(mOrderId))
            params.put("orderId", mOrderId);
        OkGo.<BaseNetRespone<OrderCollectionApplyAfterSaleDetailModel>>get("https://gateway.shop-service.example/ms/api/machine/proxy/config/salemanProxyOrderDetail")
                .tag(mClassName)
                .params(params)
                .execute(new JsonCallback<BaseNetRespone<OrderCollectionApplyAfterSaleDetailModel>>() {
                    @Override
                    public void onSuccess(Response<BaseNetRespone<OrderCollectionApplyAfterSaleDetailModel>> response) {
                        // Success needs both the success flag and non-null data, otherwise the
                        // retry row replaces the list. addItems at index 0 puts the intent rows
                        // above the order info row added just before.
                        if (response.body().isSuccess() && response.body().getData() != null) {
                            mSwipe.setRefreshing(false);
                            mAdapter.clear();
                            mAdapter.addItem(new OrderInfoDataItem(response.body().getData()));
                            mAdapter.addItems(0, OrderMacIntentDataItems.INSTANCE.items(response.body().getData()));

                        } else {
                            showErrorItem();
                        }
                    }

                    @Override
                    public void onError(Response<BaseNetRespone<OrderCollectionApplyAfterSaleDetailModel>> response) {
                        super.onError(response);
                        showErrorItem();
                    }

                    // Shared by both failure paths: it stops the spinner and leaves the retry row
                    // as the only item.
                    private void showErrorItem() {
                        mSwipe.setRefreshing(false);
                        mAdapter.clear();
                        mAdapter.addItem(mRetryItem);
                    }
                });

    }

    private void submit() {
        // Checks run in a fixed order and stop at the first gap, each with its own dialog: refund
        // goods, contact name, phone, reason, then type.
        if (StringUtil.isEmpty(refundModelList)) {
            MDialog.getInstance().showNoTitleDialog(mActivity, "请选择所需售后的商品个数", "知道了", null, null, false);
            return;
        }
        if (StringUtil.isEmpty(contactName)) {
            MDialog.getInstance().showNoTitleDialog(mActivity, "请填写客户姓名", "知道了", null, null, false);
            return;
        }
        if (StringUtil.isEmpty(contactTel)) {
            MDialog.getInstance().showNoTitleDialog(mActivity, "请填写电话", "知道了", null, null, false);
            return;
        }

        if (StringUtil.isEmpty(applyReason)) {
            MDialog.getInstance().showNoTitleDialog(mActivity, "请填写申请原因", "知道了", null, null, false);
            return;
        }
        if (afterSaleType == -1) {
            MDialog.getInstance().showNoTitleDialog(mActivity, "请选择售后类型", "知道了", null, null, false);
            return;
        }
        // Gson serialises this map, with goodsList becoming an array built from each chosen
        // model's count and order item id.
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("appType", 1);
        stringMap.put("orderId", mOrderId);
        stringMap.put("contactName", contactName);
        stringMap.put("contactPhone", contactTel);
        stringMap.put("remark", applyReason);
        stringMap.put("type", afterSaleType);
        if (!StringUtil.isEmpty(refundModelList)) {
            List<OrderCollectionApplyAfterSaleNeedRefundModel> stringList = new ArrayList<>();
            for (OrderMacApplyAfterSaleNeedRefundModel model : refundModelList) {
                stringList.add(new OrderCollectionApplyAfterSaleNeedRefundModel(model.getCount(), model.getOrderItemId()));
                // The same list object is stored under goodsList on every pass, so after the loop
                // it holds one entry per chosen model.
                stringMap.put("goodsList", stringList);
            }
        }
        showLoadingDialog("");
        OkGo.<BaseNetRespone<Object>>post("https://gateway.shop-service.example/ms/api/machine/proxy/orderRefunt/addRefunt")
                .tag(mClassName)
                .upJson(new Gson().toJson(stringMap))
                .execute(new JsonCallback<BaseNetRespone<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseNetRespone<Object>> response) {
                        if (response.body().isSuccess())

                        {
                            // The refresh event goes out before the dialog, so the order list is
                            // told to update whether or not the user taps through; the screen
                            // closes only from the dialog's onNegative callback.
                            EventBusHelper.postEvent(new MachineOrderListRefreshEvent());
                            MDialog.getInstance().showDialog(mActivity, "申请成功", "售后申请成功，已通知系统自动退款，可让客户稍后查看微信支付的退款通知", null, "知道了", new MDialog.ResultBack() {
                                @Override
                                public void onNegative() {
                                    finish();
                                }

                                @Override
                                public void onPositive() {
                                }
                            }, false);
                        } else {
                            // A response without the success flag keeps the screen and its entered
                            // values, so the user can submit again.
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
                        // onFinish closes the loading dialog after either outcome, including a
                        // body that reports failure.
                        closeLoadingDialog();
                    }

                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_mac_apply_after_sale;
    }

}
