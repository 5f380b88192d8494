/*
 * Lets the user narrow down through areas and pick a hospital, then writes the pick into the Audit
 * record from queryForFirst (or a new one) and closes. Each tap in the AreaLayout picker is added
 * to the range label. A level-2 area goes to getAreas, and fillMenuData turns its result into a
 * side menu headed by a "全部" entry, then loads page 1 of hospitals. getHospital pages through
 * hospitals for mCurrAreaId, 20 per page. The menu click, the range reset and the load-more
 * listener share mPageNo, isRefresh and the refresh layout's no-more-data state. Typing in the
 * search box shows SearchHospitalLayout, scoped to mEsCode, on top instead.
 */
package com.selnovio.SellerAssistant.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.eventbus.EventBusContent;
import com.app.library.utils.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.AreaMenuAdapter;
import com.selnovio.SellerAssistant.adapter.HospitalAdapter;
import com.selnovio.SellerAssistant.model.Area;
import com.selnovio.SellerAssistant.model.HospitalNewResponse;
import com.selnovio.SellerAssistant.widget.AreaLayout;
import com.selnovio.SellerAssistant.widget.SearchHospitalLayout;
import com.selnovio.business.notity.event.EventBusConst;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.galrator.library.DBManager;
import com.galrator.library.model.account.Audit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 医院界面
 */
public class HospitalActivity extends BaseActivity {

    /**
     * Bundle key that beforeInitUI reads into mEsCode.
     */
    public static final String ES_CODE = "ES_CODE";
    /** Extra: name of the hospital group (getEsCode's chineseName) the search is scoped to. */
    public static final String HOSPITAL_NAME = "HOSPITAL_NAME";
    /** Extra: getEsCode's hospitalId, which is the ES code the search is scoped to (read as ES_CODE). */
    public static final String HOSPITAL_ID = ES_CODE;
    /**
     * Scope passed with every search text to SearchHospitalLayout.refreshHospitalData; the area
     * and hospital-list requests do not use it.
     */
    String mEsCode;
    ImageView ivSearch;
    EditText edtSearch;
    LinearLayout layRange;
    TextView tvRange;
    AreaLayout areaLayout;
    SearchHospitalLayout searchHospitalLayout;
    LinearLayout layView;
    ListView listView;
    RecyclerView recyclerView;
    View emptyView;
    ImageView ivNoData;
    TextView tvNoData;
    HospitalAdapter mHospitalAdapter;
    AreaMenuAdapter mAreaMenuAdapter;
    SmartRefreshLayout smartRefreshLayout;
    LinearLayout viewAddHospital;
    LinearLayout bottomLayAddHospital;
    LinearLayout emptyLayAddHospital;


