/*
 * Shows a paged order list for a query passed in as JSON, with a statistics header above it.
 * Opening the screen triggers a refresh, and each refresh or load-more calls requestListData. A
 * successful page starts requestOrdersStatics with a HeaderStaticsCallback. That callback attaches
 * or detaches the header and then calls handlerListData, which appends rows and settles the
 * refresh layout. pageNo, isNeedResetData, orderBeanList and isAddedHeader are shared across these
 * asynchronous callbacks, and the statistics are always requested after the list page arrives.
 */
package com.selnovio.SellerAssistant.activity.kpi.machine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.library.utils.StringUtil;
import com.app.library.utils.ToastUtils;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.machine.MachineSearchTypeOrderAdapter;
import com.selnovio.SellerAssistant.callback.JsonCallback;
import com.selnovio.SellerAssistant.model.ResultObject;
import com.selnovio.SellerAssistant.model.machine.MachineSearchTypeOrderResponseBean;
import com.selnovio.SellerAssistant.model.machine.MachineSearchTypeOrderStaticsResponseBean;
import com.selnovio.SellerAssistant.model.machine.QueryTypeResultBean;
import com.selnovio.SellerAssistant.utils.GsonUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

// 机器或通用型的查询结果
public class MachineSearchTypeResultActivity extends BaseActivity {
    /**
     * Extras key under which openActivity stores the query JSON and beforeInitUI reads it back.
     */
    private static final String QUERY_TYPE_RESULT = "QUERY_TYPE_RESULT";

