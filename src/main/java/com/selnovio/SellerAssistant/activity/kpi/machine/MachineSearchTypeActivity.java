/*
 * Searches one kind of record in pages of 20: machines, consultants, salesmen or goods, chosen by
 * the QueryTypeEnum code in the extras. It posts the tapped row as MachineQueryDetailEvent and
 * closes. Typing only stores the keyword and clears the list; pressing search calls autoRefresh.
 * The refresh listener resets pageNo and calls requestData, which sends one of four requests
 * depending on mTypeEnum. Each success turns its rows into QueryTypeBean and passes them to
 * applyPage, and each failure goes to finishFailed. isNeedResetData, set by the listener that
 * started the request, tells both of them which indicator to close.
 */
package com.selnovio.SellerAssistant.activity.kpi.machine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.http.api.API_NET;
import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.machine.MachineSearchTypeAdapter;
import com.selnovio.SellerAssistant.callback.JsonCallback;
import com.selnovio.SellerAssistant.event.MachineQueryDetailEvent;
import com.selnovio.SellerAssistant.model.ResultObject;
import com.selnovio.SellerAssistant.model.machine.QueryConsultantBean;
import com.selnovio.SellerAssistant.model.machine.QueryGoodsResponseBean;
import com.selnovio.SellerAssistant.model.machine.QueryMachineResponseBean;
import com.selnovio.SellerAssistant.model.machine.QueryTeamSalesmanResponseBean;
import com.selnovio.SellerAssistant.model.machine.QueryTypeBean;
import com.selnovio.SellerAssistant.model.machine.QueryTypeEnum;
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

/**
 * 销量查询的条件选择：按关键字搜索售货机、咨询员、业务员或商品，选中后通过 MachineQueryDetailEvent 回传并关闭。
 */
public class MachineSearchTypeActivity extends BaseActivity implements SearchRelationView.OnSearchListener {

    private static final String QUERY_TYPE = "QUERY_TYPE";
    private static final String TEAM_ID = "TEAM_ID";
    /**
     * Sent as the page size of every request. applyPage compares the returned row count with it to
     * decide whether another page exists.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Same kind that beforeInitUI falls back to when the extras carry no QUERY_TYPE.
     */
    private QueryTypeEnum mTypeEnum = QueryTypeEnum.PERSONAL_MACHINE;
    private String mTeamId;
    private String keyword;

    private SearchRelationView srv_search_view;
    private SmartRefreshLayout srl_refresh;
    private RecyclerView rcv;
    private MachineSearchTypeAdapter adapter;
    private final List<QueryTypeBean> queryTypeBeans = new ArrayList<>();

    /**
     * Next page to ask for. Refresh and a keyword change reset it to 1, and it advances only after
     * a full page arrives.
     */
    private int pageNo = 1;
    /**
     * True when the running request came from pull-to-refresh, false for load-more. It decides
     * whether the refresh or the load-more indicator is closed.
     */
    private boolean isNeedResetData = false;

    /**
     * queryType is a QueryTypeEnum code; teamId is only sent for the team kinds.
     */
    public static void openActivity(Context context, int queryType, String teamId) {
        Intent intent = new Intent(context, MachineSearchTypeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(QUERY_TYPE, queryType);
        bundle.putString(TEAM_ID, teamId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_machine_search_type;
    }

    @Override
    protected void beforeInitUI(Bundle bundle) {
        mTypeEnum = QueryTypeEnum.getTypeEnum(bundle.getInt(QUERY_TYPE, QueryTypeEnum.PERSONAL_MACHINE.getCode()));
        mTeamId = bundle.getString(TEAM_ID);
    }

    @Override
    protected void initUI() {
        setTitle(mTypeEnum.getStr() + "搜索");

        srv_search_view = findView(R.id.srv_search_view);
        srv_search_view.setSearchViewListener(this);

        srl_refresh = findView(R.id.srl_refresh);
        adapter = new MachineSearchTypeAdapter(queryTypeBeans);
        adapter.setEmptyView(setupEmptyView());

        rcv = findView(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(mActivity));
        rcv.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            // The chosen row goes back to the caller only through the event, not through an
            // activity result.
            MachineQueryDetailEvent.post(queryTypeBeans.get(position));
            finish();
        });

        setupRefreshView();
        // The first page is loaded without a keyword, so the user can pick without typing.
        srl_refresh.autoRefresh();
    }

