/*
 * Lets a user search goods by name and add a chosen item with a quantity through a dialog. open
 * packs two extras, a flag and a config id, which beforeInitUI reads back. The flag makes getData
 * either page through an all-goods GET fifteen at a time or post one configured-goods query that
 * returns the whole list. Search, swipe refresh, retry, load-more and ProductsListRefreshEvent all
 * lead into getData with mKeyword. Each result row calls back onAddBtnClick, which validates a
 * quantity and hands it to addGoodsForDoctor; that method marks the row and posts
 * AgentGoodsNeedRefreshEvent.
 */
package com.selnovio.SellerAssistant.activity.agent.product;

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

import com.alibaba.fastjson.JSON;
import com.app.base.BaseActivity;
import com.app.base.utils.AdapterUtils;
import com.app.base.utils.RvHelper;
import com.app.base.view.ProgressItem;
import com.app.base.view.TextNoDataItem;
import com.app.http.callback.DialogCallback;
import com.app.http.callback.JsonCallback;
import com.app.http.model.BaseNetRespone;
import com.app.library.utils.KeyBoardUtil;
import com.app.library.utils.StringUtil;
import com.app.library.widget.dialog.MDialog;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.item.CommNoDataItem;
import com.selnovio.SellerAssistant.adapter.item.RetryItem;
import com.selnovio.SellerAssistant.adapter.item.agent.AgentAddGoodsForDoctorItem;
import com.selnovio.SellerAssistant.event.AgentGoodsNeedRefreshEvent;
import com.selnovio.SellerAssistant.event.ProductsListRefreshEvent;
import com.selnovio.SellerAssistant.model.agent.AgentAddGoodsForDoctorResponseBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.galrator.library.model.login.LoginManager;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 功能描述：业务代办商品添加页
 */

public class AgentSearchProductActivity extends BaseActivity implements FlexibleAdapter.EndlessScrollListener, AgentAddGoodsForDoctorItem.AgentAddGoodsForDoctorItemCallBack {

    /**
     * Bundle key for the flag that picks the all-goods paged GET over the configured-goods POST;
     * open writes it and beforeInitUI reads it.
     */
    private static final String IS_GET_ALL_GOODS = "IS_GET_ALL_GOODS";
    /**
     * Bundle key for the config id, which is sent with the configured-goods query and with each
     * add request.
     */
    private static final String EXTRAS_CONFIG_ID = "EXTRAS_CONFIG_ID";
    private AppCompatImageView mIvClearKeywords;
    private AppCompatEditText mEdtKeywords;
    private AppCompatTextView mTvSearch;
    /**
     * Last submitted trimmed keyword, set only by the search button; every reload, retry and
     * load-more uses it.
     */
    private String mKeyword;
    /**
     * Pull-to-refresh starts disabled in initData, follows the text watcher, is turned off during
     * load-more and is turned back on by each request's onFinish.
     */
    SwipeRefreshLayout mSwipe;
    private RecyclerView mRecycler;
    FlexibleAdapter<AbstractFlexibleItem> mAdapter;

    /**
     * Footer row for endless loading; a configured-goods search removes it and pull-to-refresh
     * puts it back.
     */
    ProgressItem mProgressItem;
    /**
     * Row shown in an otherwise empty list after a failed request; tapping it reloads page 1.
     */
    RetryItem mRetryItem;
    private String mMemberId;
    private boolean mIsGetAllGoods;
    private String mConfigId;
    private String mBusinessId;

    /**
     * 打开本页
     *
     * @param context 上下文
     */
    public static void open(Context context, boolean isGetAllGoods, String configId) {
        Intent intent = new Intent(context, AgentSearchProductActivity.class);
        // The extras go into a Bundle under the two key constants, the same keys beforeInitUI
        // reads back.
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_GET_ALL_GOODS, isGetAllGoods);
        bundle.putString(EXTRAS_CONFIG_ID, configId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.actiivity_agent_search_product;
    }

    @Override
    protected void beforeInitUI(Bundle savedInstanceState) {
        // A missing flag reads as false and a missing config id as null, following Bundle's
        // defaults.
        mIsGetAllGoods = savedInstanceState.getBoolean(IS_GET_ALL_GOODS);
        mConfigId = savedInstanceState.getString(EXTRAS_CONFIG_ID);
    }

