/*
 * Shows a searchable list that loads page by page through a `FlexibleAdapter` with endless
 * scrolling. `initUI` builds the search bar, swipe refresh, adapter, retry item and progress item.
 * `initData` reads the member id from the login info and loads page 1. Every load goes through
 * `getData(page, keyword)`, which posts the page number, keyword, member id and a page size of 20.
 * On error, `getData` shows either a retry header or a progress-item error. The search button,
 * retry item, progress item and `onLoadMore` all call `getData` with `mKeyword`, so later pages
 * keep the current search.
 */
package com.selnovio.SellerAssistant.activity.agent.doctor;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import com.app.base.BaseActivity;
import com.app.base.utils.AdapterUtils;
import com.app.base.utils.RvHelper;
import com.app.base.view.ProgressItem;
import com.app.base.view.TextNoDataItem;
import com.app.http.callback.JsonCallback;
import com.app.http.model.BaseNetRespone;
import com.app.http.model.LzyResponse;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.item.CommNoDataItem;
import com.selnovio.SellerAssistant.adapter.item.RetryItem;
import com.selnovio.SellerAssistant.model.SearchAgentDoctorBean;
import com.selnovio.SellerAssistant.model.agent.PostAgentGoodsDocListResponseBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.galrator.library.model.login.LoginManager;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.HashMap;

import org.json.JSONObject;

@Deprecated
public class AgentAddProductsActivity extends BaseActivity implements FlexibleAdapter.EndlessScrollListener {
    private SwipeRefreshLayout mSwipe;
    private RecyclerView mRecycler;

    private AppCompatEditText mEdtKeywords;
    private AppCompatImageView mIvClearKeywords;
    private AppCompatTextView mTvSearch;
    /**
     * The last submitted keyword. Paging and retry reuse it; the no-argument `getData` resets it
     * to empty.
     */
    private String mKeyword;
    /**
     * Sent as `saleManId` in every list request.
     */
    private String mMemberId;
    private String mBusinessId;

    FlexibleAdapter<AbstractFlexibleItem> mAdapter;
    private ProgressItem mProgressItem;
    private RetryItem mRetryItem;

