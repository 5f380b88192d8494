/*
 * Shows one vending-machine order as a list of rows built from a single detail fetch, and handles
 * the actions those rows call back into: after-sale application, cancellation and pickup transfer.
 * getOrderDetail is the hub. Startup, pull-to-refresh, the retry row, the refresh event, the
 * activity result and a successful cancel or transfer each turn on the swipe spinner and call it
 * again with mOrderId. After-sale runs validAdmin, then a refund-eligibility check, then opens the
 * form. Transfer runs getBoxChannelInfo, then an optional confirm dialog, then transferOrder.
 * Every request is tagged with mClassName.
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
import com.app.http.model.LzyResponse;
import com.app.library.widget.dialog.MDialog;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.PushFlexibleAdapter;
import com.selnovio.SellerAssistant.adapter.item.CommNoDataItem;
import com.selnovio.SellerAssistant.adapter.item.OrderDetailAddressItem;
import com.selnovio.SellerAssistant.adapter.item.OrderDetailContentItem;
import com.selnovio.SellerAssistant.adapter.item.OrderDetailDateItem;
import com.selnovio.SellerAssistant.adapter.item.OrderDetailFooterItem;
import com.selnovio.SellerAssistant.adapter.item.OrderDetailHeaderItem;
import com.selnovio.SellerAssistant.adapter.item.OrderDetailNewPriceItem;
import com.selnovio.SellerAssistant.adapter.item.OrderMacDetailCancelDateItem;
import com.selnovio.SellerAssistant.adapter.item.RetryItem;
import com.selnovio.SellerAssistant.model.ShopMachineOrderListNewBean;
import com.selnovio.SellerAssistant.widget.MultiSwipeRefreshLayout;
import com.selnovio.business.event.MachineOrderListRefreshEvent;
import com.selnovio.business.notity.event.EventBusEmitter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机器订单详情界面
 */
public class OrderMacDetailActivity extends BaseActivity implements OrderDetailFooterItem.OrderDetailFooterItemListener, OrderMacDetailCancelDateItem.OrderCancelInterface {

    /**
     * Key under which open stores the order id and initUI reads it back.
     */
    private static final String EXTRAS_ORDER_ID = "extras_order_id";

    private RecyclerView mRecycler;
    FlexibleAdapter<AbstractFlexibleItem> mAdapter;
    MultiSwipeRefreshLayout mSwipe;
    /**
     * Read once in initUI. Every reload reuses it, and the after-sale form is opened with it
     * rather than with the order number passed to onClick.
     */
    String mOrderId;

    /**
     * One instance is created in initUI. onError re-adds it only when the list is empty, and
     * clicking it clears the list and reloads.
     */
    private RetryItem mRetryItem;