    /**
     * 搜索框输入监听的订阅
     */
    Disposable mDisposable;
    /**
     * 是否已选过地区
     */
    boolean isFirst = false;
    /**
     * 选择地区名称集合
     */
    String mRange;
    /**
     * 当前地区
     */
    String mCurrAreaId;
    /**
     * 当前页码
     */
    int mPageNo = 1;
    /**
     * 每页显示数量
     */
    final int MAX_RESULT_COUNT = 20;
    /**
     * 是否刷新
     */
    boolean isRefresh;
    /**
     * LinearLayout manager
     */
    LinearLayoutManager mLayoutManager;
    /**
     * 添加医院
     */
    View bottomView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hospital;
    }

    /**
     * Returning true makes the base class deliver events to onEventComing.
     */
    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    protected void beforeInitUI(Bundle savedInstanceState) {
        super.beforeInitUI(savedInstanceState);
        // mEsCode must be set before any search runs, and beforeInitUI runs ahead of initUI, which
        // wires up the search box.
        mEsCode = savedInstanceState.getString(ES_CODE);
    }

    @Override
    protected void initUI() {
        setTitle("选择医院");

        ivSearch = findView(R.id.iv_search);
        edtSearch = findView(R.id.edt_search);

        addClick(R.id.iv_search);
        edtSearch.setHint("搜索医院名称");
        // skip(1) drops the value RxTextView emits at once on subscribe, so the panel is left
        // alone at start. debounce sends one query only after 500 ms without typing, so typing
        // "abc" quickly searches once, not three times. The lambda reads searchHospitalLayout when
        // it fires, by which time it has been assigned further down in initUI.
        mDisposable = RxTextView.textChanges(edtSearch)
                .skip(1)
                .debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    if (StringUtil.isEmpty(charSequence.toString())) {
                        searchHospitalLayout.setVisibility(View.GONE);
                    } else {
                        searchHospitalLayout.setVisibility(View.VISIBLE);
                        String s = charSequence.toString();
                        searchHospitalLayout.refreshHospitalData(s, mEsCode);
                    }
                });
        layRange = findView(R.id.lay_range);
        tvRange = findView(R.id.tv_range);

        addClick(R.id.lay_range);
        areaLayout = findView(R.id.areaLayout);
        searchHospitalLayout = findView(R.id.search_hospital_layout);
        layView = findView(R.id.lay_view);
        listView = findView(R.id.lv);
        // Side menu of sub-areas; fillMenuData fills it and it is cleared when the user goes back
        // to the area picker.
        mAreaMenuAdapter = new AreaMenuAdapter(mActivity);
        mAreaMenuAdapter.setMenuItemClickListener(new AreaMenuAdapter.MenuItemClickListener() {
            @Override
            public void onItemClickListener(Area item) {
                // Picking an area menu entry restarts paging at page 1, lets load-more run again
                // after the previous area's last page, and empties the list at once, so rows from
                // the previous area never show while the new page loads.
                // isRefresh makes that first page replace the data instead of appending.
                mCurrAreaId = item.code;
                mPageNo = 1;
                isRefresh = true;
                smartRefreshLayout.resetNoMoreData();
                mHospitalAdapter.setNewData(null);
                getHospital(mCurrAreaId);
            }
        });
        listView.setAdapter(mAreaMenuAdapter);
        setOverScrollMode(listView);

        recyclerView = findView(com.app.base.R.id.rcv);
        // Shown by the adapter in place of rows when it holds no data.
        emptyView = LayoutInflater.from(mActivity).inflate(R.layout.comm_no_data, null);
        ivNoData = emptyView.findViewById(R.id.iv_no_data);
        tvNoData = emptyView.findViewById(R.id.tv_no_data);
        tvNoData.setText("暂无医院信息");
        // Footer kept below the hospital rows, so adding a hospital is offered even when results
        // exist.
        bottomView = LayoutInflater.from(mActivity).inflate(R.layout.layout_add_hospital, null);
        bottomLayAddHospital = bottomView.findViewById(R.id.lay_add_hospital);
        bottomLayAddHospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(AddHospitalActivity.class);
            }
        });
        mHospitalAdapter = new HospitalAdapter();
        mHospitalAdapter.setEmptyView(emptyView);
        mHospitalAdapter.setFooterView(bottomView);
        mHospitalAdapter.openLoadAnimation();
        mHospitalAdapter.openLoadAnimation(2);

        smartRefreshLayout = findView(R.id.sr_refresh_layout);
        // Pull-to-refresh is off; only load-more is used. Each load-more asks for mPageNo, which
        // onSuccess advances after a page arrives.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getHospital(mCurrAreaId);
            }
        });
        mHospitalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row's id and name go into the Audit record. finish() runs even if the
                // item is empty, so a tap always closes the screen.
                HospitalNewResponse.Item item = (HospitalNewResponse.Item) adapter.getItem(position);
                if (!StringUtil.isEmpty(item)) {
                    Audit audit = DBManager.getAuditDao().queryForFirst(null, "_id", true);
                    if (StringUtil.isEmpty(audit))
                        audit = new Audit();
                    audit.hospitalId = item.id;
                    audit.hospitalName = item.name;
                    DBManager.getAuditDao().saveOrUpdate(audit);
                }
                finish();
            }
        });
        mLayoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setAdapter(mHospitalAdapter);
        recyclerView.setLayoutManager(mLayoutManager);
        setOverScrollMode(recyclerView);

        viewAddHospital = findView(R.id.view_add_hospital);
        // This panel is only for the no-hospitals case; getHospital hides it before each request
        // and shows it when the first page comes back empty.
        viewAddHospital.setVisibility(View.GONE);
        emptyLayAddHospital = viewAddHospital.findViewById(R.id.lay_add_hospital);
        emptyLayAddHospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(AddHospitalActivity.class);
            }
        });
    }

    @Override
    protected void initData() {
        // getData loads the top-level areas into the picker and calls back for each tapped area.
        areaLayout.getData(mActivity, new AreaLayout.ItemClickListener() {
            @Override
            public void OnItemClickListener(Area item) {
                // The first tap after a reset starts the range label and later taps append with a
                // tab. For example, tapping "A" and then "B" shows "A\tB".
                if (!isFirst) {
                    isFirst = true;
                    layRange.setVisibility(View.VISIBLE);
                    mRange = item.name;
                } else {
                    mRange += "\t" + item.name;
                }
                tvRange.setText(mRange);
                // At level 2, getAreas fetches the children into the side menu and switches to the
                // hospital view. Any other level passes the code to areaLayout.getAreas and the
                // user keeps choosing in the picker.
                if (2 == item.level) {
                    getAreas(item.code);
                } else {
                    areaLayout.getAreas(item.code);
                }
            }
        });

        searchHospitalLayout.initData(mActivity);
    }

    @Override
    protected void onClick(int vId, View v) {
        switch (vId) {
            // Returns to the area picker and resets everything tied to the old area: menu,
            // hospital rows, paging (with the end of load-more), and the range label via isFirst.
            case R.id.lay_range:
                areaLayout.setVisibility(View.VISIBLE);
                layView.setVisibility(View.GONE);
                layRange.setVisibility(View.GONE);
                mAreaMenuAdapter.clear();
                mHospitalAdapter.getData().clear();
                isFirst = false;
                mPageNo = 1;
                isRefresh = true;
                smartRefreshLayout.resetNoMoreData();
                mHospitalAdapter.setNewData(null);
                break;
        }
    }

    /**
     * 完善菜单数据
     */
    private void fillMenuData(String areaId, List<Area> areas) {
        // Hides the picker and shows the menu and list area whether or not sub-areas came back.
        areaLayout.setVisibility(View.GONE);
        layView.setVisibility(View.VISIBLE);
        // With no sub-areas the menu is hidden and no hospital request is made. The list stays as
        // the range reset left it.
        if (StringUtil.isEmpty(areas)) {
            listView.setVisibility(View.GONE);
            return;
        }
        listView.setVisibility(View.VISIBLE);
        // The "全部" entry carries the parent's code, so choosing it lists hospitals of the whole
        // parent area. It is pre-marked clicked and stored as mOldItem so the adapter treats it as
        // the current pick. For example, 5 sub-areas give a 6-entry menu with "全部" at index 0.
        Area allArea = new Area();
        allArea.name = "全部";
        allArea.code = areaId;
        allArea.isClick = true;
        areas.add(0, allArea);
        mAreaMenuAdapter.mOldItem = allArea;
        int size = areas.size();
        // Gives each entry its normal and pressed text colours and backgrounds for the adapter to
        // switch between.
        for (int i = 0; i < size; i++) {
            Area item = areas.get(i);
            item.norTxtColor = Color.parseColor("#FF101010");
            item.norBgColor = R.drawable.layer_menu_normal_bg;
            item.preTxtColor = Color.parseColor("#FF59A1F1");
            item.preBgColor = R.drawable.layer_menu_pressed_bg;
        }
        mAreaMenuAdapter.replaceAll(areas);
        // The first hospital page is for the parent area, matching the pre-selected "全部".
        // isRefresh makes that page replace any rows.
        mCurrAreaId = areaId;
        isRefresh = true;
        getHospital(mCurrAreaId);
    }

    /**
     * 获取子地区信息
     *
     * @param parentId 父地区ID
     */
    private void getAreas(final String parentId) {
        // The dialog is closed in onFinish, so it goes away on success and on failure.
        showLoadingDialog("请稍后...");
        OkGo.<LzyResponse<List<Area>>>get("https://gateway.seller.example/ms/api/users/areas/getAreaByParentId/" + parentId)
                .tag(mClassName)
                .execute(new JsonCallback<LzyResponse<List<Area>>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<Area>>> response) {
                        // A null result becomes an empty list, so fillMenuData always gets a list
                        // it can test and add to.
                        if (response.body().result == null) {
                            response.body().result = new ArrayList<>();
                        }
                        fillMenuData(parentId, response.body().result);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                    }
                });
    }

    /**
     * 获取医院信息
     *
     * @param areaId 地区ID
     */
    private void getHospital(String areaId) {
        // Hides the no-data panel and shows the list before the request. If the first page comes
        // back empty, onSuccess switches them back.
        showLoadingDialog("请稍后...");
        // Each request starts by showing the list and hiding the no-data panel; onSuccess switches
        // back if the first page has no rows.
        if (viewAddHospital.getVisibility() == View.VISIBLE) {
            viewAddHospital.setVisibility(View.GONE);
        }
        if (recyclerView.getVisibility() == View.GONE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        // Sent as the JSON body {"areaId", "pageNo", "pageSize": 20}. After two full pages in an
        // area, the next load-more sends pageNo 3.
        Map<String, Object> map = new HashMap<>();
        map.put("areaId", areaId);
        map.put("pageNo", mPageNo);
        map.put("pageSize", MAX_RESULT_COUNT);
        JSONObject jsonObject = new JSONObject(map);
        OkGo.<LzyResponse<HospitalNewResponse>>post("https://gateway.seller.example/ms/api/users/hospital/getHospitalList")
                .tag(mClassName).upJson(jsonObject)
                .execute(new JsonCallback<LzyResponse<HospitalNewResponse>>() {

                    @Override
                    public void onStart(Request<LzyResponse<HospitalNewResponse>, ? extends Request> request) {
                        super.onStart(request);
                        // The request message is paired with closeRequestMessage in onFinish.
                        mActivity.showRequestMessage();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<HospitalNewResponse>> response) {
                        // An empty first page shows the add-hospital panel in place of the list;
                        // an empty later page (the total was a multiple of 20) ends load-more and
                        // keeps the rows. Either way mPageNo stays unchanged.
                        if (StringUtil.isEmpty(response.body().result) || StringUtil.isEmpty(response.body().result.rows) || StringUtil.isEmpty(response.body().result.rows.size() == 0)) {
                            if (mPageNo > 1) {
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                return;
                            }
                            if (viewAddHospital.getVisibility() == View.GONE) {
                                viewAddHospital.setVisibility(View.VISIBLE);
                            }
                            if (recyclerView.getVisibility() == View.VISIBLE) {
                                recyclerView.setVisibility(View.GONE);
                            }
                            return;
                        }
                        List<HospitalNewResponse.Item> rows = response.body().result.rows;
                         if(StringUtil.isEmpty(rows))
                             rows = new ArrayList<>();
                        // A first page after a menu pick, range reset or fillMenuData replaces the
                        // rows, and isRefresh is cleared so later pages append.
                        if (isRefresh) {
                            mHospitalAdapter.setNewData(rows);
                            isRefresh = false;
                        } else {
                            mHospitalAdapter.addData(rows);
                        }
                        // mPageNo advances only after a page arrives, so a failed request leaves
                        // it on the same page for the next try.
                        mPageNo++;
                        // A short page, such as 7 rows, is taken as the last page and stops
                        // load-more. A full page of 20 keeps it on; if the next page is empty, the
                        // branch above stops it.
                        if (rows.size() < MAX_RESULT_COUNT) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            smartRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<HospitalNewResponse>> response) {
                        super.onError(response);
                        // Shows the text of the request's exception.
                        mActivity.showMessage(response.getException().getMessage());
                        // Ends a load-more as failed, so a later one can ask for the same page.
                        smartRefreshLayout.finishLoadMore(false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mActivity.closeRequestMessage();
                        closeLoadingDialog();
                    }
                });
    }


    @Override
    protected void onEventComing(EventBusContent eventBusContent) {
        // FINISH_HOSPITAL_ACTIVITY closes this screen.
        if (eventBusContent.getEventCode() == EventBusConst.FINISH_HOSPITAL_ACTIVITY) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases both custom layouts, and disposes the search subscription so a pending
        // debounced value cannot reach the views after destroy, all before super.onDestroy().
        if (areaLayout != null) {
            areaLayout.destroy();
        }

        if (!mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        if (searchHospitalLayout != null) {
            searchHospitalLayout.destroy();
        }
        super.onDestroy();
    }
}
