/*
 * Picker that searches, by keyword, consultants of this shop, consultants of other shops or goods
 * names, as set by the search type given at launch, and returns the tapped item by posting
 * OrderSearchGoodsWithConsultantEvent before closing. Typing only stores the keyword and clears
 * results; refresh and load-more are enabled only for a non-empty keyword, and onClickSearch
 * starts a search by triggering a refresh. requestData dispatches on the search type, and both
 * request paths share pageNo, isNeedResetData and queryTypeBeans, append pages of 20 and wrap
 * every result with the search type and queryType.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.OrderSearchGoodsWithConsultantAdapter;
import com.selnovio.SellerAssistant.callback.JsonCallback;
import com.selnovio.SellerAssistant.enums.OrderSearchGoodsTypeEnum;
import com.selnovio.SellerAssistant.event.OrderSearchGoodsWithConsultantEvent;
import com.selnovio.SellerAssistant.model.OrderSearchGoodsWithConsultantQueryTypeBean;
import com.selnovio.SellerAssistant.model.machine.QueryConsultantBean;
import com.selnovio.SellerAssistant.model.machine.QueryGoodsResponseBean;
import com.selnovio.business.search.widget.SearchRelationView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

// 按咨询员（本商户/其他商户）或商品名称搜索，选中后通过事件回传
public class OrderSearchGoodsWithConsultantActivity extends BaseActivity implements SearchRelationView.OnSearchListener {

    private static final String SEARCH_TYPE = "SEARCH_TYPE";
    private static final String QUERY_TYPE = "QUERY_TYPE"; // 查询来源类型
    /**
     * Default used until beforeInitUI reads the type from the launch extras.
     */
    private OrderSearchGoodsTypeEnum mSearchType = OrderSearchGoodsTypeEnum.SHOP_CONSULTANT;
    /**
     * Copied unchanged onto every wrapped result, so whoever handles the posted event sees which
     * query opened this picker.
     */
    private int queryType; // 查询类型

    private SearchRelationView srv_search_view;

    SmartRefreshLayout srl_refresh;
    OrderSearchGoodsWithConsultantAdapter adapter;
    /**
     * Backing list of the adapter, filled by parseConsultantResponseData or parseGoodsData.
     */
    List<OrderSearchGoodsWithConsultantQueryTypeBean> queryTypeBeans = new ArrayList<>();

    int pageNo = 1;
    /**
     * True for pull-to-refresh and false for load-more; tells the callbacks which indicator to
     * finish.
     */
    boolean isNeedResetData = false;

    /**
     * Last text from the search view; null until the first text change.
     */
    private String keyword;

    private RecyclerView rcv;

    /**
     * Note the argument order: queryType comes before searchType.
     */
    public static void openActivity(Context context, int queryType, int searchType) {
        Intent intent = new Intent(context, OrderSearchGoodsWithConsultantActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(SEARCH_TYPE, searchType);
        bundle.putInt(QUERY_TYPE, queryType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_machine_search_type;
    }

    @Override
    protected void beforeInitUI(Bundle bundle) {
        // A missing search type extra falls back to the code of SHOP_CONSULTANT.
        mSearchType = OrderSearchGoodsTypeEnum.getTypeEnum(
                bundle.getInt(SEARCH_TYPE, OrderSearchGoodsTypeEnum.SHOP_CONSULTANT.getCode()));
        queryType = bundle.getInt(QUERY_TYPE, 0);
    }

    @Override
    protected void initUI() {
        srv_search_view = findView(R.id.srv_search_view);
        srv_search_view.setSearchViewListener(this);

        srl_refresh = findView(R.id.srl_refresh);
        adapter = new OrderSearchGoodsWithConsultantAdapter(queryTypeBeans);
        adapter.setEmptyView(setupEmptyView());

        rcv = findView(com.app.base.R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(mActivity));
        rcv.setAdapter(adapter);
        // A tap posts that item and closes, so at most one item is returned per opening.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            OrderSearchGoodsWithConsultantEvent.post(adapter.getItem(position));
            finish();
        });

        setupTitle();
        setupRefreshView();
    }

    private View setupEmptyView() {
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.comm_no_data, null);
        TextView tv_no_data = emptyView.findViewById(R.id.tv_no_data);

        // Both consultant types share one empty message; goods have their own.
        switch (mSearchType) {
            case SHOP_CONSULTANT:
            case OTHER_CONSULTANT:
                tv_no_data.setText("暂无咨询员记录");
                break;
            case GOODS_NAME:
                tv_no_data.setText("暂无商品记录");
                break;
        }

        return emptyView;
    }

    private void setupTitle() {
        switch (mSearchType) {
            case SHOP_CONSULTANT:
            case OTHER_CONSULTANT:
                setTitle("咨询员搜索");
                break;
            case GOODS_NAME:
                setTitle("商品搜索");
                break;
        }
    }

    private void setupRefreshView() {
        // Both gestures stay off until onTextChanged sees a non-empty keyword.
        srl_refresh.setEnableRefresh(false);
        srl_refresh.setEnableLoadMore(false);

        // Refresh resets pageNo and clears the rows so the first page starts a fresh list.
        srl_refresh.setOnRefreshListener(refreshLayout -> {
            // 设置当刷新
            isNeedResetData = true;
            pageNo = 1;
            queryTypeBeans.clear();
            adapter.notifyDataSetChanged();
            requestData();
        });

        srl_refresh.setOnLoadMoreListener(refreshLayout -> {
            isNeedResetData = false;
            requestData();
        });
    }

    /**
     * SHOP_CONSULTANT calls requestConsultant(true) and OTHER_CONSULTANT calls
     * requestConsultant(false); goods use their own request.
     */
    private void requestData() {
        switch (mSearchType) {
            case SHOP_CONSULTANT:
                requestConsultant(true);
                break;
            case OTHER_CONSULTANT:
                requestConsultant(false);
                break;
            case GOODS_NAME:
                requestGoodsName();
                break;
        }
    }

    /**
     * Posts a JSON body with pageNumber, a fixed pageSize of 20 and, when the keyword is
     * non-empty, searchName.
     */
    private void requestConsultant(boolean isShop) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("pageNumber", pageNo);
        requestParams.put("pageSize", 20);
        if (!StringUtil.isEmpty(keyword)) {
            requestParams.put("searchName", keyword);
        }

        OkGo.<List<QueryConsultantBean>>post("https://gateway.shop.example/ms/api/users/doctor/searchSalemanDoc")
                .tag(mClassName)
                .upJson(new JSONObject(requestParams))
                .execute(new JsonCallback<List<QueryConsultantBean>>() {
                    @Override
                    public void onSuccess(Response<List<QueryConsultantBean>> response) {
                        List<QueryConsultantBean> consultantBeans = response.body();

                        // A refresh finishes its indicator before the page is examined.
                        if (isNeedResetData) {
                            srl_refresh.finishRefresh(true);
                        }

                        // A null or empty body ends paging; on page 1 the list, already cleared,
                        // is redrawn so the empty view shows.
                        if (consultantBeans == null || consultantBeans.size() == 0) {
                            srl_refresh.finishLoadMoreWithNoMoreData();
                            if (pageNo == 1) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A full page means more may follow: 20 rows move pageNo from 1 to 2,
                            // while 7 rows end paging and pageNo stays.
                            if (consultantBeans.size() == 20) {
                                srl_refresh.finishLoadMore(true);
                                pageNo++;

                                queryTypeBeans.addAll(parseConsultantResponseData(consultantBeans));
                                adapter.notifyDataSetChanged();
                            } else {
                                srl_refresh.finishLoadMoreWithNoMoreData();

                                queryTypeBeans.addAll(parseConsultantResponseData(consultantBeans));
                                adapter.notifyDataSetChanged();
                            }
                        }

                        // The success state is set even when no rows came back.
                        setStateViewState(STATE_SUCCESS);
                    }

                    @Override
                    public void onError(Response<List<QueryConsultantBean>> response) {
                        super.onError(response);
                        // Finishes the indicator matching the request kind, marked as failed.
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
     * Goods search is a GET with query parameters; its page field is pageNo, while the consultant
     * search sends pageNumber.
     */
    private void requestGoodsName() {
        HttpParams httpParams = new HttpParams();
        if (!StringUtil.isEmpty(keyword)) {
            httpParams.put("keyword", keyword);
        }
        httpParams.put("pageNo", pageNo);
        httpParams.put("pageSize", 20);

        OkGo.<List<QueryGoodsResponseBean.GoodsDetailBean>>get("https://gateway.shop.example/ms/api/goods/goodsMain/getBaseInfoByKeyword")
                .tag(mClassName)
                .params(httpParams)
                .execute(new JsonCallback<List<QueryGoodsResponseBean.GoodsDetailBean>>() {
                    @Override
                    public void onSuccess(Response<List<QueryGoodsResponseBean.GoodsDetailBean>> response) {
                        List<QueryGoodsResponseBean.GoodsDetailBean> consultantBeans = response.body();

                        if (isNeedResetData) {
                            srl_refresh.finishRefresh(true);
                        }

                        // Same paging rules as the consultant search: null or empty ends paging,
                        // 20 rows advance pageNo, fewer end it.
                        if (consultantBeans == null || consultantBeans.size() == 0) {
                            srl_refresh.finishLoadMoreWithNoMoreData();
                            if (pageNo == 1) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            if (consultantBeans.size() == 20) {
                                srl_refresh.finishLoadMore(true);
                                pageNo++;

                                queryTypeBeans.addAll(parseGoodsData(consultantBeans));
                                adapter.notifyDataSetChanged();
                            } else {
                                srl_refresh.finishLoadMoreWithNoMoreData();

                                queryTypeBeans.addAll(parseGoodsData(consultantBeans));
                                adapter.notifyDataSetChanged();
                            }
                        }

                        setStateViewState(STATE_SUCCESS);
                    }

                    @Override
                    public void onError(Response<List<QueryGoodsResponseBean.GoodsDetailBean>> response) {
                        super.onError(response);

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
     * Wraps each consultant, in order, with the current search type and queryType so the adapter
     * and the event receiver can tell result kinds apart.
     */
    final ArrayList<OrderSearchGoodsWithConsultantQueryTypeBean> parseConsultantResponseData(List<QueryConsultantBean> consultantBeans) {
        ArrayList<OrderSearchGoodsWithConsultantQueryTypeBean> result = new ArrayList<>();
        for (QueryConsultantBean bean : consultantBeans) {
            OrderSearchGoodsWithConsultantQueryTypeBean queryTypeBean = new OrderSearchGoodsWithConsultantQueryTypeBean();
            queryTypeBean.setTypeEnum(mSearchType);
            queryTypeBean.setConsultantBean(bean);
            queryTypeBean.setQueryType(queryType);
            result.add(queryTypeBean);
        }
        return result;
    }

    /**
     * Same wrapping as for consultants, but the goods detail is stored in place of a consultant.
     */
    final ArrayList<OrderSearchGoodsWithConsultantQueryTypeBean> parseGoodsData(List<QueryGoodsResponseBean.GoodsDetailBean> goodsNameBeans) {
        ArrayList<OrderSearchGoodsWithConsultantQueryTypeBean> result = new ArrayList<>();
        for (QueryGoodsResponseBean.GoodsDetailBean bean : goodsNameBeans) {
            OrderSearchGoodsWithConsultantQueryTypeBean queryTypeBean = new OrderSearchGoodsWithConsultantQueryTypeBean();
            queryTypeBean.setTypeEnum(mSearchType);
            queryTypeBean.setGoodsBean(bean);
            queryTypeBean.setQueryType(queryType);
            result.add(queryTypeBean);
        }
        return result;
    }

    /**
     * Sends no request: it stores the keyword, resets to page 1, clears the rows and enables
     * refresh and load-more only when the keyword is non-empty.
     */
    @Override
    public void onTextChanged(String keyword) {
        this.keyword = keyword;
        pageNo = 1;
        queryTypeBeans.clear();
        adapter.notifyDataSetChanged();
        srl_refresh.setEnableRefresh(!StringUtil.isEmpty(this.keyword));
        srl_refresh.setEnableLoadMore(!StringUtil.isEmpty(this.keyword));
    }

    @Override
    public void onClickSearch() {
        // 条件查询
        if (!StringUtil.isEmpty(keyword)) {
            srl_refresh.autoRefresh();
        }
    }
}
