/*
 * Searches goods by keyword, optionally within one machine, and lists the results page by page. A
 * search starts from the keyboard's search action, a pull to refresh, the retry item or a
 * GoodsDetailRefreshEvent. Each of these calls getData(1), which sends the trimmed keywords, the
 * optional machine id and a page size of 20 as GET parameters. Each page goes to the
 * FlexibleAdapter through onLoadMoreComplete, and the adapter's endless-scroll callbacks
 * onLoadMore and noMoreLoad then fetch further pages or add an end marker. On failure the screen
 * shows a retry item for an empty list, or an error state on the progress footer. The currPage
 * field is shared by onLoadMore, the footer's click handler and the error path, so a retry asks
 * for the same page that failed.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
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
import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.item.CommNoDataItem;
import com.selnovio.SellerAssistant.adapter.item.RetryItem;
import com.selnovio.SellerAssistant.adapter.item.mac.MachineProductListItem;
import com.selnovio.SellerAssistant.event.GoodsDetailRefreshEvent;
import com.selnovio.SellerAssistant.net.box.BoxDetailBean;
import com.selnovio.SellerAssistant.net.box.BoxListRequestBean;
import com.selnovio.SellerAssistant.widget.MultiSwipeRefreshLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.galrator.library.model.login.LoginManager;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 货机搜索页
 */
public class MachineSearchActivity extends BaseActivity implements FlexibleAdapter.EndlessScrollListener {

    private MultiSwipeRefreshLayout mSwipe;
    private RecyclerView mRecycler;
    private FlexibleAdapter<AbstractFlexibleItem> mAdapter;
    private ProgressItem mProgressItem;
    /**
     * Stays null when the screen is opened through open(Context), and then getData sends no
     * machineId parameter at all.
     */
    private String machineId;
    private AppCompatEditText mEdtKeywords;
    private AppCompatImageView mIvClearKeywords;
    private String mUserid;
    private String mBusinessId;
    private RetryItem mRetryItem;
    private AppCompatTextView mTvSearch;
    private static final String SEARCH_MACHINE_ID = "SEARCH_MACHINE_ID";

    /**
     * Limits the search to one machine; the id travels in the intent under SEARCH_MACHINE_ID and
     * is read back in initUI.
     */
    public static void open(Context context, String machineId) {
        Intent intent = new Intent(context, MachineSearchActivity.class);
        intent.putExtra(SEARCH_MACHINE_ID, machineId);
        context.startActivity(intent);
    }

