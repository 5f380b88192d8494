/*
 * Shows a paged, pull-to-refresh list of orders filtered by an order state and an order type.
 * Every load first asks UserPermissionManager for the user's permission map. Only when "query" is
 * granted does it post a page request, stamp the permission flags onto each order and its details,
 * and then replace or append the adapter data. The shared flags mIsRefresh and mIsOnRefresh tell
 * the callbacks whether the list is being reset and whether the pull spinner must be closed.
 * mSkipCount counts the rows loaded so far, and event-bus messages reload from the first page.
 */
package com.selnovio.SellerAssistant.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.LazyFragment;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.eventbus.EventBusContent;
import com.app.library.utils.NetworkUtil;
import com.app.library.utils.StringUtil;
import com.app.library.widget.dialog.MDialog;
import com.app.library.widget.refresh.RefreshLayout;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.OnLineOrderDetailActivity;
import com.selnovio.SellerAssistant.adapter.OrderAdapter;
import com.selnovio.SellerAssistant.manager.OrderManager;
import com.selnovio.SellerAssistant.manager.UserPermissionManager;
import com.selnovio.SellerAssistant.model.OrderList;
import com.selnovio.business.notity.event.EventBusConst;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.galrator.library.model.login.LoginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单列表
 */
public class OrderListFragment extends LazyFragment {

    /**
     * Bundle keys under which the title type and the order type are stored.
     */
    static final String TITLE_TYPE = "titleType";
    static final String ARGUMENTS_ORDER_TYPE = "arguments_order_type";

    /**
     * 待付款
     */
    public static final int TYPE_WAIT_PAY = 1;
    /**
     * 待确认
     */
    public static final int TYPE_WAIT_CONFIRM = 2;
    /**
     * 待发货
     */
    public static final int TYPE_SEND_GOODS = 4;
    /**
     * 待收货
     */
    public static final int TYPE_RECEIVE_GOODS = 8;

    /**
     * 标题类型
     */
    int titleType = TYPE_WAIT_PAY;
    /**
     * 订单类型
     */
    int orderType = 0;
    OrderAdapter mAdapter;
    RecyclerView mRecyclerView;
    RefreshLayout mRefreshLayout;
    /**
     * mIsRefresh marks a load that restarts at the first page and replaces the data; mIsOnRefresh
     * marks a load started by the pull gesture, so onFinish closes the spinner; mIsLoaded stays
     * true after the first list request, so later loads run even while the fragment is not
     * visible.
     */
    boolean mIsRefresh, mIsOnRefresh, mIsLoaded;
    String mBusinessId, mMemberId;
    View mEmptyView;
    ImageView mIvNoData;
    TextView mTvNoData;
    /**
     * Offset for the next page: it is reset to 0 by refreshData and grows by each returned page's
     * size.
     */
    int mSkipCount = 0;
    /**
     * Page size sent as maxResultCount; a page shorter than this ends load-more.
     */
    final int MAX_RESULT_COUNT = 10;

