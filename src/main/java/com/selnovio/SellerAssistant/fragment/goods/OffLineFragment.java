/*
 * Shows a paged list of orders loaded by JSON POST, with each order expanded into several adapter
 * rows. Pull-to-refresh, initData's startRefresh and the reload event all go through refreshData,
 * which resets the offset and bumps a request serial. Scrolling near the end calls requestData
 * with the current offset and appends the result. Each response callback compares the serial it
 * captured with the field, so a page started before a newer refresh is dropped. createMultipleData
 * turns each order into a header row, a personnel row, one row per line item and a summary row,
 * tagged with type codes 1 to 4.
 */
package com.selnovio.SellerAssistant.fragment.goods;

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
import com.app.library.widget.refresh.RefreshLayout;
import com.app.library.widget.webview.NetworkSettingLayout;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.OffLineOrderDetailsActivity;
import com.selnovio.SellerAssistant.adapter.MultipleSalesOrderAdapter;
import com.selnovio.SellerAssistant.model.MultipleSalesOrderBean;
import com.selnovio.SellerAssistant.model.MultipleSalesOrderItem;
import com.selnovio.SellerAssistant.model.MultipleSalesRecordDto;
import com.selnovio.business.notity.event.EventBusConst;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.galrator.library.model.login.LoginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 离线订单
 */
public class OffLineFragment extends LazyFragment {

    LayoutInflater mLayoutInflater;
    NetworkSettingLayout networkSettingLayout;
    RefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;
    MultipleSalesOrderAdapter mMultipleSalesRecordAdapter;

    View mEmptyView;
    ImageView mIvNoData;
    TextView mTvNoData;

    /**
     * Offset of the next page. refreshData resets it to 0, and each successful page adds the
     * number of orders it returned, not the number of rows built from them.
     */
    int mSkipCount = 0;
    /**
     * Page size sent as maxResultCount. A page with fewer orders than this marks the end of the
     * list.
     */
    final int MAX_RESULT_COUNT = 8;
    String mMemberId;
    /**
     * True while a refresh is in flight, so onSuccess replaces the adapter data instead of
     * appending, and onFinish ends the pull-to-refresh animation.
     */
    boolean mIsRefresh;
    /**
     * Bumped by every refresh. Requests capture it when sent, so a load-more page still in flight
     * cannot be appended after a newer first page.
     */
    int mRequestSerial;

    public OffLineFragment() {

    }


    @Override
    protected void onEventComing(EventBusContent content) {
        int eventCode = content.getEventCode();

        if (eventCode == EventBusConst.INTERNET_CONNECTED) {
            if (networkSettingLayout.getVisibility() == View.VISIBLE) {
                networkSettingLayout.setVisibility(View.GONE);
                // On reconnect it reloads only when the list is empty, so rows already shown are
                // kept.
                if (mMultipleSalesRecordAdapter.getData().size() == 0) {
                    refreshData();
                }
            }

        } else if (eventCode == EventBusConst.INTERNET_DISCONNECTED) {
            if (networkSettingLayout.getVisibility() == View.GONE) {
                networkSettingLayout.setVisibility(View.VISIBLE);
            }
        } else if (eventCode == EventBusConst.REFRESH_OFF_LINE_ORDER_LIST) {
            // Reload requested from elsewhere through the event bus, whatever the banner state.
            refreshData();
        }

    }

