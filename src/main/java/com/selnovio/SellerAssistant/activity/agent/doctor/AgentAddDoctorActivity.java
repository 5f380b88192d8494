/*
 * Lists doctors from a paged POST search and lets the user add one through a GET request, with
 * progress, retry and no-data rows kept inside a FlexibleAdapter. A search can start from the
 * search box (button or IME search key), pull-to-refresh, the retry row, the progress footer or
 * endless scrolling. Each of these calls getData with a page number and the keyword held in
 * mKeyword. In show-all mode the first page loads on start with no keyword; otherwise refresh
 * stays off and a keyword is required. A successful add posts AgentAddDoctorsRefreshEvent, which
 * this activity also receives, so the list reloads from page 1.
 */
package com.selnovio.SellerAssistant.activity.agent.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.base.utils.AdapterUtils;
import com.app.base.utils.RvHelper;
import com.app.base.view.ProgressItem;
import com.app.base.view.TextNoDataItem;
import com.app.library.utils.KeyBoardUtil;
import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.item.CommNoDataItem;
import com.selnovio.SellerAssistant.adapter.item.RetryItem;
import com.selnovio.SellerAssistant.adapter.item.agent.AddDoctorsListItem;
import com.selnovio.SellerAssistant.callback.JsonCallback;
import com.selnovio.SellerAssistant.event.AgentAddDoctorsRefreshEvent;
import com.selnovio.SellerAssistant.model.EmptyResultModel;
import com.selnovio.SellerAssistant.model.ResultModel;
import com.selnovio.SellerAssistant.model.agent.FindSalesmanGoodsModel;
import com.selnovio.SellerAssistant.model.agent.PostAgentGoodsDocListResponseBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.galrator.library.model.login.LoginManager;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AgentAddDoctorActivity extends BaseActivity implements FlexibleAdapter.EndlessScrollListener {

    /**
     * Bundle key that open writes and beforeInitUI reads back for the show-all flag.
     */
    private static final String IS_SHOW_ALL = "IS_SHOW_ALL";
    SwipeRefreshLayout mSwipe;
    FlexibleAdapter<AbstractFlexibleItem> mAdapter;

    ProgressItem mProgressItem;
    RetryItem mRetryItem;
    private RecyclerView mRecycler;
    private boolean mIsShowAll;
    private AppCompatEditText mEdtKeywords;
    private AppCompatImageView mIvClearKeywords;
    private AppCompatTextView mTvSearch;
    private String mMemberId;
    private String mBusinessId;
    private String mKeyword;

    /**
     * With isShowAll true, every doctor loads on start and an empty search is allowed; with false,
     * nothing loads until a keyword is searched.
     */
    public static void open(Context context, boolean isShowAll) {
        Intent intent = new Intent(context, AgentAddDoctorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_SHOW_ALL, isShowAll);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void beforeInitUI(Bundle savedInstanceState) {
        mIsShowAll = savedInstanceState.getBoolean(IS_SHOW_ALL);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.actiivity_agent_add_doctor;
    }

    @Override
    protected void initUI() {

        mProgressItem = new ProgressItem();
        mRetryItem = new RetryItem();

        mSwipe = findViewById(R.id.swipe);
        mRecycler = findViewById(com.app.base.R.id.recycler);

        // The view is inflated against the title bar for its layout params but not attached
        // (false); addCenterView does the attaching.
        View centerView = LayoutInflater.from(this).inflate(R.layout.item_search_keywords_center_view, mTitleBar, false);
        mEdtKeywords = centerView.findViewById(R.id.edt_keywords);
        mIvClearKeywords = centerView.findViewById(R.id.iv_clear_keywords);
        mTvSearch = centerView.findViewById(R.id.tv_search);

        mTitleBar.addCenterView(centerView);
        mEdtKeywords.setHint("请输入咨询员姓名");
        // Unregistered in onDestroy. While registered, Event reloads page 1 after any add.
        EventBus.getDefault().register(this);

        RvHelper.setColorSchemeResources(mSwipe);
        mAdapter = new FlexibleAdapter<>(null, null, false);
        RvHelper.setLinearLayoutManagerBottomLine(mRecycler, mAdapter, R.dimen.y1, getResources().getColor(R.color.color_gray_line));

        // The page size of 15 here is also sent as pageSize in getData and passed to
        // RvHelper.setAdapterLoadData, so the three values must change together.
        AdapterUtils.setRefresh(mAdapter, this, 15, mProgressItem, false);

        mTvSearch.setOnClickListener(this);
        mIvClearKeywords.setOnClickListener(this);
        mEdtKeywords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Outside show-all mode, pull-to-refresh is on only while the box holds text. The
                // clear icon follows the same empty or non-empty state.
                if (TextUtils.isEmpty(s)) {
                    mIvClearKeywords.setVisibility(View.GONE);
                    if (!mIsShowAll) {
                        mSwipe.setEnabled(false);
                    }
                } else {
                    if (!mIsShowAll) {
                        mSwipe.setEnabled(true);
                    }
                    mIvClearKeywords.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEdtKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search key goes through the search button's click, so the same
                // empty-keyword check applies; returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyBoardUtil.hideSoftInput(mActivity);
                    mTvSearch.performClick();
                    return true;
                }
                return false;
            }
        });
        // The retry row is added only when page 1 fails. Tapping it empties the list and reloads
        // page 1 with the last submitted keyword.
        mRetryItem.setOnClickListener(view -> {
            mAdapter.clear();
            mSwipe.setRefreshing(true);
            getData(1, mKeyword);
        });

        // A refresh puts back the endless footer, which a search sets to null, before reloading
        // page 1.
        mSwipe.setOnRefreshListener(() -> {
            mAdapter.removeAllScrollableHeaders();
            mAdapter.setEndlessProgressItem(mProgressItem);
            getData(1, mKeyword);
        });
        // Retries the page after the adapter's current one; for example, with current page 2 it
        // asks for page 3 again after that load failed.
        mProgressItem.setOnClickListener(view -> {
            mProgressItem.setOnLoading(mAdapter);
            getData(mAdapter.getEndlessCurrentPage() + 1, mKeyword);
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mMemberId = LoginManager.getInstance().getLoginInfo().memberId;
        mBusinessId = LoginManager.getInstance().getLoginInfo().businessId;

        // Here both the keyword and mKeyword are null, so TextUtils.equals in onSuccess matches
        // and the first page is shown.
        if (mIsShowAll) {
            mSwipe.setEnabled(true);
            getData(1, null);
        } else {
            mSwipe.setEnabled(false);
        }
    }

    /**
     * Builds the JSON body from doctorName (only for a non-empty keyword), pageNo and pageSize.
     * For example, page 2 with keyword "abc" gives {"doctorName":"abc","pageNo":2,"pageSize":15},
     * while a null keyword leaves doctorName out.
     */
    private void getData(final int page, String keywords) {

        Map<String, Object> parameters = new HashMap<>();

        if (!StringUtil.isEmpty(keywords)) {
            parameters.put("doctorName", keywords);
        }
        parameters.put("pageNo", page);
        parameters.put("pageSize", 15);

        JSONObject jsonObject = new JSONObject(parameters);

        OkGo.<FindSalesmanGoodsModel>post("https://api.backend.example/ms/api/machine/proxy/doctor/salesmanDoctorPage")
                .tag(mClassName)
                .upJson(jsonObject)
                .execute(new JsonCallback<FindSalesmanGoodsModel>() {


                    @Override
                    public void onError(Response<FindSalesmanGoodsModel> response) {
                        super.onError(response);
                        // Pull-to-refresh is switched back on here because onLoadMore turns it
                        // off. A failed page 1 replaces the list with the retry row; a failed
                        // later page puts the footer into its error state so that tapping it
                        // retries.
                        mSwipe.setEnabled(true);
                        mSwipe.setRefreshing(false);

                        if (page == 1) {
                            mAdapter.clear();
                            mAdapter.addItem(0, mRetryItem);
                        } else {
                            mProgressItem.setOnError(mAdapter);
                        }
                    }

                    @Override
                    public void onSuccess(Response<FindSalesmanGoodsModel> response) {
                        // A response for a keyword that is no longer active is dropped.
                        if (!TextUtils.equals(keywords, mKeyword)) {
                            // Example: if the user searches "a" and then "ab", a late response for
                            // "a" arrives while mKeyword is "ab" and is ignored, leaving the
                            // spinner to the newer request.
                            return;
                        }

                        mSwipe.setEnabled(true);
                        mSwipe.setRefreshing(false);

                        ResultModel<FindSalesmanGoodsModel> resultModel = response.body();
                        // A null body or null data shows a message and stops. The refresh state
                        // has already been cleared above, and the list is left as it was.
                        if (resultModel == null) {
                            showMessage("系统异常,请稍后");
                            return;
                        }

                        FindSalesmanGoodsModel bean = resultModel.data;
                        if (bean == null) {
                            showMessage("系统异常,请稍后");
                            return;
                        }

                        List<PostAgentGoodsDocListResponseBean> data = bean.getRows();

                        // Null rows count as an empty page, so an empty result still reaches
                        // setAdapterLoadData and can end the list.
                        if (data == null) {
                            data = new ArrayList<>();
                        }
                        // Only page 1 replaces the list; later pages are appended after the rows
                        // already shown.
                        if (page == 1) {
                            mAdapter.clear();
                        }
                        // Each doctor becomes an AddDoctorsListItem row before the page is handed to
                        // the adapter.
                        List<AbstractFlexibleItem> items = new ArrayList<>();
                        for (PostAgentGoodsDocListResponseBean row : data) {
                            items.add(new AddDoctorsListItem().withSearchAgentDoctorBean(row));
                        }
                        // This activity is passed in as the listener, and its noMoreLoad adds the
                        // end or no-data row.
                        RvHelper.setAdapterLoadData(mAdapter, mProgressItem, items, page, 15, AgentAddDoctorActivity.this);
                    }
                });
    }


    /**
     * Sends the doctor's member id as doctorId. On success it posts a refresh event carrying that
     * id, shows the server message (or a default), then clears the search box through the clear
     * icon's click handler.
     */
    public void addDoctor(PostAgentGoodsDocListResponseBean data) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("doctorId", data.getMemberId());

        showLoadingDialog("");
        OkGo.<EmptyResultModel>get("https://api.backend.example/ms/api/machine/proxy/doctor/openDoctorProxy")
                .tag(mClassName)
                .params(httpParams)
                .execute(new JsonCallback<EmptyResultModel>() {

                    @Override
                    public void onError(Response<EmptyResultModel> response) {
                        super.onError(response);
                        mRetryItem.setEnabled(true);
                        closeLoadingDialog();
                    }

                    @Override
                    public void onSuccess(Response<EmptyResultModel> response) {
                        closeLoadingDialog();
                        String msg = "添加成功";
                        AgentAddDoctorsRefreshEvent refreshEvent = new AgentAddDoctorsRefreshEvent();
                        refreshEvent.doctorId = data.getMemberId();
                        // This activity is also subscribed, so its Event reloads page 1 using
                        // mKeyword. The clear click that follows empties the box but leaves
                        // mKeyword unchanged, so the reload keeps the old search.
                        EventBus.getDefault().post(refreshEvent);
                        ResultModel<EmptyResultModel> resultModel = response.body();
                        if (resultModel != null && !StringUtil.isEmpty(resultModel.message)) {
                            msg = resultModel.message;
                        }
                        showMessage(msg);
                        mIvClearKeywords.performClick();
                    }
                });


    }


    @Override
    protected void onClick(int resId, View v) {
        super.onClick(resId, v);
        switch (resId) {
            case R.id.iv_clear_keywords:
                mEdtKeywords.setText("");
                break;
            case R.id.tv_search:
                // An empty keyword is allowed only in show-all mode, where it lists every doctor.
                if (!mIsShowAll && StringUtil.isEmpty(mEdtKeywords.getText().toString().trim())) {
                    showMessage("请输入咨询员姓名");
                    return;
                }
                mSwipe.setRefreshing(true);
                // The progress footer is dropped for a fresh search. Loading page 1 restores it.
                mAdapter.setEndlessProgressItem(null);
                // mKeyword is stored before the request so that the stale-response check in
                // getData matches this search.
                mKeyword = mEdtKeywords.getText().toString().trim();
                getData(1, mKeyword);
                break;
        }
    }

    @Override
    public void noMoreLoad(int newItemsSize) {
        // If nothing came back and the list is empty, a full no-data row replaces everything.
        // Otherwise an end-of-list row is appended under the loaded items.
        if (newItemsSize == 0 && mAdapter.isEmpty()) {
            mAdapter.clear();
            mAdapter.addItem(new CommNoDataItem());
        } else {
            mAdapter.addItem(new TextNoDataItem());
        }
    }

    @Override
    public void onLoadMore(int lastPosition, int currentPage) {
        // Refresh is off while the next page loads; both getData callbacks switch it back on.
        mSwipe.setEnabled(false);

        // currentPage is the last page loaded, so after page 1 this requests page 2.
        getData(currentPage + 1, mKeyword);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(AgentAddDoctorsRefreshEvent event) {

        // Fired after any add, including one made on this screen. It shows the spinner and reloads
        // page 1 with the last submitted keyword.
        mSwipe.setRefreshing(true);

        getData(1, mKeyword);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
