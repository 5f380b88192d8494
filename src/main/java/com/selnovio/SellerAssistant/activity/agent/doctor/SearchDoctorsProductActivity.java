/*
 * Searches, page by page, the goods that can be agent goods for one doctor, identified by the
 * docUserId extra, and lets a result be added to that doctor. initData loads the first page with
 * no keyword. The search button, the keyboard search key, retry, pull-to-refresh and endless
 * scrolling all call getData with a page number and a keyword. On success, getData clears the list
 * for page 1 and hands the rows to the adapter's load-more completion, which can call back into
 * noMoreLoad. mKeyWord is the shared state that marks which search is current, and addDoctor posts
 * the add request and then broadcasts refresh events.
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
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.utils.KeyBoardUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.item.CommNoDataItem;
import com.selnovio.SellerAssistant.adapter.item.RetryItem;
import com.selnovio.SellerAssistant.adapter.item.agent.SearchProductListItem;
import com.selnovio.SellerAssistant.event.AgentAddDoctorsRefreshEvent;
import com.selnovio.SellerAssistant.event.DoctorsListRefreshEvent;
import com.selnovio.SellerAssistant.model.DoctorAgentGoodsBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.galrator.library.model.login.LoginManager;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

@Deprecated
public class SearchDoctorsProductActivity extends BaseActivity implements FlexibleAdapter.EndlessScrollListener {
    /**
     * Extra key under which open passes the doctor user id; initUI reads it back, so the activity
     * expects to be started through open or with the same extra.
     */
    public static final String EXTRAS_DOCUSERID = "extras_docuserid";
    private RecyclerView mRecycler;
    private SwipeRefreshLayout mSwipe;
    private ProgressItem mProgressItem;
    private RetryItem mRetryItem;

    private FlexibleAdapter<AbstractFlexibleItem> mAdapter;
    private AppCompatEditText mEdtKeywords;
    private AppCompatImageView mIvClearKeywords;
    private AppCompatTextView mTvSearch;

    /**
     * mKeyWord is the keyword of the search now shown: getData drops responses whose key differs
     * from it, and paging requests reuse it. mBusinessId and mMemberId come from the login info,
     * and mDocUserId comes from the intent.
     */
    private String mKeyWord, mBusinessId, mMemberId, mDocUserId;

    /**
     * The given doctor user id becomes the docUserId sent with every search and add request on the
     * new screen.
     */
    public static void open(Context context, String docUserId) {
        Intent intent = new Intent(context, SearchDoctorsProductActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRAS_DOCUSERID, docUserId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 搜索医生可代理的商品列表
     *
     * @param pageNo
     * @param key
     */
    private void getData(int pageNo, String key) {
        // The JSON body holds the business and doctor ids set in initUI, goodsName as the keyword
        // (initData and pull-to-refresh send an empty one), a 1-based page number, and a fixed
        // page size of 20, the same 20 passed to AdapterUtils.setRefresh in initUI.
        Map<String, Object> params = new HashMap<>();
        params.put("businessId", mBusinessId);
        params.put("goodsName", key);
        params.put("docUserId", mDocUserId);
        params.put("pageNo", pageNo);
        params.put("pageSize", 20);

        JSONObject jsonObject = new JSONObject(params);

        // The tag lets OkGo cancel the request by this activity's class name.
        PostRequest<LzyResponse<DoctorAgentGoodsBean>> getRequest = OkGo.<LzyResponse<DoctorAgentGoodsBean>>post("https://api.shop-backend.example/api/services/app/doctorAgent/SearchDoctorAgentGoods")
                .tag(mClassName)
                .upJson(jsonObject);

        getRequest.execute(new JsonCallback<LzyResponse<DoctorAgentGoodsBean>>() {
            @Override
            public void onStart(Request<LzyResponse<DoctorAgentGoodsBean>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<LzyResponse<DoctorAgentGoodsBean>> response) {
                // A response for a keyword that is no longer active is dropped.
                if (!TextUtils.equals(key, mKeyWord)) {
                    return;
                }
                // Page 1 starts a new list, so earlier rows are removed before the new ones are
                // added, while later pages append. Example: searching "ab" after "a" requests page
                // 1 for "ab", and when it returns the "a" rows are cleared.
                if (pageNo == 1) {
                    mAdapter.clear();
                }
                DoctorAgentGoodsBean doctorsListBean = response.body().result;

                List<AbstractFlexibleItem> items = new ArrayList<>();
                for (DoctorAgentGoodsBean.ItemsBean bean : doctorsListBean.getItems()) {
                    SearchProductListItem item = new SearchProductListItem().withGetDocAgentGoodsBean(bean);
                    items.add(item);
                }
                // onLoadMoreComplete adds the rows and removes the progress footer; when the
                // adapter decides that no more pages follow, it calls noMoreLoad.
                mAdapter.onLoadMoreComplete(items);
            }

            @Override
            public void onCacheSuccess(Response<LzyResponse<DoctorAgentGoodsBean>> response) {
                super.onCacheSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<DoctorAgentGoodsBean>> response) {
                super.onError(response);
                mActivity.showMessage(response.getException().getMessage());
                // Re-enables pull-to-refresh, which onLoadMore turned off while a page was
                // loading.
                mSwipe.setEnabled(true);
                // With no rows at all, the retry header is shown and its listener reloads page 1.
                // Otherwise the footer switches to its error state, and tapping it retries the
                // next page through the progress item's listener.
                if (mAdapter.getMainItemCount() == 0) {
                    mAdapter.addScrollableHeader(mRetryItem);
                } else {
                    mProgressItem.setOnError(mAdapter);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or error, so the spinner started by initData, retry or
                // pull-to-refresh is stopped and refreshing is allowed again.
                mSwipe.setRefreshing(false);
                mSwipe.setEnabled(true);
            }
        });
    }

    /**
     * 为医生添加代理商品
     */
    public void addDoctor(DoctorAgentGoodsBean.ItemsBean item) {

        // saleManId is the logged-in member id, and goodsId identifies the goods of the row passed
        // in.
        Map<String, Object> params = new HashMap<>();
        params.put("docUserId", mDocUserId);
        params.put("businessId", mBusinessId);
        params.put("saleManId", mMemberId);
        params.put("goodsId", item.getId());

        JSONObject jsonObject = new JSONObject(params);

        PostRequest<LzyResponse<String>> getRequest = OkGo.<LzyResponse<String>>post("https://api.shop-backend.example/api/services/app/doctorAgent/AddDoctorAgentGoods")
                .tag(mClassName)
                .upJson(jsonObject);

        // The blocking dialog is shown before the request is sent and dismissed in onFinish.
        showLoadingDialog("");

        getRequest.execute(new JsonCallback<LzyResponse<String>>() {
            @Override
            public void onStart(Request<LzyResponse<String>, ? extends Request> request) {
                super.onStart(request);

            }

            @Override
            public void onSuccess(Response<LzyResponse<String>> response) {
                // On a successful response, two refresh events are posted on EventBus so that
                // subscribers to those events can reload with the new agent goods.
                if (response.isSuccessful()) {
                    mActivity.showMessage("添加代理产品成功");

                    EventBus.getDefault().post(new DoctorsListRefreshEvent());
                    EventBus.getDefault().post(new AgentAddDoctorsRefreshEvent());
                }
                // The row's agent flag follows the HTTP result, and the whole list is redrawn so
                // the row shows its new state.
                item.setIsAgentGoods(response.isSuccessful());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCacheSuccess(Response<LzyResponse<String>> response) {
                super.onCacheSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<String>> response) {
                super.onError(response);
                mActivity.showMessage(response.getException().getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_product_doctors;
    }

    @Override
    protected void initUI() {
        // The progress footer and the retry header are created first because the adapter setup and
        // the listeners below refer to them.
        mProgressItem = new ProgressItem();
        mRetryItem = new RetryItem();

        mSwipe = findViewById(R.id.swipe);
        mRecycler = findViewById(com.app.base.R.id.recycler);

        mSwipe = findViewById(R.id.swipe);
        mRecycler = findViewById(com.app.base.R.id.recycler);

        // The search box is inflated into the center of the title bar rather than into the
        // activity layout, so its views are looked up on centerView.
        View centerView = LayoutInflater.from(this).inflate(R.layout.item_search_keywords_center_view, mTitleBar, false);
        mEdtKeywords = centerView.findViewById(R.id.edt_keywords);
        mEdtKeywords.setHint("请输入商品名称");
        mIvClearKeywords = centerView.findViewById(R.id.iv_clear);
        mTvSearch = centerView.findViewById(R.id.tv_search);
        mTitleBar.addCenterView(centerView);

        RvHelper.setColorSchemeResources(mSwipe);
        // Initialize adapter
        mAdapter = new FlexibleAdapter<>(null, null, false);
        RvHelper.setLinearLayoutManagerBottomLine(mRecycler, mAdapter, R.dimen.y1, getResources().getColor(R.color.color_gray_line));
        // Registers this activity as the endless scroll listener, with the progress item as the
        // footer; the 20 matches the pageSize that getData sends.
        AdapterUtils.setRefresh(mAdapter, this, 20, mProgressItem, false);

        mTvSearch.setOnClickListener(this);
        mIvClearKeywords.setOnClickListener(this);
        mEdtKeywords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the box holds text.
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

        mEdtKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key hides the keyboard and reuses the search button's
                // click path, so both start a search the same way; returning true consumes the
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyBoardUtil.hideSoftInput(mActivity);

                    mTvSearch.performClick();

                    return true;
                }
                return false;
            }
        });

        // Set on Retry listener
        mRetryItem.setOnClickListener(v -> {
            // Retry removes the retry header and any partial rows, then restarts from page 1 with
            // the current keyword.
            mAdapter.removeAllScrollableHeaders();
            mAdapter.clear();
            mSwipe.setRefreshing(true);
            getData(1, mKeyWord);
        });
        // SwipeRefresh pull to refresh listener.
        mSwipe.setOnRefreshListener(() -> {
            // Pull-to-refresh restores the endless footer and drops the keyword, so page 1 and the
            // pages scrolled to after it are fetched with an empty keyword.
            mAdapter.removeAllScrollableHeaders();
            mAdapter.setEndlessProgressItem(mProgressItem);
            mKeyWord = "";
            getData(1, "");
        });

        // ProgressView listener for retrying when scroll to bottom
        // but list population failed
        mProgressItem.setOnClickListener(v -> {
            // Tapping the errored footer puts it back into loading and requests the page after the
            // last one loaded; for example, page 3 when page 2 was the last success.
            mProgressItem.setOnLoading(mAdapter);
            getData(mAdapter.getEndlessCurrentPage() + 1, mKeyWord);
        });

        // getExtras must be non-null here, so the activity has to be started with the docUserId
        // extra, as open does.
        mDocUserId = getIntent().getExtras().getString(EXTRAS_DOCUSERID);

        // Login info must be present, because its member and business ids are sent with every
        // request.
        mMemberId = LoginManager.getInstance().getLoginInfo().memberId;
        mBusinessId = LoginManager.getInstance().getLoginInfo().businessId;
        // Seeds mKeyWord from the box's trimmed text, so it agrees with what a search from the box
        // would send.
        mKeyWord = mEdtKeywords.getText().toString().trim();


    }

    @Override
    protected void initData() {
        super.initData();
        // Shows the spinner for the first load of page 1 with no keyword; onFinish hides it.
        mSwipe.setRefreshing(true);
        getData(1, "");
    }

    @Override
    protected void onClick(int id, View v) {
        super.onClick(id, v);
        switch (id) {
            case R.id.iv_clear:
                // Clearing only empties the box and, through the text watcher, hides the icon. The
                // list and mKeyWord keep the last search until a new one runs.
                mEdtKeywords.setText("");
                break;
            case R.id.tv_search:
                // The trimmed keyword becomes current before the request, so responses for any
                // earlier keyword are dropped when they arrive. The progress item is reattached so
                // that endless loading works for the new results.
                mKeyWord = mEdtKeywords.getText().toString().trim();
                mAdapter.setEndlessProgressItem(mProgressItem);
                getData(1, mKeyWord);
                break;
        }
    }

    @Override
    public void noMoreLoad(int newItemsSize) {
        // Zero new rows with an empty adapter means the search found nothing, so a no-data item
        // fills the list; otherwise a footer marks the end of the rows already shown. Example:
        // page 1 with 0 rows shows the no-data item, and page 3 with 5 rows after 40 shows the
        // footer.
        if (newItemsSize == 0 && mAdapter.isEmpty()) {
            mAdapter.clear();
            mAdapter.addItem(new CommNoDataItem());
        } else {
            mAdapter.addItem(new TextNoDataItem());
        }
    }

    @Override
    public void onLoadMore(int lastPosition, int currentPage) {
        // Pull-to-refresh is disabled while a page loads so it cannot start page 1 at the same
        // time; onError and onFinish re-enable it. A currentPage of 2 requests page 3.
        mSwipe.setEnabled(false);
        getData(currentPage + 1, mKeyWord);
    }
}