    /**
     * Opens the search with no machine id, so requests omit the machineId filter.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, MachineSearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * Reloads from page 1 on the main thread whenever a GoodsDetailRefreshEvent arrives, using
     * whatever keywords are currently in the box.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRefreshEvent(GoodsDetailRefreshEvent event) {
        getData(1);
    }

    /**
     * Builds the search bar into the title bar, wires the list, refresh and retry handlers, and
     * reads the machine id and login info. It starts no request, so the list stays empty until the
     * first search, pull or event.
     */
    @Override
    protected void initUI() {
        changeToolBarStyle(R.drawable.vector_action_back_black, ContextCompat.getColor(mActivity, R.color.app_333333), ContextCompat.getColor(mActivity, R.color.app_F7F7F7));
        View viewResultLeft = LayoutInflater.from(this).inflate(R.layout.item_search_keywords_left_view, mTitleBar, false);
        mEdtKeywords = viewResultLeft.findViewById(R.id.edt_keywords);
        mIvClearKeywords = viewResultLeft.findViewById(R.id.iv_clear_keywords);
        mTvSearch = viewResultLeft.findViewById(R.id.tv_search);
        mTitleBar.addCenterView(viewResultLeft);
        mEdtKeywords.setHint("请输入商品名称搜索");

        mTitleBar.setNavigationIcon(null);

        machineId = getIntent().getStringExtra(SEARCH_MACHINE_ID);
        mProgressItem = new ProgressItem();
        mSwipe = findViewById(R.id.swipe);
        mRecycler = findViewById(com.app.base.R.id.recycler);

        mSwipe.setSwipeableChildren(com.app.base.R.id.recycler);
        RvHelper.setColorSchemeResources(mSwipe);
        mAdapter = new FlexibleAdapter<>(null, null, false);
        RvHelper.setLinearLayoutManager(mRecycler, mAdapter);
        // The 20 here matches the pageSize that getData sends and the threshold checked in
        // noMoreLoad; change all three together.
        AdapterUtils.setRefresh(mAdapter, this, 20, mProgressItem, false);

        mTvSearch.setOnClickListener(this);
        mIvClearKeywords.setOnClickListener(this);
        mSwipe.setOnRefreshListener(() -> getData(1));
        mRetryItem = new RetryItem();
        // Retry empties the list and shows the spinner before asking for page 1 again, so no stale
        // rows stay under the new result.
        mRetryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwipe.setRefreshing(true);
                mAdapter.clear();
                getData(1);
            }
        });
        // After an error, tapping the progress footer re-requests the page held in currPage; the
        // double-click guard keeps a quick second tap from sending the same request twice.
        mProgressItem.setOnClickListener(view -> {
            if (isFastDoubleClick()) {
                return;
            }

            getData(currPage);
        });
        mEdtKeywords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the clear icon only while the box has text, e.g. typing one letter shows
                // it and deleting it hides it again.
                if (TextUtils.isEmpty(charSequence)) {
                    mIvClearKeywords.setVisibility(View.GONE);
                } else {
                    mIvClearKeywords.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mEdtKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; other editor actions return
                // false so the system handles them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyBoardUtil.hideSoftInput(mActivity);
                    mSwipe.setRefreshing(true);
                    // Detaching the endless progress item stops load-more from firing during the
                    // new search; the page 1 success path attaches it again.
                    mAdapter.setEndlessProgressItem(null);
                    getData(1);
                    return true;
                }
                return false;
            }
        });

        mUserid = LoginManager.getInstance().getLoginInfo().memberId;
        mBusinessId = LoginManager.getInstance().getLoginInfo().businessId;
    }

    /**
     * The clear icon empties the box, and the text watcher then hides the icon. The text labelled
     * search only closes this screen.
     */
    @Override
    protected void onClick(int id, View v) {
        super.onClick(id, v);
        switch (id) {
            case R.id.iv_clear_keywords:
                mEdtKeywords.setText("");
                break;
            case R.id.tv_search:
                finish();
                break;
        }
    }

    /**
     * Builds the query, sends it, and hands the result to the adapter. The callbacks use pageNo to
     * tell a fresh search (1) from a later page.
     */
    private void getData(int pageNo) {
        HttpParams httpParams = new HttpParams();

        if (!StringUtil.isEmpty(machineId)) {
            httpParams.put("machineId", machineId);
        }
        // The keywords are trimmed, and an empty box still sends the parameter, as an empty
        // string.
        httpParams.put("keywords", mEdtKeywords.getText().toString().trim());
        httpParams.put("pageNumber", pageNo);
        httpParams.put("pageSize", 20);

        OkGo.<LzyResponse<BoxListRequestBean>>get("https://gateway.vendor-service.example/ms/api/machine/assistant/machine/getBoxGoodsList")
                .tag(mClassName)
                .params(httpParams)
                .execute(new JsonCallback<LzyResponse<BoxListRequestBean>>() {
                    @Override
                    public void onStart(Request<LzyResponse<BoxListRequestBean>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<BoxListRequestBean>> response) {
                        // Page 1 replaces the whole list and reattaches the endless progress item,
                        // so results from an earlier search never mix with new ones.
                        if (pageNo == 1) {
                            mAdapter.clear();
                            mAdapter.setEndlessProgressItem(mProgressItem);
                        }
                        List list = new ArrayList();
                        // Each returned row becomes one list item carrying the machine id, which
                        // is null when the search covers no single machine.
                        for (BoxDetailBean itemsBean : response.body().result.getRows()) {
                            list.add(new MachineProductListItem().withGetMacineGoodsListBean(itemsBean).withMacchineId(machineId));
                        }

                        // Appends the page through the adapter's load-more path, which can then
                        // call noMoreLoad when fewer than a full page came back.
                        mAdapter.onLoadMoreComplete(list);
                    }

                    @Override
                    public void onCacheSuccess(Response<LzyResponse<BoxListRequestBean>> response) {
                        super.onCacheSuccess(response);
                    }

                    @Override
                    public void onError(Response<LzyResponse<BoxListRequestBean>> response) {
                        super.onError(response);
                        mActivity.showMessage(response.getException().getMessage());
                        // An empty list gets only the retry item. A list that already has rows
                        // keeps them and shows the error on the progress footer instead.
                        if (mAdapter.getCurrentItems().isEmpty()) {
                            mAdapter.addItem(mRetryItem);
                        } else {
                            // A failed page 1 search on a non-empty list resets currPage to 1 and
                            // puts the footer back, so tapping it retries the search from the
                            // start.
                            if (pageNo == 1) {
                                currPage = 1;
                                mAdapter.addScrollableFooter(mProgressItem);
                            }
                            mProgressItem.setOnError(mAdapter);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after both success and error, so the spinner stops in either case.
                        mSwipe.setRefreshing(false);
                    }
                });

    }

    @Override
    public void noMoreLoad(int newItemsSize) {
        if (newItemsSize < 20) {
            if (mAdapter.getMainItemCount() <= 0) {
                mAdapter.addItem(new CommNoDataItem().withMsg(R.string.app_no_data));
            } else {
                mAdapter.addItem(new TextNoDataItem());
            }
        }
    }

    /**
     * Holds the page most recently requested by load-more, and is reset to 1 by the page 1 error
     * path.
     */
    private int currPage = 1;

    @Override
    public void onLoadMore(int lastPosition, int currentPage) {
        currPage = currentPage + 1;
        getData(currPage);
    }

    @Override
    protected int statusBarColor() {
        return R.color.app_F7F7F7;
    }

    @Override
    protected boolean isBlackStatusMode() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_machine_search;
    }

    /**
     * Returns true, the switch for event-bus delivery that receiveRefreshEvent relies on.
     */
    @Override
    protected boolean isBindEventBus() {
        return true;
    }

}