    /**
     * queryTypeResult is a serialized QueryTypeResultBean; it is parsed into resultBean before the
     * UI is built.
     */
    public static void openActivity(Context context, String queryTypeResult) {
        Intent intent = new Intent(context, MachineSearchTypeResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(QUERY_TYPE_RESULT, queryTypeResult);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private View v_tool_bar_bg;
    private TextView tv_toolbar_center_text;
    private RecyclerView rcv;

    /**
     * Used as the page size; a page with fewer rows than this is treated as the last one.
     */
    private static final int MAX_PAGE = 10;
    private View headerView;
    private MachineSearchTypeOrderAdapter adapter;
    SmartRefreshLayout srl_refresh;

    /**
     * True for pull-to-refresh and false for load-more; handlerListData ends the refresh animation
     * only when true.
     */
    private boolean isNeedResetData = false;
    /**
     * Keeps the header from being added twice and lets it be removed only when present.
     */
    private boolean isAddedHeader = false;
    private QueryTypeResultBean resultBean;

    /**
     * Backs the adapter directly, so every change to it is followed by notifyDataSetChanged.
     */
    private List<MachineSearchTypeOrderResponseBean.MachineSearchTypeOrderBean> orderBeanList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_machine_search_type_result;
    }

    @Override
    protected boolean isHideStatusBar() {
        return true;
    }

    @Override
    protected void beforeInitUI(Bundle savedInstanceState) {
        String queryTypeResult = savedInstanceState.getString(QUERY_TYPE_RESULT);
        if (!StringUtil.isEmpty(queryTypeResult)) {
            // Every request reads its filters from resultBean.
            resultBean = GsonUtils.fromJson(queryTypeResult, QueryTypeResultBean.class);
        }
    }

    @Override
    protected void initUI() {
        mTitleBar.setVisibility(View.GONE);
        v_tool_bar_bg = findView(R.id.v_tool_bar_bg);
        // The toolbar background stays visible until addHeader hides it, and removeHeader shows it
        // again.
        setupToolBarBg(true);
        tv_toolbar_center_text = findView(R.id.tv_toolbar_center_text);
        tv_toolbar_center_text.setText("查询结果");

        // Header views exist before any request so HeaderStaticsCallback can fill them.
        setupHeaderView();

        srl_refresh = findView(R.id.srl_refresh);
        adapter = new MachineSearchTypeOrderAdapter(orderBeanList);
        adapter.setEmptyView(getEmptyView());

        rcv = findView(com.app.base.R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(mActivity));
        rcv.setAdapter(adapter);

        setupRefreshView();

        // Fires the refresh listener, which issues the first request with pageNo 1.
        srl_refresh.autoRefresh();
        addClick(R.id.rl_toolbar_back);
    }

    @Override
    protected void onClick(int id, View view) {
        if (isFastDoubleClick()) {
            return;
        }
        if (id == R.id.rl_toolbar_back) {
            finish();
        }
    }

    private void setupToolBarBg(boolean show) {
        if (!show) {
            v_tool_bar_bg.setVisibility(View.GONE);
        } else {
            v_tool_bar_bg.setVisibility(View.VISIBLE);
        }
    }

    private void setupRefreshView() {
        // A refresh restarts at page 1 and clears the old rows before requesting, so earlier pages
        // are not kept.
        srl_refresh.setOnRefreshListener(refreshLayout -> {
            isNeedResetData = true;
            pageNo = 1;
            orderBeanList.clear();
            adapter.notifyDataSetChanged();
            requestListData();
        });
        // Load-more reuses pageNo, which handlerListData advanced after the last full page.
        srl_refresh.setOnLoadMoreListener(refreshLayout -> {
            isNeedResetData = false;
            requestListData();
        });
    }

    private View getEmptyView() {
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.comm_no_data, null);
        emptyView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.app_F7F7F7));
        ImageView iv_no_data = emptyView.findViewById(R.id.iv_no_data);
        TextView tv_no_data = emptyView.findViewById(R.id.tv_no_data);
        // Only the image is shown in the empty state.
        tv_no_data.setVisibility(View.GONE);
        iv_no_data.setImageResource(R.mipmap.icon_machine_search_type_result_none);
        return emptyView;
    }

    /**
     * Package-private so HeaderStaticsCallback can set them directly.
     */
    TextView tv_total;
    TextView tv_total_count;
    TextView tv_total_price;
    TextView tv_refund_count;
    TextView tv_refund_price;

    private void setupHeaderView() {
        // Inflated without a parent; it enters the list only through addHeader.
        headerView = LayoutInflater.from(mActivity).inflate(R.layout.layout_machine_search_type_result_header, null);
        tv_total = headerView.findViewById(R.id.tv_total);
        tv_total_count = headerView.findViewById(R.id.tv_total_count);
        tv_total_price = headerView.findViewById(R.id.tv_total_price);
        tv_refund_count = headerView.findViewById(R.id.tv_refund_count);
        tv_refund_price = headerView.findViewById(R.id.tv_refund_price);
    }

    /**
     * Result of the statistics request; onError gets the server message on a service failure and
     * an empty string on a transport failure.
     */
    interface MachineSearchTypeOrdersStaticsListener {
        void onSuccess(MachineSearchTypeOrderStaticsResponseBean responseBean);

        void onError(String message);
    }

    /**
     * 获取订单总数、总价、销售单的总数、总价，退款单的总数与总价
     */
    final void requestOrdersStatics(MachineSearchTypeOrdersStaticsListener listener) {
        // Only non-empty filters are sent. queryForm is 1 with machineId for a machine query and 2
        // with consultId otherwise; type is 1 for a personal query and 2 with salesman and team
        // ids. For example, a personal machine query yields machineId, queryForm 1 and type 1,
        // plus any goods code or time bounds.
        HashMap<String, Object> map = new HashMap<>();
        if (!StringUtil.isEmpty(resultBean.getGoodsCode())) {
            map.put("goodsCode", resultBean.getGoodsCode());
        }
        if (!StringUtil.isEmpty(resultBean.getStartTime())) {
            map.put("startTime", resultBean.getStartTime());
        }
        if (!StringUtil.isEmpty(resultBean.getEndTime())) {
            map.put("endTime", resultBean.getEndTime());
        }
        if (resultBean.isMachine()) {
            if (!StringUtil.isEmpty(resultBean.getMachineId())) {
                map.put("machineId", resultBean.getMachineId());
            }
            map.put("queryForm", 1);
        } else {
            if (!StringUtil.isEmpty(resultBean.getConsultantId())) {
                map.put("consultId", resultBean.getConsultantId());
            }
            map.put("queryForm", 2);
        }

        if (resultBean.isPersonal()) {
            map.put("type", 1);
        } else {
            if (!StringUtil.isEmpty(resultBean.getSalesmanId())) {
                map.put("salemanId", resultBean.getSalesmanId());
            }
            if (!StringUtil.isEmpty(resultBean.getTeamId())) {
                map.put("teamId", resultBean.getTeamId());
            }
            map.put("type", 2);
        }
        String url = "https://gateway.example/ms/api/dwh/assistant/orders/kpi/ordersStatics";
        OkGo.<ResultObject<MachineSearchTypeOrderStaticsResponseBean>>post(url)
                .tag(mClassName)
                .upJson(new JSONObject(map))
                .execute(new JsonCallback<ResultObject<MachineSearchTypeOrderStaticsResponseBean>>() {
                    @Override
                    public void onSuccess(Response<ResultObject<MachineSearchTypeOrderStaticsResponseBean>> response) {
                        ResultObject<MachineSearchTypeOrderStaticsResponseBean> resultObject = response.body();
                        if (null != resultObject) {
                            // A body marked unsuccessful is passed on as an error with the
                            // server's message.
                            if (resultObject.isSuccess()) {
                                MachineSearchTypeOrderStaticsResponseBean responseBean = resultObject.getData();
                                listener.onSuccess(responseBean);
                            } else {
                                listener.onError(resultObject.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ResultObject<MachineSearchTypeOrderStaticsResponseBean>> response) {
                        super.onError(response);
                        listener.onError("");
                    }
                });
    }

    /**
     * Next page to request: reset to 1 on refresh and advanced only after a full page.
     */
    int pageNo = 1;

    private void requestListData() {
        // Same filters as requestOrdersStatics, plus paging.
        HashMap<String, Object> map = new HashMap<>();
        if (!StringUtil.isEmpty(resultBean.getGoodsCode())) {
            map.put("goodsCode", resultBean.getGoodsCode());
        }
        if (!StringUtil.isEmpty(resultBean.getStartTime())) {
            map.put("startTime", resultBean.getStartTime());
        }
        if (!StringUtil.isEmpty(resultBean.getEndTime())) {
            map.put("endTime", resultBean.getEndTime());
        }
        if (resultBean.isMachine()) {
            if (!StringUtil.isEmpty(resultBean.getMachineId())) {
                map.put("machineId", resultBean.getMachineId());
            }
            map.put("queryForm", 1);
        } else {
            if (!StringUtil.isEmpty(resultBean.getConsultantId())) {
                map.put("consultId", resultBean.getConsultantId());
            }
            map.put("queryForm", 2);
        }

        if (resultBean.isPersonal()) {
            map.put("type", 1);
        } else {
            if (!StringUtil.isEmpty(resultBean.getSalesmanId())) {
                map.put("salemanId", resultBean.getSalesmanId());
            }
            if (!StringUtil.isEmpty(resultBean.getTeamId())) {
                map.put("teamId", resultBean.getTeamId());
            }
            map.put("type", 2);
        }
        map.put("pageNo", pageNo);
        map.put("pageSize", MAX_PAGE);

        String url = "https://gateway.example/ms/api/dwh/assistant/orders/kpi/ordersQuery";
        OkGo.<ResultObject<MachineSearchTypeOrderResponseBean>>post(url)
                .tag(mClassName)
                .upJson(new JSONObject(map))
                .execute(new JsonCallback<ResultObject<MachineSearchTypeOrderResponseBean>>() {
                    @Override
                    public void onSuccess(Response<ResultObject<MachineSearchTypeOrderResponseBean>> response) {
                        ResultObject<MachineSearchTypeOrderResponseBean> resultObject = response.body();
                        if (null != resultObject) {
                            if (resultObject.isSuccess()) {
                                MachineSearchTypeOrderResponseBean responseBean = resultObject.getData();
                                // The page is held in the callback until the statistics return, so
                                // the header decision and the new rows reach the screen together.
                                if (null != responseBean) {
                                    // 请求订单统计
                                    requestOrdersStatics(new HeaderStaticsCallback(MachineSearchTypeResultActivity.this, responseBean));
                                } else {
                                    // A successful response with no data ends both animations as
                                    // failed and leaves the list unchanged.
                                    srl_refresh.finishRefresh(false);
                                    srl_refresh.finishLoadMore(false);
                                }
                            } else {
                                // A service failure shows the server message, ends both animations
                                // and drops the header.
                                ToastUtils.showToast(resultObject.getMsg());
                                srl_refresh.finishRefresh(false);
                                srl_refresh.finishLoadMore(false);
                                removeHeader();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ResultObject<MachineSearchTypeOrderResponseBean>> response) {
                        super.onError(response);
                        // A transport failure does the same without a message.
                        srl_refresh.finishRefresh(false);
                        srl_refresh.finishLoadMore(false);
                        removeHeader();
                    }
                });
    }

    /**
     * Empty page: no more data, and the list is cleared on page 1. Full page: rows are appended,
     * pageNo advances, and loading ends once the list reaches the total. Short page: no more data.
     * Example with total 25: page 1 gives 10 rows, 0+10≠25, so load-more stays open and pageNo
     * becomes 2. Page 2 brings the list to 20 and pageNo to 3. Page 3 gives 5 rows, and since
     * 20≠25 they are appended to reach 25.
     */
    final void handlerListData(MachineSearchTypeOrderResponseBean responseBean) {
        if (isNeedResetData) {
            // Load-more responses leave the refresh state alone.
            srl_refresh.finishRefresh(true);// 将刷新状态取消
        }
        if (responseBean.getTotal() == 0 || responseBean.getRows().size() == 0) {
            srl_refresh.finishLoadMoreWithNoMoreData();
            if (pageNo == 1) {
                orderBeanList.clear();
                adapter.notifyDataSetChanged();
            }
        } else {
            List<MachineSearchTypeOrderResponseBean.MachineSearchTypeOrderBean> orders = responseBean.getRows();
            if (orders.size() == MAX_PAGE) {
                // For a total of 20, the second full page makes 10+10==20 and closes load-more;
                // its rows are still appended and pageNo still advances.
                if (orderBeanList.size() + orders.size() == responseBean.getTotal()) {
                    srl_refresh.finishLoadMoreWithNoMoreData();
                } else {
                    srl_refresh.finishLoadMore(true);
                }
                pageNo += 1;
                orderBeanList.addAll(orders);
                adapter.notifyDataSetChanged();
            } else {
                srl_refresh.finishLoadMoreWithNoMoreData();
                // A short page is appended only if the list does not already hold the total.
                if (orderBeanList.size() != responseBean.getTotal()) {
                    orderBeanList.addAll(orders);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    final void addHeader() {
        // The toolbar background is hidden on every call, even when the header is already
        // attached.
        setupToolBarBg(false);

        if (isAddedHeader) {
            return;
        }
        isAddedHeader = true;
        adapter.addHeaderView(headerView);
    }

    final void removeHeader() {
        // The toolbar background is restored on every call, even when no header was attached.
        setupToolBarBg(true);
        if (!isAddedHeader) {
            return;
        }
        isAddedHeader = false;
        adapter.removeHeaderView(headerView);
    }

}