    public static void open(Context context) {
        Intent intent = new Intent(context, AgentAddProductsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.actiivity_agent_add_product;
    }

    @Override
    protected void initUI() {
        mProgressItem = new ProgressItem();
        mRetryItem = new RetryItem();
        mSwipe = findViewById(R.id.swipe);
        mRecycler = findViewById(com.app.base.R.id.recycler);

        View searchView = LayoutInflater.from(this).inflate(R.layout.item_search_keywords_center_view, mTitleBar, false);
        mEdtKeywords = searchView.findViewById(R.id.edt_keywords);
        mIvClearKeywords = searchView.findViewById(R.id.iv_cancel);
        mTvSearch = searchView.findViewById(R.id.tv_search);

        mTitleBar.addCenterView(searchView);

        RvHelper.setColorSchemeResources(mSwipe);
        mAdapter = new FlexibleAdapter(null, null, false);
        RvHelper.setLinearLayoutManagerBottomLine(mRecycler, mAdapter, R.dimen.y1, getResources().getColor(R.color.color_gray_line));
        // Passes this activity as the endless-scroll listener, along with 20, the same number
        // `getData` sends as `pageSize`.
        AdapterUtils.setRefresh(mAdapter, this, 20, mProgressItem, false);

        mTvSearch.setOnClickListener(this);
        mIvClearKeywords.setOnClickListener(this);

        mEdtKeywords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the field holds text.
                if (TextUtils.isEmpty(s)) {
                    mIvClearKeywords.setVisibility(View.GONE);
                } else {
                    mIvClearKeywords.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Retry clears the adapter and reloads page 1 with the last keyword.
        mRetryItem.setOnClickListener((View v) -> {
            mAdapter.clear();
            mSwipe.setRefreshing(true);
            getData(1, mKeyword);
        });

        // A pull removes the retry header and restores the progress item, which a search may have
        // removed. It then reloads page 1 with the keyword reset.
        mSwipe.setOnRefreshListener(() -> {
            mAdapter.removeAllScrollableHeaders();
            mAdapter.setEndlessProgressItem(mProgressItem);
            getData();
        });
        // Tapping the progress item loads the page after the adapter's current endless page.
        mProgressItem.setOnClickListener((View v) -> {
            mProgressItem.setOnLoading(mAdapter);
            getData(mAdapter.getEndlessCurrentPage() + 1, mKeyword);
        });

    }

    @Override
    protected void initData() {
        super.initData();
        mSwipe.setRefreshing(true);
        // Requires login info to be present before the first load.
        mMemberId = LoginManager.getInstance().getLoginInfo().memberId;
        mBusinessId = LoginManager.getInstance().getLoginInfo().businessId;
        getData();
    }

    /**
     * Resets the keyword and loads page 1, so a pull-to-refresh discards the current search.
     */
    private void getData() {
        mKeyword = "";
        getData(1, "");
    }

    /**
     * * 门诊代售 -搜索门诊代售
     *
     * @param page      页码
     * @param onTextStr 搜索框字符
     */
    private void getData(final int page, String onTextStr) {
        // The JSON body always carries all four fields; the keyword may be an empty string.
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNo", page);
        map.put("keyWord", onTextStr);
        map.put("saleManId", mMemberId);
        map.put("pageSize", 20);
        JSONObject jsonObject = new JSONObject(map);
        PostRequest<LzyResponse<SearchAgentDoctorBean>> request = OkGo.<LzyResponse<SearchAgentDoctorBean>>post("http://api.medapp.example/api/services/app/doctorAgent/SearchAgentDoctor")
                .tag(mClassName).upJson(jsonObject);

        request.execute(new JsonCallback<LzyResponse<SearchAgentDoctorBean>>() {
            @Override
            public void onSuccess(Response<LzyResponse<SearchAgentDoctorBean>> response) {
            }

            @Override
            public void onStart(Request<LzyResponse<SearchAgentDoctorBean>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onCacheSuccess(Response<LzyResponse<SearchAgentDoctorBean>> response) {
                super.onCacheSuccess(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mSwipe.setRefreshing(false);
                // Swipe is re-enabled here because `onLoadMore` turns it off while a page loads.
                mSwipe.setEnabled(true);
            }

            @Override
            public void onError(Response<LzyResponse<SearchAgentDoctorBean>> response) {
                super.onError(response);
                mActivity.showMessage(response.getException().getMessage());
                mSwipe.setEnabled(true);
                // With no main items, a retry header replaces the empty list; otherwise the footer
                // shows an error and the loaded rows stay.
                if (mAdapter.getMainItemCount() == 0) {
                    mAdapter.addScrollableHeader(mRetryItem);
                } else {
                    mProgressItem.setOnError(mAdapter);
                }
            }
        });

    }

    /**
     * Sends `doctorId` as a GET parameter. The loading dialog opened below is closed in
     * `onFinish`.
     */
    public void addDoctor(PostAgentGoodsDocListResponseBean item) {
        HttpParams params = new HttpParams();
        params.put("doctorId", item.getMemberId());
        showLoadingDialog("");
        GetRequest<BaseNetRespone<Object>> getRequest = OkGo.<BaseNetRespone<Object>>get("https://gateway.medapp.example/ms/api/machine/proxy/doctor/openDoctorProxy")
                .tag(mClassName)
                .params(params);
        getRequest.execute(new JsonCallback<BaseNetRespone<Object>>() {
            @Override
            public void onSuccess(Response<BaseNetRespone<Object>> response) {
                showMessage("添加成功");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }
        });
    }

    @Override
    protected void onClick(int id, View v) {
        super.onClick(id, v);
        if (id == R.id.iv_cancel) {
            mEdtKeywords.setText("");
        } else if (id == R.id.tv_search) {
            mSwipe.setRefreshing(true);
            // Passing null removes the endless progress item for a search result; a
            // pull-to-refresh puts it back.
            mAdapter.setEndlessProgressItem(null);
            mKeyword = mEdtKeywords.getText().toString().trim();
            getData(1, mKeyword);
        }
    }

    @Override
    public void noMoreLoad(int newItemsSize) {
        // When a load returns no items and the adapter is empty, a single no-data item replaces
        // the contents; in every other case an end-of-list text item is appended.
        if (newItemsSize == 0 && mAdapter.isEmpty()) {
            mAdapter.clear();
            mAdapter.addItem(new CommNoDataItem());
        } else {
            mAdapter.addItem(new TextNoDataItem());
        }
    }

    @Override
    public void onLoadMore(int lastPosition, int currentPage) {
        // Swipe is disabled so that a pull cannot start during paging; `getData`'s `onFinish`
        // turns it back on.
        mSwipe.setEnabled(false);
        getData(currentPage + 1, mKeyword);
    }
}
