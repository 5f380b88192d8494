/*
 * A search panel that queries a remote hospital search by keyword and code, shows results page by
 * page in a RecyclerView with pull-to-refresh, and records the tapped hospital. The host calls
 * initData to supply the activity, then refreshHospitalData to set the query; that triggers the
 * refresh listener, which resets paging and calls searchHospital(true). Later pages come from
 * load-more, either by gesture or by tapping the footer label, which call searchHospital(false).
 * mList, pageNumber and the footer label are shared state that each response updates.
 */
package com.selnovio.SellerAssistant.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.http.callback.JsonCallback;
import com.app.http.model.SearchResponse;
import com.app.library.utils.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.AddHospitalActivity;
import com.selnovio.SellerAssistant.adapter.SearchHospitalAdapter;
import com.selnovio.SellerAssistant.model.PublicSearchHospitalResponseBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.galrator.library.DBManager;
import com.galrator.library.model.account.Audit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

public class SearchHospitalLayout extends LinearLayout {


    /**
     * Host activity used to open the add-hospital screen and to finish after a pick; it is null
     * until initData runs and again after destroy.
     */
    BaseActivity mActivity;


    public SearchHospitalLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public SearchHospitalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SearchHospitalLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    View mView;
    RecyclerView recyclerView;
    SearchHospitalAdapter mSearchHospitalAdapter;
    LinearLayoutManager mLayoutManager;
    /**
     * Query values kept between calls so that every later page reuses the keyword and code from
     * the last refreshHospitalData.
     */
    String searchWord;
    String mEsCode;


    View emptyView;
    View footerView;
    /**
     * Tracks whether footerView is attached, so addFooter and removeFooter only change the adapter
     * once per state.
     */
    boolean isAddFooter = false;
    TextView addMoreTextView;
    ImageView ivNoData;
    TextView tvNoData;
    SmartRefreshLayout mSmartRefreshLayout;