    @Override
    protected void initUI() {
        // item 位置的ProgressItem
        mProgressItem = new ProgressItem();
        // 重试View
        mRetryItem = new RetryItem();

        mSwipe = findViewById(R.id.swipe);
        mRecycler = findViewById(R.id.recycler);

        // The search box, clear icon and search button come from a view inflated into the title
        // bar's center, not from the activity layout.
        View centerView = LayoutInflater.from(this).inflate(R.layout.item_search_keywords_center_view, mTitleBar, false);
        mEdtKeywords = centerView.findViewById(R.id.edt_keywords);
        mIvClearKeywords = centerView.findViewById(R.id.iv_clear_keywords);
        mTvSearch = centerView.findViewById(R.id.tv_search);
        mTitleBar.addCenterView(centerView);
        mEdtKeywords.setHint("请输入商品名称");
        RvHelper.setColorSchemeResources(mSwipe);

        // The adapter starts with no items and no listeners; rows are added only by getData,
        // noMoreLoad and the failure paths.
        mAdapter = new FlexibleAdapter<>(null, null, false);
        RvHelper.setLinearLayoutManagerBottomLine(mRecycler, mAdapter, R.dimen.y1,
                getResources().getColor(R.color.color_gray_line));

        // 15 matches the pageSize the all-goods request sends and the page size that onFinish sets
        // again after every request.
        AdapterUtils.setRefresh(mAdapter, this, 15,
                mProgressItem, false);

        // The overridden onClick(int, View) below handles both view ids.
        mTvSearch.setOnClickListener(this);
        mIvClearKeywords.setOnClickListener(this);

        mEdtKeywords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Non-empty text shows the clear icon and allows pull-to-refresh; empty text hides
                // the icon and disables pulling.
                if (!TextUtils.isEmpty(s)) {
                    mIvClearKeywords.setVisibility(View.VISIBLE);
                    mSwipe.setEnabled(true);
                } else {
                    mIvClearKeywords.setVisibility(View.GONE);
                    mSwipe.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEdtKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The keyboard search action hides the soft input and reuses the search button's
                // click path, including its empty-text check; other actions return false so the
                // editor handles them.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyBoardUtil.hideSoftInput(mActivity);
                    mTvSearch.performClick();
                    return true;
                }
                return false;
            }
        });

        // The list is cleared first, which also removes the retry row, before the spinner shows
        // and page 1 is requested again.
        mRetryItem.setOnClickListener(v -> {
            mAdapter.clear();
            mSwipe.setRefreshing(true);
            getData(1, mKeyword);
        });

        mSwipe.setOnRefreshListener(() -> {
            // A configured-goods search or a short last page clears the endless progress item, so
            // a refresh installs it again before loading page 1.
            mAdapter.removeAllScrollableHeaders();
            mAdapter.setEndlessProgressItem(mProgressItem);
            getData(1, mKeyword);
        });

        // Tapping the footer sets it back to loading and asks for the page after the adapter's
        // current endless page, e.g. current page 2 requests page 3.
        mProgressItem.setOnClickListener(v -> {
            mProgressItem.setOnLoading(mAdapter);
            int currentPage = mAdapter.getEndlessCurrentPage();
            getData(currentPage + 1, mKeyword);
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mMemberId = LoginManager.getInstance().getLoginInfo().memberId;
        mBusinessId = LoginManager.getInstance().getLoginInfo().businessId;
        // Pulling stays off until the box has text or a request finishes.
        mSwipe.setEnabled(false);
    }

    /**
     * Loads one page of results for keyword into the adapter. The all-goods branch uses page and
     * clears only on page 1; the configured-goods branch ignores page, replaces the whole list
     * each time, and builds TYPE_HOSPITAL rows instead of TYPE_CUSTOM.
     */
    private void getData(int page, String keyword) {
        if (mIsGetAllGoods) {
            HttpParams params = new HttpParams();
            // An empty keyword leaves out the name filter instead of sending an empty one.
            if (!StringUtil.isEmpty(keyword)) {
                params.put("name", keyword);
            }
            // Pages start at 1 and hold 15 goods, the endless page size. Page 1 also clears the
            // list before the result is added.
            params.put("pageNumber", page);
            params.put("pageSize", 15);

            OkGo.<BaseNetRespone<Object>>get("https://gateway.example/ms/api/machine/proxy/goods/getAllGoods")
                    .tag(this.mClassName)
                    .params(params)
                    .execute(new DialogCallback<BaseNetRespone<Object>>(this) {
                        @Override
                        public void onSuccess(Response<BaseNetRespone<Object>> response) {
                            // A response for a keyword that is no longer active is dropped.
                            if (!TextUtils.equals(keyword, mKeyword)) {
                                return;
                            }
                            // A reply without data shows a message and leaves the current rows
                            // untouched; onFinish still stops the spinner.
                            if (null == response.body().getData()){
                                mActivity.showMessage("无数据");
                                return;
                            }
                            // A usable reply removes any retry row before new rows go in.
                            mRetryItem.dismiss(mAdapter);
                            mSwipe.setEnabled(true);
                            // The data is declared as Object, so it is written back to JSON and
                            // parsed with fastjson into beans.
                            List<AgentAddGoodsForDoctorResponseBean> listGoods = JSON.parseArray(JSON.toJSONString(response.body().getData()),
                                    AgentAddGoodsForDoctorResponseBean.class);
                            if (page == 1) {
                                mAdapter.clear();
                            }

                            final List<AbstractFlexibleItem> listData = new ArrayList<>();
                            // onLoadMoreComplete takes the progress row away and calls noMoreLoad
                            // itself when the page is shorter than the endless page size (15) or
                            // endless loading is off; an empty page gets the no-data item or, below
                            // earlier pages, the end row.
                            if (listGoods == null || listGoods.size() == 0) {
                                mAdapter.onLoadMoreComplete(listData);
                                return;
                            } else {
                                for (AgentAddGoodsForDoctorResponseBean temp : listGoods) {
                                    AgentAddGoodsForDoctorItem item = new AgentAddGoodsForDoctorItem().
                                            withDoctorAgentGoodsBean(temp);
                                    // Each row gets this activity as its callback, so its add
                                    // button reaches onAddBtnClick.
                                    item.setupCallBack(AgentSearchProductActivity.this);
                                    item.setType(AgentAddGoodsForDoctorItem.TYPE_CUSTOM);
                                    listData.add(item);
                                }
                            }

                            mAdapter.onLoadMoreComplete(listData);
                        }

                        @Override
                        public void onError(Response<BaseNetRespone<Object>> response) {
                            super.onError(response);
                            // A failed first page empties the list, while a failed later page
                            // keeps earlier rows; the retry row appears only when nothing is left,
                            // e.g. page 3 failing under 30 rows keeps those rows and adds no retry
                            // row.
                            if (page == 1) {
                                mAdapter.clear();
                            }
                            mAdapter.onLoadMoreComplete(null);
                            if (mAdapter.isEmpty()) {
                                mAdapter.addItem(mRetryItem);
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();

                            // Runs after both success and error: stops the spinner, re-enables
                            // pulling that onLoadMore turned off, and sets the endless page size
                            // back to 15.
                            mSwipe.setRefreshing(false);
                            mSwipe.setEnabled(true);
                            mAdapter.setEndlessPageSize(15);
                        }
                    });

        } else {
            // The configured-goods query is a JSON POST with configId and goodsName, each only
            // when non-empty; no paging fields are sent.
            HashMap hashMap = new HashMap<>();

            if (!StringUtil.isEmpty(mConfigId)) {
                hashMap.put("configId", mConfigId);
            }
            if (!StringUtil.isEmpty(keyword)) {
                hashMap.put("goodsName", keyword);
            }

            OkGo.<BaseNetRespone<Object>>post("https://gateway.example/ms/api/machine/proxy/goods/getDoctorAddGoodsAll")
                    .tag(this.mClassName)
                    .upJson(new JSONObject(hashMap))
                    .execute(new DialogCallback<BaseNetRespone<Object>>(this) {

                        @Override
                        public void onError(Response<BaseNetRespone<Object>> response) {
                            super.onError(response);
                            // Any failure here clears the list, so the retry row is added whenever
                            // the adapter is still empty afterwards.
                            mAdapter.clear();
                            mAdapter.onLoadMoreComplete(null);
                            if (mAdapter.isEmpty()) {
                                mAdapter.addItem(mRetryItem);
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();

                            mSwipe.setRefreshing(false);
                            mSwipe.setEnabled(true);
                            mAdapter.setEndlessPageSize(15);
                        }

                        @Override
                        public void onSuccess(Response<BaseNetRespone<Object>> response) {
                            if (!TextUtils.equals(keyword, mKeyword)) {
                                return;
                            }
                            if (null == response.body().getData()){
                                mActivity.showMessage("无数据");
                                return;
                            }

                            mRetryItem.dismiss(mAdapter);
                            mSwipe.setEnabled(true);
                            List<AgentAddGoodsForDoctorResponseBean> listGoods = JSON.parseArray(JSON.toJSONString(response.body().getData()), AgentAddGoodsForDoctorResponseBean.class);

                            // The whole list is replaced on each success, whatever page was asked
                            // for.
                            mAdapter.clear();

                            final List<AbstractFlexibleItem> listData = new ArrayList<>();

                            if (listGoods == null || listGoods.size() == 0) {
                                // An empty reply on the just-cleared adapter goes straight to
                                // noMoreLoad(0), which shows the no-data row.
                                noMoreLoad(0);
                                return;
                            } else {
                                for (AgentAddGoodsForDoctorResponseBean temp : listGoods) {
                                    AgentAddGoodsForDoctorItem item = new AgentAddGoodsForDoctorItem().
                                            withDoctorAgentGoodsBean(temp);
                                    item.setupCallBack(AgentSearchProductActivity.this);
                                    item.setType(AgentAddGoodsForDoctorItem.TYPE_HOSPITAL);
                                    listData.add(item);
                                }
                            }

                            mAdapter.onLoadMoreComplete(listData);
                        }
                    });
        }
    }

    /**
     * 检查访问权限
     *
     * @param salemanId 角色id
     */
    final void getAuth(final String salemanId, final AgentSearchProductActivityInterface callback) {

        HttpParams params = new HttpParams();
        // SalemanId is left out of the query when empty.
        if (!StringUtil.isEmpty(salemanId)) {
            params.put("SalemanId", salemanId);
        }

        OkGo.<BaseNetRespone<Object>>get("https://gateway.example/ms/api/yunying/public/getSalemanMenus")
                .tag(this.mClassName)
                .params(params)
                .execute(new DialogCallback<BaseNetRespone<Object>>(this) {
                    @Override
                    public void onSuccess(Response<BaseNetRespone<Object>> response) {
                        BaseNetRespone<Object> body = response.body();
                        if (body.getCode() == 30030) {
                            callback.hasAuth(true);
                        } else {
                            callback.hasAuth(false);
                        }
                    }

                    @Override
                    public void onStart(Request<BaseNetRespone<Object>, ? extends Request> request) {
                        super.onStart(request);
                        AgentSearchProductActivity.this.showLoadingDialog("");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        AgentSearchProductActivity.this.closeLoadingDialog();
                    }
                });
    }

    /**
     * 为用户代下单选商品item点击回调，展示弹窗，获取用户填写的代收数量
     */
    @Override
    public void onAddBtnClick(final AgentAddGoodsForDoctorResponseBean item) {
        // Rapid repeat taps return early, so a single tap opens one quantity dialog.
        if (isFastDoubleClick()) {
            return;
        }

        MDialog.getInstance().showAgentAddDoctorForGoodsDialog(mActivity, null, "确定", "取消", new MDialog.ResultInputListener() {
            @Override
            public void onPositive(String input) {

                // Empty input shows a message and leaves the dialog result unused.
                if (TextUtils.isEmpty(input)){
                    showMessage("代收数量不能为空");
                    return;
                }
                int goodsTempNumber = Integer.parseInt(input);
                // The accepted range is 1 to 1000 inclusive: 0 and 1001 are rejected, while 1 and
                // 1000 go on to the request.
                if (goodsTempNumber<1 || goodsTempNumber > 1000){
                    showMessage("代收数量不能小于0且不能大于1000");
                    return;
                }
                addGoodsForDoctor(item, Integer.parseInt(input));
            }

            @Override
            public void onNegative() {
            }
        }, false);
    }

    /**
     * 为用户代下单
     * @param item 商品
     * @param number 数量
     */
    private void addGoodsForDoctor(AgentAddGoodsForDoctorResponseBean item, int number) {

        HashMap hashMap  = new HashMap<>();

        if (!StringUtil.isEmpty(item.getCode())){
            hashMap.put("code",item.getCode());
        }
        if (!StringUtil.isEmpty(mConfigId)){
            hashMap.put("configId",mConfigId);
        }
        if (!StringUtil.isEmpty(item.getGoodsId())){
            hashMap.put("goodsId",item.getGoodsId());
        }
        hashMap.put("stock",number);


        OkGo.<BaseNetRespone<Object>>post("https://gateway.example/ms/api/machine/proxy/config/addDoctorProxyGoods")
                .tag(this.mClassName)
                .upJson(new JSONObject(hashMap))
                .execute(new JsonCallback<BaseNetRespone<Object>>() {
                    @Override
                    public void onStart(Request<BaseNetRespone<Object>, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingDialog("");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                    }

                    @Override
                    public void onSuccess(Response<BaseNetRespone<Object>> response) {

                        if (response.body().isSuccess()) {
                            // The bean's flag is set to 2 before its row is looked up and redrawn,
                            // so the redraw reads the new value.
                            item.setFlag(2);
                            // The row is found by passing a fresh item wrapping the same bean to
                            // getGlobalPositionOf, so the match depends on how
                            // AgentAddGoodsForDoctorItem defines equality.
                            AgentAddGoodsForDoctorItem goodsIconItem = (AgentAddGoodsForDoctorItem)mAdapter.getItem(mAdapter.getGlobalPositionOf(new AgentAddGoodsForDoctorItem().withDoctorAgentGoodsBean(item)));
                            mAdapter.updateItem(goodsIconItem);
                            // The callback is attached again to the item found in the adapter once
                            // it has been updated.
                            goodsIconItem.setupCallBack(AgentSearchProductActivity.this);

                            // Subscribers to AgentGoodsNeedRefreshEvent hear that goods were added
                            // through this page.
                            EventBus.getDefault().post(new AgentGoodsNeedRefreshEvent());
                        } else {
                            mActivity.showMessage("请求失败，请重试");
                        }
                    }

                    @Override
                    public void onError(Response<BaseNetRespone<Object>> response) {
                        super.onError(response);
                        showMessage(response.getException().getMessage());

                    }
                });
    }

    @Override
    protected void onClick(int id, View v) {
        super.onClick(id, v);

        switch (id) {
            case R.id.iv_clear_keywords:
                // Setting empty text runs the text watcher, which hides this icon and disables
                // pulling; the list and mKeyword stay as they are.
                mEdtKeywords.setText("");
                break;
            case R.id.tv_search:

                // The text is trimmed before this check and before it is stored, so input of only
                // spaces counts as empty.
                if (StringUtil.isEmpty(mEdtKeywords.getText().toString().trim())) {
                    showMessage("请输入商品名称");
                    return;
                }

                // The spinner is started by hand because this search does not come from a pull
                // gesture.
                mSwipe.setRefreshing(true);
                // A new search always begins at page 1. It keeps the load-more footer only for the
                // all-goods GET, which pages; the configured-goods reply is the whole list.
                mAdapter.setEndlessProgressItem(mIsGetAllGoods ? mProgressItem : null);
                // mKeyword is set before the request, so the keyword check in getData accepts this
                // search's reply and drops replies from earlier searches.
                mKeyword = mEdtKeywords.getText().toString().trim();
                getData(1, mKeyword);

                break;

            default:
                break;
        }
    }

    @Override
    public void noMoreLoad(int newItemsSize) {
        if (newItemsSize == 0 && mAdapter.isEmpty()) {
            mAdapter.clear();

            mAdapter.addItem(new CommNoDataItem());
        } else {
            mAdapter.addItem(new TextNoDataItem());
        }
    }

    /**
     * A ProductsListRefreshEvent, delivered on the main thread, shows the spinner and reloads page
     * 1 for the stored keyword.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ProductsListRefreshEvent event) {

        mSwipe.setRefreshing(true);
        getData(1, mKeyword);

    }

    @Override
    public void onLoadMore(int lastPosition, int currentPage) {
        mSwipe.setEnabled(false);
        // Load-more reuses the last submitted keyword stored in mKeyword.
        getData(currentPage + 1, mKeyword);
    }

    /**
     * Result channel for getAuth; hasAuth receives whether the server code matched the expected
     * value.
     */
    interface AgentSearchProductActivityInterface {
        /**
         * 判断是否有权限
         *
         * @param hasAuth true 有权限
         */
        void hasAuth(boolean hasAuth);
    }

}
