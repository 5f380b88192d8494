/*
 * Shows a paged order list inside a SmartRefreshLayout. Pull-to-refresh clears mList and restarts
 * at page 1, and load-more requests the current currPage; both call requestData. Its callback
 * appends the returned rows to mList, advances currPage only when rows arrived, and hands mList to
 * the adapter. isNeedResetData records which gesture started the request, so an empty page ends
 * load-more only when load-more asked for it.
 */
package com.selnovio.SellerAssistant.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.base.LazyFragment;
import com.app.base.R;
import com.app.library.utils.ConvertUtils;
import com.app.library.utils.GsonUtil;
import com.app.library.utils.ToastUtils;
import com.selnovio.SellerAssistant.adapter.item.agent.OrderCollectionListAdapter;
import com.selnovio.SellerAssistant.model.agent.OrderGetAgentSalemanProxyOrderListResponseBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderCollectionListFragment extends LazyFragment {

    /**
     * Built over mList, the same list object that requestData appends to and refresh clears.
     */
    OrderCollectionListAdapter mAdapter;
    SmartRefreshLayout srl_refresh;
    /**
     * True while a refresh is in progress, false for load-more.
     */
    boolean isNeedResetData;
    /**
     * Next page to request; it stays put after an empty page or a failure, so the next load-more
     * asks for it again.
     */
    int currPage = 1;

    /**
     * Holds rows from every page loaded so far; only the refresh listener clears it.
     */
    List<OrderGetAgentSalemanProxyOrderListResponseBean.RowsBean> mList = new ArrayList<>();
    private RecyclerView rcv;

    @Override
    protected void initUI() {
        mAdapter = new OrderCollectionListAdapter(mList);
        mAdapter.setEmptyView(getEmptyView());
        rcv = findView(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(mActivity));
        rcv.setAdapter(mAdapter);

        srl_refresh = findView(com.selnovio.SellerAssistant.R.id.srl_refresh);

        // Old rows are cleared and the view notified at once, before the response arrives, so
        // stale orders are not shown during the reload.
        srl_refresh.setOnRefreshListener(refreshLayout -> {
            isNeedResetData = true;
            mList.clear();
            mAdapter.notifyDataSetChanged();
            currPage = 1;
            requestData();
        });
        srl_refresh.setOnLoadMoreListener(refreshLayout -> {
            isNeedResetData = false;
            requestData();
        });
    }

    @Override
    protected void initData() {
        // Starts the first load by triggering the refresh, which runs the refresh listener and so
        // requests page 1.
        srl_refresh.autoRefresh();
    }

    private View getEmptyView() {
        // Inflated without a parent and given a fixed message for when the list has no rows.
        View view = LayoutInflater.from(mActivity).inflate(com.selnovio.SellerAssistant.R.layout.comm_no_data, null);
        TextView tv_no_data = view.findViewById(com.selnovio.SellerAssistant.R.id.tv_no_data);
        tv_no_data.setText("暂无代收订单记录");

        return view;
    }

    //获取代收订单列表
    private void requestData() {

        // Query params pageNo = currPage and pageSize 20.
        HttpParams params = new HttpParams();
        params.put("pageNo", currPage);
        params.put("pageSize", 20);

        OkGo.<String>get("https://gateway.example/ms/api/machine/proxy/config/salemanProxyOrderList")
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The whole success path, including finishing the refresh and load-more
                        // state, runs only when the host activity is a BaseActivity.
                        if (mActivity instanceof BaseActivity) {
                            Map<String, Object> map = null;
                            try {
                                // The body is first read as a generic map to check success and
                                // message, and then parsed again with Gson into the typed bean.
                                map = (Map<String, Object>) ConvertUtils.convertFromString(response.body());
                            } catch (Exception e) {
                                // An unparsable body finishes the refresh and load-more state and returns.
                                ToastUtils.showToast("请求失败！");
                                srl_refresh.finishRefresh();
                                srl_refresh.finishLoadMore(false);
                                return;
                            }
                            mActivity.fillRunStatus(map, true);
                            // A false success flag shows the server message, or a fallback text
                            // when there is none, and ends both states as failed.
                            if (!ConvertUtils.obj2Boolean(map.get("success"))) {
                                ToastUtils.showToast(ConvertUtils.convertToString(map.get("message"), "请求失败！"));
                                srl_refresh.finishRefresh();
                                srl_refresh.finishLoadMore(false);
                                return;
                            }

                            // Both states are finished as successful before the rows are
                            // processed.
                            srl_refresh.finishRefresh();
                            srl_refresh.finishLoadMore();

                            OrderGetAgentSalemanProxyOrderListResponseBean responseBean = GsonUtil.getGson().fromJson(response.body(), OrderGetAgentSalemanProxyOrderListResponseBean.class);
                            List<OrderGetAgentSalemanProxyOrderListResponseBean.RowsBean> rows = responseBean.data.rows;
                            if (rows.size() != 0) {
                                currPage++;
                            }
                            mList.addAll(rows);

                            // An empty result from a refresh does not set no-more-data; only an
                            // empty load-more page ends paging.
                            if (rows.size() == 0 && !isNeedResetData) {
                                srl_refresh.finishLoadMoreWithNoMoreData();
                            }
                            if (mList.size() == 0 || mList == null) {
                                mAdapter.setNewData(null);
                            } else {
                                mAdapter.setNewData(mList);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ToastUtils.showToast(response.message());
                        srl_refresh.finishRefresh();
                        srl_refresh.finishLoadMore(false);
                    }
                });
    }

    @Override
    protected int setLayoutViewId() {
        return com.selnovio.SellerAssistant.R.layout.fragment_order_collection_list;
    }
}