    private View setupEmptyView() {
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.comm_no_data, null);
        TextView tv_no_data = emptyView.findViewById(R.id.tv_no_data);
        tv_no_data.setText("暂无" + mTypeEnum.getStr() + "记录");
        return emptyView;
    }

    private void setupRefreshView() {
        srl_refresh.setOnRefreshListener(refreshLayout -> {
            // The flag is set and pageNo is reset before requestData, because baseParams reads
            // pageNo and applyPage reads the flag.
            isNeedResetData = true;
            pageNo = 1;
            // Clearing and notifying first removes stale rows at once instead of when the response
            // arrives.
            queryTypeBeans.clear();
            adapter.notifyDataSetChanged();
            requestData();
        });
        srl_refresh.setOnLoadMoreListener(refreshLayout -> {
            // pageNo is left alone: applyPage already advanced it after the last full page.
            isNeedResetData = false;
            requestData();
        });
    }

    private boolean isTeam() {
        // Only these three kinds count as team. All others are sent as type 1 and never send a
        // teamId.
        return mTypeEnum == QueryTypeEnum.TEAM_MACHINE || mTypeEnum == QueryTypeEnum.TEAM_CONSULTANT
                || mTypeEnum == QueryTypeEnum.TEAM_SALESMAN;
    }

    private void requestData() {
        // The default branch covers goods and any kind not listed, sending it to requestGoods.
        switch (mTypeEnum) {
            case PERSONAL_MACHINE:
            case TEAM_MACHINE:
                requestMachine();
                break;
            case PERSONAL_CONSULTANT:
            case TEAM_CONSULTANT:
                requestConsultant();
                break;
            case TEAM_SALESMAN:
                requestSalesman();
                break;
            default:
                requestGoods();
                break;
        }
    }

    /**
     * Paging parameters plus the keyword, and the team and query kind (1 personal, 2 team).
     */
    private Map<String, Object> baseParams(String pageKey) {
        // A team machine search on page 2 with keyword "ab" and team "t1" sends {pageNo:2,
        // pageSize:20, searchName:"ab", type:2, teamId:"t1"}. A personal search with no keyword
        // sends {pageNo:1, pageSize:20, type:1}. Consultants use the key "pageNumber" instead of
        // "pageNo".
        Map<String, Object> map = new HashMap<>();
        map.put(pageKey, pageNo);
        map.put("pageSize", PAGE_SIZE);
        if (!StringUtil.isEmpty(keyword)) {
            map.put("searchName", keyword);
        }
        map.put("type", isTeam() ? 2 : 1);
        if (isTeam() && !StringUtil.isEmpty(mTeamId)) {
            map.put("teamId", mTeamId);
        }
        return map;
    }

    /**
     * API_NET.QueryMyMachine for the user's own machines; the team's under API_NET.QueryTeamMachine
     * followed by the team id.
     */
    private void requestMachine() {
        // With no team id, the team address is the bare QueryTeamMachine prefix.
        String url = isTeam() ? API_NET.QueryTeamMachine + teamIdSegment() : API_NET.QueryMyMachine;
        OkGo.<ResultObject<List<QueryMachineResponseBean>>>post(url)
                .tag(mClassName)
                .upJson(new JSONObject(baseParams("pageNo")))
                .execute(new JsonCallback<ResultObject<List<QueryMachineResponseBean>>>() {
                    @Override
                    public void onSuccess(Response<ResultObject<List<QueryMachineResponseBean>>> response) {
                        ResultObject<List<QueryMachineResponseBean>> result = response.body();
                        // A missing body or an unsuccessful flag counts as failure: the server
                        // message is shown if there is one, no rows are added, and the indicator
                        // closes as failed.
                        if (result == null || !result.isSuccess()) {
                            if (result != null && !StringUtil.isEmpty(result.getMsg())) {
                                showMessage(result.getMsg());
                            }
                            finishFailed();
                            return;
                        }
                        List<QueryTypeBean> beans = new ArrayList<>();
                        // Null data is treated as an empty page, so applyPage ends paging.
                        if (result.getData() != null) {
                            for (QueryMachineResponseBean machine : result.getData()) {
                                QueryTypeBean bean = newBean();
                                bean.setMachineBean(machine);
                                beans.add(bean);
                            }
                        }
                        applyPage(beans);
                    }

                    @Override
                    public void onError(Response<ResultObject<List<QueryMachineResponseBean>>> response) {
                        super.onError(response);
                        finishFailed();
                    }
                });
    }

    /**
     * A page of the team's salesmen: API_NET.QuerySalemanPage followed by the team id.
     */
    private void requestSalesman() {
        OkGo.<ResultObject<QueryTeamSalesmanResponseBean>>post(API_NET.QuerySalemanPage + teamIdSegment())
                .tag(mClassName)
                .upJson(new JSONObject(baseParams("pageNo")))
                .execute(new JsonCallback<ResultObject<QueryTeamSalesmanResponseBean>>() {
                    @Override
                    public void onSuccess(Response<ResultObject<QueryTeamSalesmanResponseBean>> response) {
                        ResultObject<QueryTeamSalesmanResponseBean> result = response.body();
                        if (result == null || !result.isSuccess()) {
                            if (result != null && !StringUtil.isEmpty(result.getMsg())) {
                                showMessage(result.getMsg());
                            }
                            finishFailed();
                            return;
                        }
                        List<QueryTypeBean> beans = new ArrayList<>();
                        // Salesman rows sit under data.getRows(). A null at either level gives an
                        // empty page.
                        if (result.getData() != null && result.getData().getRows() != null) {
                            for (QueryTeamSalesmanResponseBean.TeamSalesmanBean salesman : result.getData().getRows()) {
                                QueryTypeBean bean = newBean();
                                bean.setTeamSalesmanBean(salesman);
                                beans.add(bean);
                            }
                        }
                        applyPage(beans);
                    }

                    @Override
                    public void onError(Response<ResultObject<QueryTeamSalesmanResponseBean>> response) {
                        super.onError(response);
                        finishFailed();
                    }
                });
    }

    private String teamIdSegment() {
        // Returns "" for a null or empty id, so the URL concatenation never appends the text
        // "null".
        return StringUtil.isEmpty(mTeamId) ? "" : mTeamId;
    }

    /**
     * Same consultant search as the order query (bare array, "pageNumber" paging).
     */
    private void requestConsultant() {
        OkGo.<List<QueryConsultantBean>>post("https://gateway.shop.example/ms/api/users/doctor/searchSalemanDoc")
                .tag(mClassName)
                .upJson(new JSONObject(baseParams("pageNumber")))
                .execute(new JsonCallback<List<QueryConsultantBean>>() {
                    @Override
                    public void onSuccess(Response<List<QueryConsultantBean>> response) {
                        // This response is a bare list with no success flag. Any parsed body
                        // counts as success, and a null body gives an empty page.
                        List<QueryTypeBean> beans = new ArrayList<>();
                        if (response.body() != null) {
                            for (QueryConsultantBean consultant : response.body()) {
                                QueryTypeBean bean = newBean();
                                bean.setConsultantBean(consultant);
                                beans.add(bean);
                            }
                        }
                        applyPage(beans);
                    }

                    @Override
                    public void onError(Response<List<QueryConsultantBean>> response) {
                        super.onError(response);
                        finishFailed();
                    }
                });
    }

    /**
     * Same goods search as the order query (GET, bare array).
     */
    private void requestGoods() {
        // Goods are searched with query parameters and the key "keyword" instead of "searchName".
        // No type or team is sent.
        HttpParams httpParams = new HttpParams();
        if (!StringUtil.isEmpty(keyword)) {
            httpParams.put("keyword", keyword);
        }
        httpParams.put("pageNo", pageNo);
        httpParams.put("pageSize", PAGE_SIZE);

        OkGo.<List<QueryGoodsResponseBean.GoodsDetailBean>>get("https://gateway.shop.example/ms/api/goods/goodsMain/getBaseInfoByKeyword")
                .tag(mClassName)
                .params(httpParams)
                .execute(new JsonCallback<List<QueryGoodsResponseBean.GoodsDetailBean>>() {
                    @Override
                    public void onSuccess(Response<List<QueryGoodsResponseBean.GoodsDetailBean>> response) {
                        List<QueryTypeBean> beans = new ArrayList<>();
                        if (response.body() != null) {
                            for (QueryGoodsResponseBean.GoodsDetailBean goods : response.body()) {
                                QueryTypeBean bean = newBean();
                                bean.setGoodsBean(goods);
                                beans.add(bean);
                            }
                        }
                        applyPage(beans);
                    }

                    @Override
                    public void onError(Response<List<QueryGoodsResponseBean.GoodsDetailBean>> response) {
                        super.onError(response);
                        finishFailed();
                    }
                });
    }

    private QueryTypeBean newBean() {
        // Each bean carries the current kind next to the one row object set on it.
        QueryTypeBean bean = new QueryTypeBean();
        bean.setTypeEnum(mTypeEnum);
        return bean;
    }

    /**
     * A full page keeps load-more open and advances pageNo; a short or empty page ends paging.
     */
    private void applyPage(List<QueryTypeBean> beans) {
        // The refresh indicator is closed only for refresh requests; a load-more request has none
        // open.
        if (isNeedResetData) {
            srl_refresh.finishRefresh(true);
        }
        // With 20 rows, load-more stays open and pageNo goes from 1 to 2. With 7 rows or 0, paging
        // ends and pageNo stays put.
        if (beans.size() == PAGE_SIZE) {
            srl_refresh.finishLoadMore(true);
            pageNo++;
        } else {
            srl_refresh.finishLoadMoreWithNoMoreData();
        }
        // Rows are appended. On refresh the listener already emptied the list, so the result is
        // just the first page.
        queryTypeBeans.addAll(beans);
        adapter.notifyDataSetChanged();
        setStateViewState(STATE_SUCCESS);
    }

    private void finishFailed() {
        // Closes whichever indicator started the request as failed. Rows already shown are kept.
        if (isNeedResetData) {
            srl_refresh.finishRefresh(false);
        } else {
            srl_refresh.finishLoadMore(false);
        }
        setStateViewState(STATE_FAIL_EXC);
    }

    @Override
    public void onTextChanged(String keyword) {
        // No request is made here. The list is emptied and paging restarts, so the next search
        // starts again from page 1 with the new keyword.
        this.keyword = keyword;
        pageNo = 1;
        queryTypeBeans.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClickSearch() {
        // Goes through the refresh listener, so the stored keyword is sent with page 1 and
        // isNeedResetData true.
        srl_refresh.autoRefresh();
    }
}