    /**
     * Creates the fragment with both types put into its arguments bundle.
     */
    public static OrderListFragment getInstance(int titleType, int orderType) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TITLE_TYPE, titleType);
        bundle.putInt(ARGUMENTS_ORDER_TYPE, orderType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onEventComing(EventBusContent event) {
        // A restored connection reloads only while the list is still empty, for example when the
        // first load happened offline; the explicit refresh event always reloads.
        int eventCode = event.getEventCode();
        if (eventCode == EventBusConst.INTERNET_CONNECTED) {
            if (mAdapter == null || mAdapter.getData().size() <= 0) {
                refreshData();
            }
        } else if (eventCode == EventBusConst.REFRESH_ON_LINE_ORDER_LIST) {
            refreshData();
        }
    }

    @Override
    protected void beforeInitUI(Bundle savedInstanceState) {
        // Values are restored only when a saved state exists; otherwise the field defaults of
        // TYPE_WAIT_PAY and 0 stay in use.
        if (savedInstanceState != null) {
            titleType = savedInstanceState.getInt(TITLE_TYPE);
            orderType = savedInstanceState.getInt(ARGUMENTS_ORDER_TYPE);
        }
    }

    @Override
    protected int setLayoutViewId() {
        return R.layout.comm_refresh_layout;
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    protected void initUI() {
        mRefreshLayout = findView(R.id.refresh_layout);
        // The recycler id comes from the base library's R class, not from the app's.
        mRecyclerView = findView(com.app.base.R.id.rcv);
        // Inflated once here, this view is attached to the adapter only after a successful load
        // leaves mSkipCount at 0.
        mEmptyView = LayoutInflater.from(mActivity).inflate(R.layout.comm_no_data, null);
        mIvNoData = mEmptyView.findViewById(R.id.iv_no_data);
        mTvNoData = mEmptyView.findViewById(R.id.tv_no_data);
        mIvNoData.setImageResource(R.mipmap.common_no_data);
        mTvNoData.setText("暂无订单信息");
        // A pull sets mIsOnRefresh, so the list request's onFinish stops the spinner.
        mRefreshLayout.setRefreshListener(
                refreshLayout -> {
                    mIsOnRefresh = true;
                    refreshData();
                });
        mAdapter = new OrderAdapter(mActivity);
        mAdapter.setOnLoadMoreListener(() -> {
            // Load-more requests the next page starting at the current mSkipCount offset.
            getOrderUserPermission(mSkipCount, MAX_RESULT_COUNT);
        }, mRecyclerView);
        mAdapter.setOperation(new OrderAdapter.CallBack() {
            @Override
            public void onConfirmOrder(OrderList.Order item) {
                // Confirmation is asked before OrderManager.confirmOrder runs; the loading dialog
                // is closed in onFinish, and onSuccess does nothing, so this callback does not
                // reload the list.
                MDialog.getInstance().showNoTitleDialog(mActivity, "是否确定订单？",
                        "确定", "取消", new MDialog.ResultBack() {
                            @Override
                            public void onPositive() {
                                mActivity.showLoadingDialog("请稍后...");
                                OrderManager.getInstance().setCallBack(new OrderManager.CallBack() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError(Response<LzyResponse<String>> response) {
                                        mActivity.showMessage(response.getException().getMessage());
                                    }

                                    @Override
                                    public void onFinish() {
                                        mActivity.closeLoadingDialog();
                                    }
                                }).confirmOrder(mActivity, item.id);
                            }

                            @Override
                            public void onNegative() {

                            }
                        }, false);
            }

            @Override
            public void onSendGoods(OrderList.Order order) {
                // Sending goods is handled on the detail screen, which is opened with the whole
                // order.
                OnLineOrderDetailActivity.openActivity(mActivity, order);
            }
        });

        mAdapter.setPreLoadNumber(2);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
        mActivity.setOverScrollMode(mRecyclerView);
    }

    @Override
    protected void initData() {
        // Business and member ids are read once here and are sent with every list request.
        mBusinessId = LoginManager.getInstance().getLoginInfo().businessId;
        mMemberId = LoginManager.getInstance().getLoginInfo().memberId;
        // The first load starts through the refresh layout only when a network is connected;
        // otherwise the INTERNET_CONNECTED event later reloads the still-empty list.
        if (NetworkUtil.isConnected(mActivity)) {
            mRefreshLayout.startRefresh();
        }
    }

    // 刷新数据
    private void refreshData() {
        // mIsRefresh makes the success path replace the adapter data instead of appending to it,
        // and the offset restarts at 0.
        mIsRefresh = true;
        mSkipCount = 0;
        getOrderUserPermission(mSkipCount, MAX_RESULT_COUNT);
    }

    private void getOrderUserPermission(int skipCount, int maxResultCount) {
        // Permissions are fetched again before every page, so a changed "query" right takes effect
        // on the next refresh or load-more.
        UserPermissionManager.getInstance().getUserPermission(mActivity, this, new UserPermissionManager.CallBack() {
            @Override
            public void onSuccess(Map<String, Boolean> map) {
                if (map.get("query")) {
                    // A tab that is hidden and has never loaded makes no request; mIsRefresh then
                    // stays set, so its next load still replaces the data.
                    if (mIsVisibleToUser || mIsLoaded) {
                        getOrderList(skipCount, maxResultCount, map);
                        mIsLoaded = true;
                    }
                } else {
                    // Without query permission, a refresh only stops the spinner, while a
                    // load-more empties the list and ends loading; the warning appears only on the
                    // visible tab.
                    if (mIsRefresh) {
                        mIsRefresh = false;
                        if (mRefreshLayout != null) {
                            mRefreshLayout.refreshComplete(true);
                        }
                    } else {
                        if (mAdapter != null) {
                            mAdapter.setNewData(new ArrayList<>());
                            mAdapter.loadMoreComplete();
                            if (mIsVisibleToUser) {
                                mActivity.showMessage("您没有权限查看");
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // The error is shown only on the visible tab; the refresh flags are reset and the
                // spinner is closed, or load-more is ended, so the list is not left stuck loading.
                if (mIsVisibleToUser) {
                    mActivity.showMessage(msg);
                }
                if (mIsRefresh) {
                    mIsRefresh = false;
                    mIsOnRefresh = false;
                    if (mRefreshLayout != null) {
                        mRefreshLayout.refreshComplete(true);
                    }
                } else if (mAdapter != null) {
                    mAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void getOrderList(int skipCount, int maxResultCount, Map<String, Boolean> permissionMap) {
        // The request body holds the paging window, the owner ids and both filters, sorted by id,
        // and is posted as JSON tagged with this fragment.
        Map<String, Object> map = new HashMap<>();
        map.put("businessId", mBusinessId);
        map.put("salemanId", mMemberId);
        map.put("orderState", titleType);
        map.put("orderType", orderType);
        map.put("skipCount", skipCount);
        map.put("maxResultCount", maxResultCount);
        map.put("sorting", "id");
        JSONObject json = new JSONObject(map);
        PostRequest request = OkGo.<LzyResponse<OrderList>>post("http://api.seller-service.example/api/services/app/order/GetAllReplaceName").tag(this);
        request.upJson(json).execute(new JsonCallback<LzyResponse<OrderList>>() {
            @Override
            public void onStart(Request<LzyResponse<OrderList>, ? extends Request> request) {
                super.onStart(request);
                mActivity.showRequestMessage();
            }

            @Override
            public void onSuccess(Response<LzyResponse<OrderList>> response) {
                // A null result, list or item list is each replaced with an empty one, so an empty
                // response passes through as a zero-size page.
                OrderList orderList = response.body().result;
                if (StringUtil.isEmpty(orderList)) {
                    orderList = new OrderList();
                }
                if (StringUtil.isEmpty(orderList.list)) {
                    orderList.list = new OrderList.OrderInfo();
                }
                if (StringUtil.isEmpty(orderList.list.items)) {
                    orderList.list.items = new ArrayList<>();
                }
                List<OrderList.Order> items = orderList.list.items;
                int size = items.size();
                for (int index = 0; index < size; index++) {
                    OrderList.Order order = items.get(index);
                    // The three permission flags fetched for this page are copied onto every order
                    // and onto each of its details.
                    order.query = permissionMap.get("query");
                    order.confirmOrder = permissionMap.get("confirmOrder");
                    order.send = permissionMap.get("send");
                    if (!StringUtil.isEmpty(order.orderDetails)) {
                        int detailSize = order.orderDetails.size();
                        for (int detailIndex = 0; detailIndex < detailSize; detailIndex++) {
                            OrderList.OrderDetails orderDetails = order.orderDetails.get(detailIndex);
                            orderDetails.query = permissionMap.get("query");
                            orderDetails.confirmOrder = permissionMap.get("confirmOrder");
                            orderDetails.send = permissionMap.get("send");
                        }
                    }
                }
                // A refresh replaces the adapter data and clears the flag; any other load appends.
                if (mIsRefresh) {
                    mAdapter.setNewData(items);
                    mIsRefresh = false;
                } else {
                    mAdapter.addData(items);
                }
                // Example: with 10 rows loaded and a page of 4 returned, mSkipCount becomes 14,
                // and because 4 < 10 load-more is ended; a full page of 10 leaves it open.
                mSkipCount += items.size();
                if (items.size() < MAX_RESULT_COUNT) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreComplete();
                }
                // mSkipCount stays 0 only when nothing has loaded since the last reset, so the
                // empty view is shown.
                if (mSkipCount == 0) {
                    mAdapter.setEmptyView(mEmptyView);
                }
            }

            @Override
            public void onError(Response<LzyResponse<OrderList>> response) {
                super.onError(response);
                mActivity.showMessage(response.getException().getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mActivity.closeRequestMessage();
                // Only gesture refreshes close the spinner here; reloads started by events rely on
                // mIsRefresh alone.
                if (mIsOnRefresh) {
                    mIsOnRefresh = false;
                    mRefreshLayout.refreshComplete(true);
                }
            }
        });
    }
}
