/*
 * Shows a paged order list for one goods, time range and consultant query passed in as JSON, with
 * a header of sale and refund totals above the rows. The launch helpers put the query and three
 * permission flags into the intent, and beforeInitUI reads them back. Each refresh or load-more
 * first posts the list request; only after it succeeds is the statistics request sent, and the
 * page is then applied with the header shown (statistics ok) or removed (statistics failed).
 * pageNo, orderBeanList and isNeedResetData are shared by these callbacks and decide which
 * indicator is finished and whether rows are appended.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.app.library.widget.TextColorSizeHelper;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.OrderSearchGoodsResultAdapter;
import com.selnovio.SellerAssistant.callback.JsonCallback;
import com.selnovio.SellerAssistant.model.OrderQueryTypeResultBean;
import com.selnovio.SellerAssistant.model.OrderSearchGoodsListResponseBean;
import com.selnovio.SellerAssistant.model.machine.MachineSearchTypeOrderStaticsResponseBean;
import com.selnovio.SellerAssistant.utils.GsonUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OrderSearchGoodsResultActivity extends BaseActivity {

    /**
     * Bundle key for the JSON of an OrderQueryTypeResultBean, parsed into resultBean in
     * beforeInitUI.
     */
    private static final String QUERY_TYPE_RESULT = "QUERY_TYPE_RESULT";//用以列表查询

    private static final String IS_COLLECTION_VALID_QUERY = "IS_COLLECTION_VALID_QUERY";// 是否有acm查询采集的小程序订单权限
    private static final String IS_COLLECTION_VALID_CONFIRM_ORDER = "IS_COLLECTION_VALID_CONFIRM_ORDER";// 是否有acm修改采集的小程序订单状态权限
    private static final String IS_COLLECTION_VALID_SEND = "IS_COLLECTION_VALID_SEND";// 是否有acm发送小程序订单通知权限

    private boolean isCollectionValidQuery; // 是否有acm查询采集的小程序订单权限
    private boolean isCollectionValidConfirmOrder; // 是否有acm修改采集的小程序订单状态权限
    private boolean isCollectionValidSend; // 是否有acm发送小程序订单通知权限

    SmartRefreshLayout srl_refresh;

    /**
     * Parsed query whose fields build the bodies of both the list request and the statistics
     * request; stays null when the JSON extra is empty.
     */
    private OrderQueryTypeResultBean resultBean;

    /**
     * True while a pull-to-refresh request is running and false for load-more, so the callbacks
     * know whether to finish the refresh or the load-more indicator.
     */
    private boolean isNeedResetData = false;

    /**
     * Inflated once in setupHeaderView and reused; isAddedHeader keeps it from being added to the
     * adapter twice.
     */
    private View headerView;
    private boolean isAddedHeader = false;

    /**
     * Built over orderBeanList itself, so changing that list and calling notifyDataSetChanged is
     * what updates the screen.
     */
    private OrderSearchGoodsResultAdapter adapter;

    /**
     * Page size sent as pageSize, not a page count; a page with exactly 10 rows is taken to mean
     * more pages may follow.
     */
    private static final int MAX_PAGE = 10;
    private List<OrderSearchGoodsListResponseBean.OrderSearchGoodsRowBean> orderBeanList = new ArrayList<>();
    /**
     * Next 1-based page to request; reset to 1 on refresh and raised only after a full page is
     * applied.
     */
    int pageNo = 1;

    TextView tv_total;
    TextView tv_total_count;
    TextView tv_total_price;
    TextView tv_refund_count;
    TextView tv_refund_price;
    private RecyclerView rcv;

    private TextView tv_toolbar_center_text;
    private View v_tool_bar_bg;

    /**
     * Launch without permission flags; beforeInitUI then reads all three as false.
     */
    public static void openActivity(Context context, String resultJson) {
        Intent intent = new Intent(context, OrderSearchGoodsResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(QUERY_TYPE_RESULT, resultJson);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Launch with the flags that handlerListData copies onto rows whose orderFrom is 1.
     */
    public static void openActivity(Context context, String resultJson, boolean isQueryValid, boolean isConfirmOrderValid, boolean isSendValid) {
        Intent intent = new Intent(context, OrderSearchGoodsResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(QUERY_TYPE_RESULT, resultJson);
        bundle.putBoolean(IS_COLLECTION_VALID_QUERY, isQueryValid);
        bundle.putBoolean(IS_COLLECTION_VALID_CONFIRM_ORDER, isConfirmOrderValid);
        bundle.putBoolean(IS_COLLECTION_VALID_SEND, isSendValid);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_machine_search_type_result;
    }

    @Override
    protected void beforeInitUI(Bundle bundle) {
        // An empty or missing extra leaves resultBean unset.
        String jsonStr = bundle.getString(QUERY_TYPE_RESULT);
        if (!StringUtil.isEmpty(jsonStr)) {
            resultBean = GsonUtils.fromJson(jsonStr, OrderQueryTypeResultBean.class);
        }

        isCollectionValidQuery = bundle.getBoolean(IS_COLLECTION_VALID_QUERY, false);
        isCollectionValidConfirmOrder = bundle.getBoolean(IS_COLLECTION_VALID_CONFIRM_ORDER, false);
        isCollectionValidSend = bundle.getBoolean(IS_COLLECTION_VALID_SEND, false);
    }

    @Override
    protected boolean isHideStatusBar() {
        return true;
    }

    @Override
    protected void initUI() {
        // The base title bar is hidden because the layout supplies its own toolbar with a back
        // button.
        mTitleBar.setVisibility(View.GONE);

        v_tool_bar_bg = findView(R.id.v_tool_bar_bg);
        // The toolbar background view is shown until addHeader hides it.
        setupToolBarBg(true);

        tv_toolbar_center_text = findView(R.id.tv_toolbar_center_text);
        tv_toolbar_center_text.setText("查询结果");

        // The header is inflated now but attached only after statistics load.
        setupHeaderView();

        srl_refresh = findView(R.id.srl_refresh);

        adapter = new OrderSearchGoodsResultAdapter(orderBeanList);
        // The adapter shows this view whenever the list has no rows.
        adapter.setEmptyView(getEmptyView());

        rcv = findView(com.app.base.R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(mActivity));
        rcv.setAdapter(adapter);

        setupRefreshView();
        // autoRefresh fires the refresh listener, which makes the first request, so there is no
        // separate initial load.
        srl_refresh.autoRefresh();

        addClick(R.id.rl_toolbar_back);
    }

    @Override
    protected void onClick(int id, View v) {
        // Repeated fast taps are ignored so the back action runs once.
        if (isFastDoubleClick()) return;

        if (id == R.id.rl_toolbar_back) {
            finish();
        }
    }

    /**
     * true shows the toolbar background view and false hides it; removeHeader passes true and
     * addHeader passes false.
     */
    private void setupToolBarBg(boolean showTrans) {
        if (!showTrans) {
            v_tool_bar_bg.setVisibility(View.GONE);
        } else {
            v_tool_bar_bg.setVisibility(View.VISIBLE);
        }
    }

    private void setupRefreshView() {

        // Refresh clears the rows and resets pageNo before requesting, so handlerListData appends
        // page 1 onto an empty list.
        srl_refresh.setOnRefreshListener(refreshLayout -> {
            // 设置当刷新
            isNeedResetData = true;
            pageNo = 1;
            orderBeanList.clear();
            adapter.notifyDataSetChanged();
            requestListData();
        });

        // Load-more keeps pageNo, which handlerListData already moved past the last full page.
        srl_refresh.setOnLoadMoreListener(refreshLayout -> {
            isNeedResetData = false;
            requestListData();
        });
    }

    /**
     * Empty state with the text tip hidden and only the no-result image shown.
     */
    private View getEmptyView() {
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.comm_no_data, null);
        emptyView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.app_F7F7F7));
        ImageView ivNoData = emptyView.findViewById(R.id.iv_no_data);
        TextView tvTips = emptyView.findViewById(R.id.tv_no_data);
        tvTips.setVisibility(View.GONE);
        ivNoData.setImageResource(R.mipmap.icon_machine_search_type_result_none);
        return emptyView;
    }

    private void setupHeaderView() {
        headerView = LayoutInflater.from(mActivity).inflate(R.layout.layout_machine_search_type_result_header, null);

        tv_total = headerView.findViewById(R.id.tv_total);
        tv_total_count = headerView.findViewById(R.id.tv_total_count);
        tv_total_price = headerView.findViewById(R.id.tv_total_price);

        tv_refund_count = headerView.findViewById(R.id.tv_refund_count);
        tv_refund_price = headerView.findViewById(R.id.tv_refund_price);
    }

    /**
     * Callback that lets the list response wait for the statistics request before the page is
     * applied.
     */
    interface MachineSearchTypeOrdersStaticsListener {
        void onSuccess(MachineSearchTypeOrderStaticsResponseBean bean);

        void onError(String errMsg);
    }

    /**
     * Sends the same filters as requestListData without paging; empty goodsCode, startTime,
     * endTime or consultId are left out, and a failure is reported as one fixed message.
     */
    final void requestOrdersStatics(MachineSearchTypeOrdersStaticsListener listener) {
        Map<String, Object> requestBeanMap = new HashMap<>();
        if (!StringUtil.isEmpty(resultBean.getGoodsCode())) {
            requestBeanMap.put("goodsCode", resultBean.getGoodsCode());
        }
        if (!StringUtil.isEmpty(resultBean.getStartTime())) {
            requestBeanMap.put("startTime", resultBean.getStartTime());
        }
        if (!StringUtil.isEmpty(resultBean.getEndTime())) {
            requestBeanMap.put("endTime", resultBean.getEndTime());
        }
        if (!StringUtil.isEmpty(resultBean.getConsultId())) {
            requestBeanMap.put("consultId", resultBean.getConsultId());
        }
        // orderFrom is always sent, even when the other filters are empty.
        requestBeanMap.put("orderFrom", resultBean.getOrderFrom());

        // Tagged with the class name so requests can be cancelled together by that tag.
        OkGo.<MachineSearchTypeOrderStaticsResponseBean>post("https://gateway.shop.example/ms/api/dwh/assistant/orders/orderQuery/statics")
                .tag(mClassName)
                .upJson(new JSONObject(requestBeanMap))
                .execute(new JsonCallback<MachineSearchTypeOrderStaticsResponseBean>() {
                    @Override
                    public void onSuccess(Response<MachineSearchTypeOrderStaticsResponseBean> response) {
                        MachineSearchTypeOrderStaticsResponseBean responseBean = response.body();

                        listener.onSuccess(responseBean);
                    }

                    @Override
                    public void onError(Response<MachineSearchTypeOrderStaticsResponseBean> response) {
                        super.onError(response);
                        listener.onError("查询订单数据/订单支付价格等信息失败");
                    }
                });
    }

    private void requestListData() {
        Map<String, Object> requestBeanMap = new HashMap<>();
        if (!StringUtil.isEmpty(resultBean.getGoodsCode())) {
            requestBeanMap.put("goodsCode", resultBean.getGoodsCode());
        }
        if (!StringUtil.isEmpty(resultBean.getStartTime())) {
            requestBeanMap.put("startTime", resultBean.getStartTime());
        }
        if (!StringUtil.isEmpty(resultBean.getEndTime())) {
            requestBeanMap.put("endTime", resultBean.getEndTime());
        }
        if (!StringUtil.isEmpty(resultBean.getConsultId())) {
            requestBeanMap.put("consultId", resultBean.getConsultId());
        }
        requestBeanMap.put("orderFrom", resultBean.getOrderFrom());

        // Paging fields exist only on the list request, not on the statistics request.
        requestBeanMap.put("pageNo", pageNo);
        requestBeanMap.put("pageSize", MAX_PAGE);

        OkGo.<OrderSearchGoodsListResponseBean>post("https://gateway.shop.example/ms/api/dwh/assistant/orders/orderQuery/orders")
                .tag(mClassName)
                .upJson(new JSONObject(requestBeanMap))
                .execute(new JsonCallback<OrderSearchGoodsListResponseBean>() {
                    @Override
                    public void onSuccess(Response<OrderSearchGoodsListResponseBean> response) {
                        OrderSearchGoodsListResponseBean responseBean = response.body();
                        // The statistics call is chained inside the list success, so rows and
                        // totals reach the screen together; statistics are never requested when
                        // the list call fails.
                        requestOrdersStatics(new MachineSearchTypeOrdersStaticsListener() {
                            @Override
                            public void onSuccess(MachineSearchTypeOrderStaticsResponseBean bean) {
                                addHeader();
                                // The order count comes from the list response total, not from the
                                // statistics.
                                tv_total.setText(responseBean.getTotal() + "");

                                // The count and its unit are styled apart: a sale total of 35
                                // gives "35个", with "35" at 22dp and "个" at 14dp, both #333333.
                                String totalCount = bean.getSaleTotalNumber() + "";
                                String totalCountDesc = totalCount + "个";
                                List<TextColorSizeHelper.SpanInfo> totalSaleCountSpans = new ArrayList<>();
                                totalSaleCountSpans.add(new TextColorSizeHelper.SpanInfo(totalCount, dpToPx(22), Color.parseColor("#333333"), true, true));
                                totalSaleCountSpans.add(new TextColorSizeHelper.SpanInfo("个", dpToPx(14), Color.parseColor("#333333"), false, true));

                                String refundCount = bean.getRefundTotalNumber() + "";
                                String refundCountDesc = refundCount + "个";
                                List<TextColorSizeHelper.SpanInfo> totalRefundCountSpans = new ArrayList<>();
                                totalRefundCountSpans.add(new TextColorSizeHelper.SpanInfo(refundCount, dpToPx(22), Color.parseColor("#333333"), true, true));
                                totalRefundCountSpans.add(new TextColorSizeHelper.SpanInfo("个", dpToPx(14), Color.parseColor("#333333"), false, true));

                                tv_total_count.setText(TextColorSizeHelper.getTextSpan(mActivity, totalCountDesc, totalSaleCountSpans));
                                // Amounts are shown as the preformatted strings from the
                                // statistics response.
                                tv_total_price.setText(bean.getSaleTotalAmountStr());

                                tv_refund_count.setText(TextColorSizeHelper.getTextSpan(mActivity, refundCountDesc, totalRefundCountSpans));
                                tv_refund_price.setText(bean.getRefundTotalAmountStr());

                                handlerListData(responseBean);
                            }

                            @Override
                            public void onError(String errMsg) {
                                // On statistics failure the header is removed and the toolbar
                                // background shown again, but the page of rows is still applied.
                                removeHeader();
                                handlerListData(responseBean);
                            }
                        });
                    }

                    @Override
                    public void onError(Response<OrderSearchGoodsListResponseBean> response) {
                        super.onError(response);
                        // Finishes whichever indicator matches the request kind, marked as failed,
                        // then shows the failure state.
                        if (isNeedResetData) {
                            srl_refresh.finishRefresh(false);
                        } else {
                            srl_refresh.finishLoadMore(false);
                        }
                        setStateViewState(STATE_FAIL_EXC);
                    }
                });
    }

    /**
     * Finishes the refresh, copies permission flags onto rows, then appends the page and sets the
     * load-more state from its size and the total.
     */
    final void handlerListData(OrderSearchGoodsListResponseBean responseBean) {
        if (isNeedResetData) {
            srl_refresh.finishRefresh(true);
        }

        // 如果是采集的小程序订单
        for (OrderSearchGoodsListResponseBean.OrderSearchGoodsRowBean row : responseBean.getRows()) {
            // Only rows with orderFrom 1 take this screen's permission flags; other rows keep
            // their own.
            if (row.getOrderFrom() == 1) {
                row.setCollectionValidQuery(isCollectionValidQuery);
                row.setCollectionValidConfirmOrder(isCollectionValidConfirmOrder);
                row.setCollectionValidSend(isCollectionValidSend);
            }
        }

        // Both a non-zero total and a non-empty page are required; otherwise the else branch ends
        // paging.
        if (responseBean.getTotal() != 0 && responseBean.getRows().size() != 0) {
            // 返回非0
            if (responseBean.getRows().size() == MAX_PAGE) {
                // With total 20, 10 rows loaded and a full page of 10, 10 + 10 = 20, so paging
                // ends; with total 25 more may follow.
                if (orderBeanList.size() + responseBean.getRows().size() == responseBean.getTotal()) {
                    srl_refresh.finishLoadMoreWithNoMoreData();
                } else {
                    srl_refresh.finishLoadMore(true);
                }
                // pageNo advances after every full page, including the one that reaches the total.
                pageNo++;

                orderBeanList.addAll(responseBean.getRows());
                adapter.notifyDataSetChanged();
            } else {
                // A short page is treated as the last one.
                srl_refresh.finishLoadMoreWithNoMoreData();

                // The page is added only while the loaded count differs from the total: with total
                // 13 and 10 loaded, 3 rows are added to reach 13; if 13 are already loaded the
                // page is dropped.
                if (orderBeanList.size() != responseBean.getTotal()) {
                    orderBeanList.addAll(responseBean.getRows());
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            // An empty page or zero total ends paging; on page 1 the list is cleared so the empty
            // view appears.
            srl_refresh.finishLoadMoreWithNoMoreData();

            if (pageNo == 1) {
                orderBeanList.clear();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Hides the toolbar background on every call but adds the header only once.
     */
    final void addHeader() {
        setupToolBarBg(false);

        if (isAddedHeader) return;
        isAddedHeader = true;

        adapter.addHeaderView(headerView);
    }

    /**
     * Shows the toolbar background on every call and removes the header only if it was added.
     */
    final void removeHeader() {
        setupToolBarBg(true);

        if (!isAddedHeader) return;
        isAddedHeader = false;

        adapter.removeHeaderView(headerView);
    }
}
