/*
 * Shows one collection order's details in a refreshable list. open() starts the screen with an
 * order id, initUI inflates a header and a footer and binds their views, and initData wires the
 * adapter and starts the first refresh. Each refresh clears the item list and calls requestData.
 * Its success callback fills the header and footer fields, decides whether those views and the
 * bottom bar appear, and appends the order items. The header and footer are attached to the
 * adapter at most once at a time, which isAdded tracks, and a MachineOrderListRefreshEvent on the
 * event bus closes the screen.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.utils.StringUtil;
import com.app.library.widget.ShapeButton;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.OrderCollectionDetailAdapter;
import com.selnovio.SellerAssistant.model.OrderGetAgentSalemanProxyOrderDetailResponseBean;
import com.selnovio.business.event.MachineOrderListRefreshEvent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderCollectionDetailActivity extends BaseActivity {

    private static final String ORDER_ID = "ORDER_ID";

    /**
     * Puts the order id into the intent extras under ORDER_ID. beforeInitUI reads it back with the
     * same key, so both must keep using that constant.
     */
    public static void open(Context context, String orderId) {
        Intent intent = new Intent(context, OrderCollectionDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(ORDER_ID, orderId);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }

    private String mOrderId;

    @Override
    protected void beforeInitUI(Bundle savedInstanceState) {
        // The id may come back null or empty; in that case requestData sends the request without
        // an orderId parameter.
        mOrderId = savedInstanceState.getString(ORDER_ID);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_collection_detail;
    }

    @Override
    protected boolean isBindEventBus() {
        // Event-bus registration is what lets receiveRefreshEvent close this screen.
        return true;
    }

    @Override
    protected void initUI() {
        setTitle("订单详情");
        // The header and footer are inflated here, before initData starts the first request,
        // because onSuccess writes into their views without checking for null.
        setupHeaderView();
        setupFooterView();

        rcv = findView(com.app.base.R.id.rcv);

        srl_refresh = findView(R.id.srl_refresh);

        ll_bottom_container = findView(R.id.ll_bottom_container);

        // Only the apply-after-sale button gets a click listener, and onClick dispatches on its
        // id.
        addClick(R.id.sb_apply_after_sale);
    }

    @Override
    protected void initData() {
        mAdapter = new OrderCollectionDetailAdapter(mList);
        rcv.setLayoutManager(new LinearLayoutManager(mActivity));
        rcv.setAdapter(mAdapter);

        // Only pull-to-refresh is used, since the whole detail arrives in one response.
        srl_refresh.setEnableLoadMore(false);
        srl_refresh.setOnRefreshListener(refreshLayout -> {
            // The list is cleared before requestData because onSuccess only appends to mList.
            // Without the clear, each refresh would add the items again.
            mList.clear();
            mAdapter.notifyDataSetChanged();
            requestData();
        });

        // autoRefresh fires the listener above, so the first load takes the same clear-and-request
        // path as a manual pull.
        srl_refresh.autoRefresh();
    }

    @Override
    protected void onClick(int id, View v) {
        // Rapid repeat taps are ignored so the after-sale screen opens only once per tap burst.
        if (isFastDoubleClick()) {
            return;
        }
        if (id == R.id.sb_apply_after_sale) {
            OrderCollectionApplyAfterSaleActivity.openActivity(mActivity, mOrderId);
        }
    }

    /**
     * Sends a GET tagged with mClassName. onFinish ends the refresh animation whether the call
     * succeeded or failed.
     */
    private void requestData() {
        HttpParams params = new HttpParams();

        // A null or empty id is left out of the query instead of being sent as an empty value.
        if (!StringUtil.isEmpty(mOrderId)) {
            params.put("orderId", mOrderId);
        }

        ((GetRequest) OkGo.<LzyResponse<OrderGetAgentSalemanProxyOrderDetailResponseBean>>get("https://gateway.example/ms/api/machine/proxy/config/salemanProxyOrderDetail").tag(mClassName)
                .params(params)).execute(new JsonCallback<LzyResponse<OrderGetAgentSalemanProxyOrderDetailResponseBean>>() {

            @Override
            public void onStart(Request<LzyResponse<OrderGetAgentSalemanProxyOrderDetailResponseBean>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<LzyResponse<OrderGetAgentSalemanProxyOrderDetailResponseBean>> response) {
                OrderGetAgentSalemanProxyOrderDetailResponseBean bean = response.body().result;
                // A null result leaves the list empty and the header and footer views untouched,
                // and onFinish still stops the refresh.
                if (bean == null) {
                    return;
                }

                // Each time row is hidden when its value is empty. For example, a blank pay time
                // sets ll_pay_time to GONE, while a non-empty order time shows ll_order_time with
                // its text.
                setupTimeView(ll_order_time, tv_order_time, bean.getOrderTime());
                setupTimeView(ll_pay_time, tv_pay_time, bean.getPayTime());
                setupTimeView(ll_receive_time, tv_receive_time, bean.getReceiveTime());
                setupTimeView(ll_finish_time, tv_finish_time, bean.getFinishTime());
                // The cancel row is filled from the refund time in the response.
                setupTimeView(ll_cancel_time, tv_cancel_time, bean.getRefundTime());

                tv_count.setText(com.app.library.utils.StringUtil.formatString("数量：%1$d", bean.getProductNum()));
                tv_total_price.setText(com.app.library.utils.StringUtil.formatString("实付款：%1$s", bean.getPurchasePriceString()));

                tv_order_id.setText(bean.getOrderId());
                tv_name.setText(bean.getProductName());
                tv_status.setText(bean.getStatusDesc());

                // The header, footer and bottom bar are shown only when isComment() is true. The
                // fields above are filled either way, but they are visible only while the header
                // and footer are attached.
                if (bean.isComment()) {
                    ll_bottom_container.setVisibility(View.VISIBLE);
                    addHeaderAndFooter();
                } else {
                    ll_bottom_container.setVisibility(View.GONE);
                    removeHeaderAndFooter();
                }

                // A null item list adds nothing, so the list stays empty after the clear done by
                // the refresh listener.
                if (bean.getOrderItems() != null) {
                    mList.addAll(bean.getOrderItems());
                }

                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response<LzyResponse<OrderGetAgentSalemanProxyOrderDetailResponseBean>> response) {
                super.onError(response);
                // Only the exception message is shown; the list stays as the refresh listener left
                // it, which is empty.
                showMessage(response.getException().getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                srl_refresh.finishRefresh();
            }
        });

    }


    /**
     * Used for the five footer time rows. It toggles the whole row container rather than just the
     * value text, so the row disappears along with its value.
     */
    final void setupTimeView(LinearLayout container, TextView valueView, String value) {
        if (StringUtil.isEmpty(value)) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            valueView.setText(value);
        }
    }

    LinearLayout ll_bottom_container;
    SmartRefreshLayout srl_refresh;
    private RecyclerView rcv;
    OrderCollectionDetailAdapter mAdapter;
    /**
     * The backing list handed to the adapter. It is filled only in onSuccess and emptied only by
     * the refresh listener.
     */
    List<OrderGetAgentSalemanProxyOrderDetailResponseBean.Item> mList = new ArrayList<>();

    TextView tv_order_id;
    TextView tv_name;
    TextView tv_status;

    LinearLayout ll_order_time;
    TextView tv_order_time;
    LinearLayout ll_pay_time;
    TextView tv_pay_time;
    LinearLayout ll_receive_time;
    TextView tv_receive_time;
    LinearLayout ll_finish_time;
    TextView tv_finish_time;
    LinearLayout ll_cancel_time;
    TextView tv_cancel_time;
    TextView tv_count;
    TextView tv_total_price;

    private View headerView;
    private View footerView;
    private ShapeButton sb_apply_after_sale;

    private void setupHeaderView() {
        // Inflated without a parent so that it can later be handed to the adapter as a header.
        headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_order_collection_detail, null);

        tv_order_id = headerView.findViewById(R.id.tv_order_id);
        tv_name = headerView.findViewById(com.app.base.R.id.tv_name);
        tv_status = headerView.findViewById(R.id.tv_status);
    }

    private void setupFooterView() {
        footerView = LayoutInflater.from(mActivity).inflate(R.layout.footer_order_collection_detail, null);

        ll_order_time = footerView.findViewById(R.id.ll_order_time);
        tv_order_time = footerView.findViewById(R.id.tv_order_time);
        ll_pay_time = footerView.findViewById(R.id.ll_pay_time);
        tv_pay_time = footerView.findViewById(R.id.tv_pay_time);
        ll_receive_time = footerView.findViewById(R.id.ll_receive_time);
        tv_receive_time = footerView.findViewById(R.id.tv_receive_time);
        ll_finish_time = footerView.findViewById(R.id.ll_finish_time);
        tv_finish_time = footerView.findViewById(R.id.tv_finish_time);
        ll_cancel_time = footerView.findViewById(R.id.ll_cancel_time);
        tv_cancel_time = footerView.findViewById(R.id.tv_cancel_time);
        tv_count = footerView.findViewById(R.id.tv_count);
        tv_total_price = footerView.findViewById(R.id.tv_total_price);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRefreshEvent(MachineOrderListRefreshEvent event) {
        finish();
    }

    /**
     * True while headerView and footerView are attached to mAdapter. It stops repeated refreshes
     * from adding them twice or removing them when they are absent.
     */
    private boolean isAdded = false;

    final void addHeaderAndFooter() {
        if (isAdded) {
            return;
        }
        isAdded = true;
        mAdapter.addHeaderView(headerView);
        mAdapter.addFooterView(footerView);
    }

    final void removeHeaderAndFooter() {
        if (!isAdded) {
            return;
        }
        isAdded = false;
        mAdapter.removeHeaderView(headerView);
        mAdapter.removeFooterView(footerView);
    }

}