    /**
     * Starts this screen for one order. The id travels in the intent extras under EXTRAS_ORDER_ID.
     */
    public static void open (Context context, String orderId) {
        Intent intent = new Intent(context, OrderMacDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRAS_ORDER_ID, orderId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_mac_detail;
    }

    @Override
    protected boolean isBindEventBus() {
        // receiveRefreshEvent depends on this returning true to get MachineOrderListRefreshEvent.
        return true;
    }

    @Override
    protected void initUI() {
        mSwipe = findViewById(R.id.swipe);
        mRecycler = findViewById(com.app.base.R.id.recycler);

        // 获取orderId
        mOrderId = getIntent().getStringExtra(EXTRAS_ORDER_ID);

        mSwipe.setSwipeableChildren(com.app.base.R.id.recycler);
        RvHelper.setColorSchemeResources(mSwipe);
        // The adapter starts with no items; rows are added only by getOrderDetail's callbacks.
        mAdapter = new PushFlexibleAdapter<>(null, null, false);
        AdapterUtils.setDefault(mAdapter);
        RvHelper.setLinearLayoutManager(mRecycler, mAdapter);
        // The spinner is shown before the first load. onFinish turns it off after either success
        // or error.
        mSwipe.setRefreshing(true);

        getOrderDetail(mOrderId);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh does not clear first, so the old rows stay visible until
                // onSuccess replaces them. A failed refresh keeps them, and the retry row is not
                // added because the list is not empty.
                getOrderDetail(mOrderId);
            }
        });

        // 重试事件
        mRetryItem = new RetryItem();
        mRetryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing before the reload means that if it fails again, the list is empty and
                // onError adds this retry row back.
                mSwipe.setRefreshing(true);
                mAdapter.clear();
                getOrderDetail(mOrderId);
            }
        });
    }

    /**
     * MAIN thread mode is needed because the handler touches the swipe layout and the adapter. It
     * clears and reloads the same way the retry row does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRefreshEvent (MachineOrderListRefreshEvent event) {
        mSwipe.setRefreshing(true);
        mAdapter.clear();
        getOrderDetail(mOrderId);
    }


    /**
     * POSTs to the order-info endpoint with the id appended to the path. On success it rebuilds
     * every row in a fixed order: address, header, one content row per item, footer, date, price,
     * and the cancel/transfer row only for status 2. It also sets the title from the status.
     */
    final void getOrderDetail(final String orderId) {
        PostRequest<LzyResponse<ShopMachineOrderListNewBean.ItemsBean>> request =
                OkGo.<LzyResponse<ShopMachineOrderListNewBean.ItemsBean>>post("https://gateway.seller-api.example/ms/api/machine/assistant/order/getOrderInfo/" + orderId);
        request.tag(mClassName)
                .execute(new JsonCallback<LzyResponse<ShopMachineOrderListNewBean.ItemsBean>>() {
                    @Override
                    public void onStart(Request<LzyResponse<ShopMachineOrderListNewBean.ItemsBean>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(final Response<LzyResponse<ShopMachineOrderListNewBean.ItemsBean>> response) {
                        // A successful response without a result shows a single no-data row
                        // instead of the retry row.
                        if (null == response.body().result) {
                            mAdapter.clear();
                            mAdapter.addItem(new CommNoDataItem().withMsg(R.string.app_no_data));
                        } else {
                            // The clear is required here because pull-to-refresh reloads without
                            // clearing; without it the rows would be appended twice.
                            mAdapter.clear();
                            List<AbstractFlexibleItem> items = new ArrayList<>();
                            items.add(new OrderDetailAddressItem().withMacineOrderInfo(response.body().result));
                            items.add(new OrderDetailHeaderItem().withMacineOrderInfo(mActivity,response.body().result));

                            // Statuses 1 to 5 each map to a title; any other value leaves the
                            // current title unchanged.
                            switch (response.body().result.getOrderStatus()){
                                case 1://待支付
                                    mTitleBar.setCenterTitle("待付款");
                                    break;
                                case 2://已支付
                                    mTitleBar.setCenterTitle("待取货");
                                    break;
                                case 3://已取货
                                    mTitleBar.setCenterTitle("已取货");
                                    break;
                                case 4://已收货
                                    mTitleBar.setCenterTitle("交易完成");
                                    break;
                                case 5://已取消
                                    mTitleBar.setCenterTitle("已取消");
                                    break;
                            }

                            // One content row per item. Each row also gets the whole order, not
                            // just its item.
                            for (final ShopMachineOrderListNewBean.ItemsBean.OrderDetailsBean orderDetailsBean : response.body().result.getItemInfos()) {
                                items.add(new OrderDetailContentItem().withMachineOrderInfo(response.body().result).withOrderDetailsBean(orderDetailsBean));
                            }
                            OrderDetailFooterItem orderDetailFooterItem = new OrderDetailFooterItem().withMacineOrderInfo(response.body().result);
                            // The footer calls back into onClick(code, orderNo) to start the
                            // after-sale flow.
                            orderDetailFooterItem.setupOrderDetailFooterItemListener(OrderMacDetailActivity.this);
                            items.add(orderDetailFooterItem);
                            items.add(new OrderDetailDateItem().withMacineOrderInfo(response.body().result));
                            items.add(new OrderDetailNewPriceItem().withShopMachineOrderListBean(response.body().result));
                            // The cancel/transfer row exists only for status 2 (paid, waiting for
                            // pickup), so cancel() and transfer() can be reached only in that
                            // state.
                            if (response.body().result.getOrderStatus() == 2) {
                                OrderMacDetailCancelDateItem orderMacDetailCancelDateItem = new OrderMacDetailCancelDateItem().withMacineOrderInfo(response.body().result);
                                orderMacDetailCancelDateItem.setupOrderCancelInterface(OrderMacDetailActivity.this);
                                items.add(orderMacDetailCancelDateItem);
                            }
                            // The whole built list is handed to the adapter in one call, after the
                            // clear above.
                            mAdapter.onLoadMoreComplete(items);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<ShopMachineOrderListNewBean.ItemsBean>> response) {
                        super.onError(response);
                        // The exception's message is shown as the error text.
                        mActivity.showMessage(response.getException().getMessage());
                        // Show Retry Button
                        if (mAdapter.getCurrentItems().isEmpty())
                            mAdapter.addItem(mRetryItem);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success or error, so the spinner started by any caller is
                        // always stopped here.
                        mSwipe.setRefreshing(false);
                    }
                });

    }


    // 申请售后刷新
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result carrying isRefresh=true triggers a reload. Any other result, or
        // null data, is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null){
            if (data.getBooleanExtra("isRefresh",false)){
                mSwipe.setRefreshing(true);
                mAdapter.clear();
                getOrderDetail(mOrderId);
                // The detail screen reloads itself directly; the order list is told through the
                // emitter.
                EventBusEmitter.refreshMachineOrderList();//通知订单列表刷新
            }
        }
    }

    /**
     * Footer callback. code identifies the machine for the admin check, and orderNo is used for
     * the refund-eligibility check. The loading dialog opens in validAdmin's onStart, and every
     * terminal branch below closes it.
     */
    @Override
    public void onClick(String code, final String orderNo) {
        // A rapid second tap is dropped so two check chains are not started.
        if (isFastDoubleClick()) {
            return;
        }
        // 校验是否管理员，成功则进入提交申请售后界面
        validAdmin(code, new NetworkListener() {
            @Override
            public void onStart() {
                showLoadingDialog("");
                showRequestMessage();
            }

            @Override
            public void onSuccess() {
                // 检测订单是否可以申请售后
                GetRequest<BaseNetRespone<ShopMachineOrderListNewBean.ItemsBean>> request =
                        OkGo.<BaseNetRespone<ShopMachineOrderListNewBean.ItemsBean>>get("https://gateway.seller-api.example/ms/api/machine/assistant/refund/canApplyRefund/" + orderNo);
                request.tag(mClassName)
                        .execute(new JsonCallback<BaseNetRespone<ShopMachineOrderListNewBean.ItemsBean>>() {
                            @Override
                            public void onSuccess(Response<BaseNetRespone<ShopMachineOrderListNewBean.ItemsBean>> response) {
                                mActivity.closeRequestMessage();
                                mActivity.closeLoadingDialog();
                                if (response.isSuccessful()) {
                                    // The eligibility flag comes back inside the order bean type.
                                    // True opens the after-sale form for mOrderId; false shows the
                                    // out-of-window message.
                                    boolean canApplyRefund = response.body().result.isCanApplyRefund();//是否可以申请售后
                                    if (canApplyRefund)
                                        OrderMacApplyAfterSaleActivity.openActivity(mActivity, mOrderId); // 申请售后表单（按订单 id 取订单）
                                    else
                                        mActivity.showMessage("您的订单不在售后时间内，无法申请售后！");
                                } else {
                                    // An unsuccessful response gets a generic retry message
                                    // instead of the server's text.
                                    mActivity.showMessage("获取订单详情失败，请重试");
                                }

                            }

                            @Override
                            public void onError(Response<BaseNetRespone<ShopMachineOrderListNewBean.ItemsBean>> response) {
                                super.onError(response);
                                mActivity.closeRequestMessage();
                                mActivity.closeLoadingDialog();
                                mActivity.showMessage(response.getException().getMessage());
                            }
                        });
            }

            @Override
            public void onFailure() {
                closeRequestMessage();
                closeLoadingDialog();
                MDialog.getInstance().showGoodsWarningDialog(mActivity, "申请售后", "您不是该机器的管理员，不可进行该操作！", "知道了", null, null, false);
            }

            @Override
            public void onError(String msg) {
                closeRequestMessage();
                closeLoadingDialog();
                showMessage(msg);
            }
        });
    }

    // 校验该用户是否管理员
    private void validAdmin(String code, final NetworkListener listener) {
        // POSTs the machine code appended to the path and maps each outcome to one listener call.
        // A successful response goes to onSuccess, HTTP 400 to onFailure, any other unsuccessful
        // response to onError with the exception message, and a request error to onError as well.
        PostRequest<BaseNetRespone<Object>> request =
                OkGo.<BaseNetRespone<Object>>post("https://gateway.seller-api.example/ms/api/machine/assistant/machine/validMachineAdmin/" + code);
        request.tag(mClassName)
                .execute(new JsonCallback<BaseNetRespone<Object>>() {
                    @Override
                    public void onStart(Request<BaseNetRespone<Object>, ? extends Request> request) {
                        super.onStart(request);
                        // onStart is forwarded so the caller can show its loading UI before the
                        // response arrives.
                        listener.onStart();
                    }

                    @Override
                    public void onSuccess(Response<BaseNetRespone<Object>> response) {
                        if (response.isSuccessful()) {
                            listener.onSuccess();
                        } else if (response.code() == 400) {
                            listener.onFailure();
                        } else {
                            // 失败
                            listener.onError(response.getException().getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<BaseNetRespone<Object>> response) {
                        super.onError(response);
                        listener.onError(response.getException().getMessage());
                    }
                });
    }

    /**
     * Callback contract for validAdmin. onStart comes first, then the outcome branch picks
     * onSuccess, onFailure or onError.
     */
    interface NetworkListener {

        void onStart();

        void onSuccess();

        void onFailure();

        void onError(String msg);

    }

    /**
     * POSTs a JSON body {"orderNo": ...}. The raw string reply is parsed by hand for "success" and
     * "message". On success it notifies the order list, shows a toast and reloads; otherwise it
     * shows the server message.
     */
    private void cancelOrder(final ShopMachineOrderListNewBean.ItemsBean itemsBean){
        HashMap<String, String> map = new HashMap<>();
        map.put("orderNo", itemsBean.getOrderNo());
        // The loading dialog is shown before execute; onSuccess and onError both close it.
        mActivity.showLoadingDialog("");
        PostRequest<String> request = OkGo.<String>post("https://gateway.seller-api.example/ms/api/machine/mac/salesman/order/YcancelOrder");
        request.tag(mClassName)
                .upJson(new JSONObject(map))
                .execute(new JsonCallback<String>() {
                    // Left empty; the loading dialog was already shown before the request.
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        mActivity.closeLoadingDialog();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.body());
                            // Both keys are required. If either is missing, a JSONException goes
                            // to the catch, which only prints the trace, so no message or reload
                            // follows.
                            boolean success = jsonObject.getBoolean("success");
                            String message = jsonObject.getString("message");

                            if (success) {
                                EventBusEmitter.refreshMachineOrderList();
                                mActivity.showMessage("订单取消成功");
                                mSwipe.setRefreshing(true);
                                mAdapter.clear();
                                getOrderDetail(mOrderId);

                            } else {
                                mActivity.showMessage(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        mActivity.closeLoadingDialog();
                        super.onError(response);
                        mActivity.showMessage(response.getException().getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                });
    }

    /**
     * GETs the box info for the order. A successful reply's "result" is an array of box entries.
     * If any entry has hasGoods true, the user must confirm before transferOrder runs; otherwise
     * transferOrder runs at once.
     */
    private void getBoxChannelInfo(final ShopMachineOrderListNewBean.ItemsBean itemsBean) {
        HttpParams params = new HttpParams();
        params.put("orderNo", itemsBean.getOrderNo());
        mActivity.showLoadingDialog("");

        GetRequest<String> request = OkGo.<String>get("https://gateway.seller-api.example/ms/api/machine/mac/salesman/order/getGoodsBoxInfo");
        request.tag(mClassName)
                .params(params)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        mActivity.closeLoadingDialog();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.body());
                            boolean success = jsonObject.getBoolean("success");
                            String message = jsonObject.getString("message");

                            if(success){
                                // A successful reply without a "result" key does nothing further:
                                // no transfer and no message.
                                if (jsonObject.has("result")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                                    boolean isHadGoods = false;
                                    // Stops at the first box with goods. For example,
                                    // [{"hasGoods":false},{"hasGoods":true}] breaks at index 1 and
                                    // shows the dialog. An entry without hasGoods throws and ends
                                    // in the catch.
                                    for(int i = 0 ; i<jsonArray.length(); i++){
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        if(jsonObject1.getBoolean("hasGoods")){
                                            isHadGoods = true;
                                            break;
                                        }
                                    }
                                    if(isHadGoods){
                                        MDialog.getInstance().showNewStyleDialog(mActivity, false, "提示",
                                                "订单预计获取需要30秒左右，请稍等后再拉取。请排队拿取货物", "流转",
                                                "取消", new MDialog.ResultBack() {
                                                    @Override
                                                    public void onPositive() {
                                                        // Confirming the dialog proceeds with the transfer;
                                                        // the negative button does nothing.
                                                        transferOrder(itemsBean);
                                                    }

                                                    @Override
                                                    public void onNegative() {
                                                    }
                                                }, false);
                                    }else{
                                        // No box holds goods, so the transfer runs without asking.
                                        transferOrder(itemsBean);
                                    }
                                }
                            }else{
                                mActivity.showMessage(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        mActivity.closeLoadingDialog();
                        super.onError(response);
                        mActivity.showMessage(response.getException().getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                });
    }

    /**
     * GETs the pickUp endpoint with orderNo as a query parameter. On success it reloads the
     * details and notifies the order list; otherwise it shows a transfer-failure message.
     */
    public void transferOrder(final ShopMachineOrderListNewBean.ItemsBean itemsBean){
        HttpParams params = new HttpParams();
        params.put("orderNo", itemsBean.getOrderNo());
        // The dialog is closed in onSuccess or onError; onFinish does not close it.
        mActivity.showLoadingDialog("");
        GetRequest<BaseNetRespone<String>> request = OkGo.<BaseNetRespone<String>>get("https://gateway.seller-api.example/ms/api/machine/mac/salesman/order/pickUp");
        request.tag(mClassName)
                .params(params)
                .execute(new JsonCallback<BaseNetRespone<String>>() {
                    @Override
                    public void onStart(Request<BaseNetRespone<String>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<BaseNetRespone<String>> response) {
                        mActivity.closeLoadingDialog();
                        // On success the spinner turns on and the list clears before the reload,
                        // as the retry row does.
                        if (response.isSuccessful()) {
                            mSwipe.setRefreshing(true);
                            mAdapter.clear();
                            getOrderDetail(mOrderId);
                            EventBusEmitter.refreshMachineOrderList();//通知订单列表刷新
                        } else {
                            mActivity.showMessage("订单流转失败，请重试");
                        }
                    }

                    @Override
                    public void onError(Response<BaseNetRespone<String>> response) {
                        super.onError(response);
                        mActivity.closeLoadingDialog();
                        mActivity.showMessage(response.getException().getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Cancel-row callback. It only opens a warning dialog; cancelOrder runs only on the positive
     * button.
     */
    @Override
    public void cancel(final ShopMachineOrderListNewBean.ItemsBean itemsBean) {
        if (isFastDoubleClick()) {
            return;
        }
        MDialog.getInstance().showNewStyleDialog(mActivity, false, "提示",
                "如果可以开柜门将商品拿给顾客，请不要直接取消订单？取消后将自动退款！请谨慎操作！", "取消订单",
                "否", new MDialog.ResultBack() {
                    @Override
                    public void onPositive() {
                        // The order number for the request comes from the bean the row supplied.
                        cancelOrder(itemsBean);
                    }

                    @Override
                    public void onNegative() {
                    }
                }, false);
    }

    /**
     * Transfer-row callback. After the double-tap guard, the box check decides whether a
     * confirmation is needed.
     */
    @Override
    public void transfer(final ShopMachineOrderListNewBean.ItemsBean itemsBean) {
        if (isFastDoubleClick()) {
            return;
        }
        getBoxChannelInfo(itemsBean);
    }
}