    private void initView(Context context, AttributeSet attrs) {
        mView = LayoutInflater.from(context).inflate(R.layout.lay_search_hospital, this);
        recyclerView =mView.findViewById(com.app.base.R.id.rcv);
        mSmartRefreshLayout = mView.findViewById(R.id.lay_smart_refresh);
        // Auto load-more is turned off, so the next page loads only when the user pulls up or taps
        // the footer label.
        mSmartRefreshLayout.setEnableAutoLoadMore(false);

        // Shown by the adapter when mList is empty; tapping it opens the add-hospital screen if an
        // activity has been supplied.
        emptyView=LayoutInflater.from(context).inflate(R.layout.layout_add_hospital,null);
        LinearLayout linearLayout= emptyView.findViewById(R.id.lay_add_hospital);
        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isEmpty(mActivity)){
                    mActivity.openActivity(AddHospitalActivity.class);
                }
            }
        });

        // Footer holds a second add-hospital link and a label that starts as the no-more-records
        // text.
        footerView= LayoutInflater.from(context).inflate(R.layout.layout_add_hospital_search,null);
        TextView tv_add_hospital =footerView.findViewById(R.id.tv_add_hospital);
        addMoreTextView = footerView.findViewById(R.id.tv_load_more);
        addMoreTextView.setText("没有更多记录了");

        // Tapping the label starts the layout's load-more, which runs searchHospital(false)
        // through the listener below.
        addMoreTextView.setOnClickListener(v -> mSmartRefreshLayout.autoLoadMore());
        tv_add_hospital.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isEmpty(mActivity)){
                    mActivity.openActivity(AddHospitalActivity.class);
                }
            }
        });

        // The adapter wraps mList itself, so code below changes mList and then calls
        // notifyDataSetChanged instead of passing new data.
        mSearchHospitalAdapter = new SearchHospitalAdapter(mList);
        mSearchHospitalAdapter.setEmptyView(emptyView);
        mSearchHospitalAdapter.openLoadAnimation();
        //set Animation type
        mSearchHospitalAdapter.openLoadAnimation(SearchHospitalAdapter.SCALEIN);


         // A refresh restarts from page 1 and clears the list before the request, so a reused
         // layout never mixes old results with new ones.
         mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNumber = 1;
            mList.clear();
            mSearchHospitalAdapter.notifyDataSetChanged();
            searchHospital(true);
        });

        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout ->
                searchHospital(false));


        mSearchHospitalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PublicSearchHospitalResponseBean.PublicSearchHospitalBean bean = (PublicSearchHospitalResponseBean.PublicSearchHospitalBean) adapter.getItem(position);
                if (!StringUtil.isEmpty(bean)){
                    // Reads the first Audit row from the database, or builds a new one if that
                    // comes back empty, then writes the picked hospital's id and name into it.
                    Audit audit = DBManager.getAuditDao().queryForFirst(null,"_id",true);
                    if(StringUtil.isEmpty(audit)){
                        audit =new Audit();
                    }
                    audit.hospitalId = bean.getId();
                    audit.hospitalName = bean.getName();
                    DBManager.getAuditDao().saveOrUpdate(audit);
                }
                // The activity finishes after every tap, even when no bean was found at that
                // position.
                mActivity.finish();
            }
        });

        mLayoutManager = new LinearLayoutManager(context);

        recyclerView.setAdapter(mSearchHospitalAdapter);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The footer is attached once at start-up and stays there; removeFooter is never called in
        // this class.
        addFooter();
    }

    private void addFooter(){
        if (isAddFooter){
            return;
        }
        isAddFooter=true;
        mSearchHospitalAdapter.addFooterView(footerView);
    }

    private void removeFooter(){
        if (!isAddFooter){
            return;
        }
        isAddFooter=false;
        mSearchHospitalAdapter.removeFooterView(footerView);
    }

    /**
     * 初始化
     * @param mActivity
     */
    public void initData(BaseActivity mActivity) {
        // Must run before the add-hospital links or a row tap can use the activity.
        this.mActivity=mActivity;
    }

    public void refreshHospitalData(String searchWord ,String mEsCode){
        this.searchWord=searchWord;
        this.mEsCode=mEsCode;
        // Only stores the query; the request itself starts from the refresh listener that
        // autoRefresh triggers.
        mSmartRefreshLayout.autoRefresh();
    }


    ArrayList<PublicSearchHospitalResponseBean.PublicSearchHospitalBean> mList =new ArrayList<>();

    /**
     * pageNumber is the next page to ask for: a refresh sets it to 1, and a response that leaves
     * more results raises it by one.
     */
    int pageSize=20;
    int pageNumber=1;


    /**
     * isNeedResetData tells which indicator to close: true closes the refresh spinner, false
     * closes load-more.
     */
    public void searchHospital(boolean isNeedResetData){
        HttpParams httpParams =new HttpParams();
        httpParams.put("searchWord",searchWord);
        httpParams.put("code",mEsCode);
        httpParams.put("pageNumber",pageNumber);
        httpParams.put("pageSize",pageSize);
        OkGo.<SearchResponse<PublicSearchHospitalResponseBean>>get("https://gateway.hospital-search.example/front/search.jhtml")
                .tag(getClass().getSimpleName())
                .params(httpParams)
                .execute(new JsonCallback<SearchResponse<PublicSearchHospitalResponseBean>>() {
                    @Override
                    public void onSuccess(Response<SearchResponse<PublicSearchHospitalResponseBean>> response) {
                        if (isNeedResetData){
                            mSmartRefreshLayout.finishRefresh();
                        }
                        PublicSearchHospitalResponseBean hospitalResponseBean=response.body().page;
                        // A missing page, a zero total or empty content all count as no results;
                        // on page 1 the list is also cleared so the empty view shows.
                        if (hospitalResponseBean == null || hospitalResponseBean.getTotal() == 0 || StringUtil.isEmpty(hospitalResponseBean.getContent())) {
                            if (!isNeedResetData){
                                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            if (pageNumber == 1) {
                                mList.clear();
                                mSearchHospitalAdapter.notifyDataSetChanged();
                            }
                            addMoreTextView.setText("没有更多记录了");

                            return;
                        }

                        //如果加载后的条数 大于总条数  就不能在请求刷新了
                        if (mList.size() + hospitalResponseBean.getContent().size() >= hospitalResponseBean.getTotal()) {
                            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                            mList.addAll(hospitalResponseBean.getContent());
                            mSearchHospitalAdapter.notifyDataSetChanged();
                            addMoreTextView.setText("没有更多记录了");
                        } else {
                            // The counter only advances when more rows remain, so a failed request
                            // retries the same page.
                            ++pageNumber;
                            if (!isNeedResetData){
                                mSmartRefreshLayout.finishLoadMore();
                            }
                            addMoreTextView.setText("点击加载更多...");
                            mList.addAll(hospitalResponseBean.getContent());
                            mSearchHospitalAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onError(Response<SearchResponse<PublicSearchHospitalResponseBean>> response) {
                        super.onError(response);
                        // A failed request closes the matching indicator with a failure result and
                        // leaves mList and pageNumber unchanged.
                        if (isNeedResetData){
                            mSmartRefreshLayout.finishRefresh(false);
                        }else{
                            mSmartRefreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }


    /**
     * RecyclerView 移动到当前位置，
     *
     * @param manager    设置RecyclerView对应的manager
     * @param n          要跳转的位置
     */
    public static void moveToPosition(RecyclerView mRecyclerView, LinearLayoutManager manager, int n) {
        // Scrolling is stopped first so the visible range read next is stable. A target above the
        // first visible row, or past the last, uses scrollToPosition; a visible target is scrolled
        // by its child's top offset so it lands at the top. For example, with rows 10 to 15
        // visible, n=12 scrolls by the top of child 2.
        mRecyclerView.stopScroll();
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
        }
    }

    /**
     * RecyclerView 平滑移动到指定位置
     * @param mRecyclerView
     * @param manager
     * @param n
     */
    public static void smoothMoveToPosition(RecyclerView mRecyclerView, LinearLayoutManager manager, int n) {
        // Same three cases as moveToPosition, using the animated scroll calls.
        mRecyclerView.stopScroll();
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.smoothScrollBy(0, top);
        } else {
            mRecyclerView.smoothScrollToPosition(n);
        }
    }

    public void destroy(){
        // Drops the activity reference; after this the add-hospital links do nothing until
        // initData runs again.
        mActivity=null;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