    @Override
    protected int setLayoutViewId() {
        return R.layout.fragment_off_line_order;
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    protected void initUI() {
        mLayoutInflater = LayoutInflater.from(mActivity);
        networkSettingLayout = findView(R.id.networkSettingLayout);
        mRefreshLayout = findView(R.id.refresh_layout);
        // Both pull-to-refresh and initData's startRefresh end up in refreshData.
        mRefreshLayout.setRefreshListener(layout -> refreshData());

        mRecyclerView = findView(com.app.base.R.id.rcv);
        // Inflated without a parent because the adapter hosts it as its empty view.
        mEmptyView = mLayoutInflater.inflate(R.layout.comm_no_data, null);
        mIvNoData = mEmptyView.findViewById(R.id.iv_no_data);
        mTvNoData = mEmptyView.findViewById(R.id.tv_no_data);
        mIvNoData.setImageResource(R.mipmap.common_no_data);
        mTvNoData.setText("暂无订单信息");

        mMultipleSalesRecordAdapter = new MultipleSalesOrderAdapter(mActivity, null);
        mMultipleSalesRecordAdapter.setEmptyView(mEmptyView);
        mMultipleSalesRecordAdapter.setPreLoadNumber(3);
        // Load-more uses mSkipCount and leaves mIsRefresh and the serial alone, so its page is
        // appended.
        mMultipleSalesRecordAdapter.setOnLoadMoreListener(() -> requestData(mSkipCount, MAX_RESULT_COUNT), mRecyclerView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mMultipleSalesRecordAdapter);

        mMultipleSalesRecordAdapter.setOnItemClickListener((adapter, view, position) -> {
            // 这里可以判断网络状态
            if (NetworkUtil.isConnected(mActivity)) {
                // Every row kind carries its order's id, so tapping the header, personnel, goods
                // or summary row opens the same order.
                if (!StringUtil.isEmpty(adapter.getData())) {
                    MultipleSalesOrderItem multipleSalesOrderItem = (MultipleSalesOrderItem) adapter.getData().get(position);
                    OffLineOrderDetailsActivity.openActivity(mActivity, multipleSalesOrderItem.mId, false);
                }

            } else {
                mActivity.showMessage("网络未连接");
            }

        });
        mActivity.setOverScrollMode(mRecyclerView);
    }

    @Override
    protected void initData() {
        // Read once here and sent as userId in every request body.
        mMemberId = LoginManager.getInstance().getMemberId(mActivity);
        // startRefresh fires the listener set in initUI, which loads the first page. Offline, only
        // the banner is shown, and INTERNET_CONNECTED later triggers the load.
        if (NetworkUtil.isConnected(mActivity)) {
            mRefreshLayout.startRefresh();
        } else {
            networkSettingLayout.setVisibility(View.VISIBLE);
        }

    }

    private void refreshData() {
        // Bumping the serial before sending invalidates any page still in flight.
        mRequestSerial++;
        mIsRefresh = true;
        mSkipCount = 0;
        requestData(mSkipCount, MAX_RESULT_COUNT);
    }


    private void requestData(int skipCount, int maxResultCount) {
        final int serial = mRequestSerial;
        String url = "http://api.shop.example/api/services/app/order/GetOrderWaitTakeList";
        // Request body has exactly userId, skipCount and maxResultCount.
        Map map = new HashMap();
        map.put("userId", mMemberId);
        map.put("skipCount", skipCount);
        map.put("maxResultCount", maxResultCount);
        JSONObject jsonObject = new JSONObject(map);
        PostRequest<LzyResponse<MultipleSalesRecordDto.SaleListBean>> request = OkGo.<LzyResponse<MultipleSalesRecordDto.SaleListBean>>post(url)
                .tag(this)
                .upJson(jsonObject);
        request.execute(new JsonCallback<LzyResponse<MultipleSalesRecordDto.SaleListBean>>() {

            @Override
            public void onStart(Request<LzyResponse<MultipleSalesRecordDto.SaleListBean>, ? extends Request> request) {
                super.onStart(request);
                // The indicator is opened for every request and closed in onFinish before the
                // serial check, so stale requests also close it.
                mActivity.showRequestMessage();
            }

            @Override
            public void onSuccess(Response<LzyResponse<MultipleSalesRecordDto.SaleListBean>> response) {
                if (serial != mRequestSerial) {
                    return;
                }
                MultipleSalesRecordDto.SaleListBean saleListBean = response.body().result;
                // A missing result or item list is treated as empty. For example, null items give
                // size 0, which is below 8, so loading stops with loadMoreEnd.
                if (saleListBean == null) {
                    saleListBean = new MultipleSalesRecordDto.SaleListBean();
                }
                if (saleListBean.items == null) {
                    saleListBean.items = new LinkedList<>();
                }
                List<MultipleSalesOrderItem> multipleSalesOrderBeans = createMultipleData(response.body().result);
                if (mIsRefresh) {
                    mMultipleSalesRecordAdapter.setNewData(multipleSalesOrderBeans);
                } else {
                    mMultipleSalesRecordAdapter.addData(multipleSalesOrderBeans);
                }
                // Example: a first page of 8 orders sets the offset to 8 and allows more loading.
                // A next page of 3 orders moves it to 11 and ends loading.
                mSkipCount += saleListBean.items.size();
                if (saleListBean.items.size() < MAX_RESULT_COUNT) {
                    mMultipleSalesRecordAdapter.loadMoreEnd();
                } else {
                    mMultipleSalesRecordAdapter.loadMoreComplete();
                }

            }

            @Override
            public void onError(Response<LzyResponse<MultipleSalesRecordDto.SaleListBean>> response) {
                super.onError(response);
                mActivity.showMessage(response.getException().getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mActivity.closeRequestMessage();
                // Stale requests stop here, so they cannot clear mIsRefresh or end the animation
                // of the newer refresh.
                if (serial != mRequestSerial) {
                    return;
                }
                if (mIsRefresh) {
                    mIsRefresh = false;
                    mRefreshLayout.refreshComplete(true);
                }
                // After a failed load-more the adapter is still loading. Completing it here lets a
                // later scroll try again.
                if (mMultipleSalesRecordAdapter.isLoading()) {
                    mMultipleSalesRecordAdapter.loadMoreComplete();
                }
            }
        });
    }

    /**
     * Returns an empty list when the bean is null or totalCount is not positive. Otherwise it
     * returns per order: type 1 order number, type 2 people, one type 3 row per line item, then
     * type 4 summary. An order with 2 line items gives 5 rows.
     */
    private List<MultipleSalesOrderItem> createMultipleData(MultipleSalesRecordDto.SaleListBean saleListBean) {
        if (saleListBean != null) {
            List<MultipleSalesOrderItem> multipleSalesOrderBeans = new LinkedList<>();
            if (saleListBean.totalCount > 0) {
                for (MultipleSalesRecordDto.SaleListBean.ItemsBean itemsBean : saleListBean.items) {
                    String id = itemsBean.id;
                    //订单号
                    String orderNo = itemsBean.orderNo;
                    multipleSalesOrderBeans.add(new MultipleSalesOrderItem(1, id, new MultipleSalesOrderBean.OrderNo(orderNo)));
                    //人员信息 销售业务员、医生、医院
                    String salesman = StringUtil.convertToString(itemsBean.salemanName);
                    String doctor = StringUtil.convertToString(itemsBean.doctorName);
                    String place = StringUtil.convertToString(itemsBean.hosName);
                    multipleSalesOrderBeans.add(new MultipleSalesOrderItem(2, id, new MultipleSalesOrderBean.PersonnelInfo(salesman, doctor, place)));
                    //商品列表
                    int count = 0;
                    for (MultipleSalesRecordDto.SaleListBean.ItemsBean.OrderDetailsBean orderDetailsInsideQuery : itemsBean.orderDetails) {
                        // Quantities are summed over the order's line items for the summary.
                        // Counts 2 and 3 give "共5件商品".
                        count += orderDetailsInsideQuery.count;
                        String goodsImage = StringUtil.convertToString(orderDetailsInsideQuery.pic);
                        String goodsDescribe = StringUtil.convertToString(orderDetailsInsideQuery.goodsName);
                        // The unit price shown is the discount field, prefixed with ¥.
                        String goodsPrice = "¥" + orderDetailsInsideQuery.discount;
                        String goodsCount = "×" + orderDetailsInsideQuery.count;
                        String goodsSpecification = StringUtil.convertToString(orderDetailsInsideQuery.spec);
                        multipleSalesOrderBeans.add(new MultipleSalesOrderItem(3, id, new MultipleSalesOrderBean.GoodsInfoList.GoodsInfo(goodsImage, goodsDescribe, goodsPrice, goodsCount, goodsSpecification)));
                    }
                    //商品描述 订单有多少件商品:实际总充值金额
                    String orderMessage = "共" + count + "件商品" + "\t\t" + "合计:" + "¥" + itemsBean.realPayMoeny;
                    multipleSalesOrderBeans.add(new MultipleSalesOrderItem(4, id, new MultipleSalesOrderBean.OrderInfoDescribe(orderMessage)));
                }
                return multipleSalesOrderBeans;
            } else {
                return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();
        }
    }
}
