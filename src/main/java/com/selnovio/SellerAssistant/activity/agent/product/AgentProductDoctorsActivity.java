/*
 * Shows one product's details at the top of the screen and, below them, a searchable list of
 * doctors tied to that product. The product arrives as a parcelable through open(). It fills the
 * header once, and it supplies the goodsId for each list request. Search, pull-to-refresh, retry,
 * the empty-state item and two EventBus events all route through getData with the trimmed keyword
 * from the title-bar field. The response handler decides whether to replace the list, append to
 * it, show an empty state or show a retry item. That choice depends on the shared adapter and on
 * the swipe spinner's state.
 */
package com.selnovio.SellerAssistant.activity.agent.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.base.http.JsonResult;
import com.app.base.http.JsonResultCallback;
import com.app.base.utils.RvHelper;
import com.app.base.view.ProgressItem;
import com.app.library.glide.GlideUtilPlus;
import com.app.library.utils.KeyBoardUtil;
import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.agent.doctor.AgentAddDoctorForGoodsActivity;
import com.selnovio.SellerAssistant.adapter.item.AgentFragmentRefreshItem;
import com.selnovio.SellerAssistant.adapter.item.AgentGetDoctorForGoodsItem;
import com.selnovio.SellerAssistant.adapter.item.RetryItem;
import com.selnovio.SellerAssistant.event.DoctorsListRefreshEvent;
import com.selnovio.SellerAssistant.event.ProductsListRefreshEvent;
import com.selnovio.SellerAssistant.model.agent.AgentGetProxyRowsBean;
import com.selnovio.SellerAssistant.model.agent.SalesmanGoodsRowsBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AgentProductDoctorsActivity extends BaseActivity {
    /**
     * Bundle keys shared by open() and the reading side, so both must use these constants.
     */
    public static final String EXTRAS_DOCTORAGENTGOODSBEAN = "extras_doctoragentgoodsbean";
    public static final String EXTRAS_HAS_AUTH = "EXTRAS_HAS_AUTH";
    private AppCompatTextView mTvSearch;
    private AppCompatImageView mIvClearKeywords;
    private AppCompatTextView mTvGoodsName;
    private AppCompatEditText mEdtKeywords;
    /**
     * Parcelable product read from the intent in initUI; it supplies the header values, the
     * goodsId and the listing flag checked before adding.
     */
    private SalesmanGoodsRowsBean mItemsBean;
    private String mGoodsId;
    RetryItem mRetryItem;
    private AppCompatImageView mIvProductPic;
    private AppCompatTextView mTvDiscount;
    private FrameLayout mCvAddAgent;
    SwipeRefreshLayout mSwipe;
    private FrameLayout fl_top_container;
    private RecyclerView mRecycler;
    FlexibleAdapter<AbstractFlexibleItem> mAdapter;
    ProgressItem mProgressItem;
    /**
     * Last trimmed search text; every refetch path rereads it from the edit field rather than
     * trusting the stored value.
     */
    private String mKeyWord;
    private RelativeLayout rl_sold_out;
    private AppCompatTextView mTvFee;
    private AppCompatTextView mTvAgentCount;
    private AppCompatTextView mTvGoodsCount;
    /**
     * When false, the fee line shows "--" instead of the product's consult fee.
     */
    private boolean mHasAuth;

    /**
     * Packs the product and the auth flag into one bundle, so both extras travel together on the
     * launched intent.
     */
    public static void open(Context context, SalesmanGoodsRowsBean item, boolean hasAuth) {
        Intent intent = new Intent(context, AgentProductDoctorsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRAS_DOCTORAGENTGOODSBEAN, item);
        bundle.putBoolean(EXTRAS_HAS_AUTH, hasAuth);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Takes the auth flag from the bundle handed to this hook; the flag is used only by the fee
     * line in initUI.
     */
    @Override
    protected void beforeInitUI(Bundle savedInstanceState) {
        mHasAuth = savedInstanceState.getBoolean(EXTRAS_HAS_AUTH);
    }

    /**
     * Builds the title-bar search view, wires the listeners and fills the product header; the
     * first request is left to initData.
     */
    @Override
    protected void initUI() {
        mProgressItem = new ProgressItem();
        mRetryItem = new RetryItem();
        mSwipe = findViewById(R.id.swipe);
        mRecycler = findViewById(com.app.base.R.id.recycler);

        rl_sold_out = findView(R.id.rl_sold_out);
        mIvProductPic = findViewById(R.id.iv_product_pic);
        mTvGoodsName = findViewById(R.id.tv_goods_name);
        mTvDiscount = findViewById(R.id.tv_discount);
        mTvFee = findViewById(R.id.tv_fee);
        mTvAgentCount = findViewById(R.id.tv_agent_count);
        mTvGoodsCount = findViewById(R.id.tv_goods_count);
        mCvAddAgent = findViewById(R.id.cv_add_agent);
        mSwipe = findViewById(R.id.swipe);
        mRecycler = findViewById(com.app.base.R.id.recycler);
        fl_top_container = findViewById(R.id.fl_top_container);
        fl_top_container.setVisibility(View.VISIBLE);
        View centerView = LayoutInflater.from(this).inflate(R.layout.item_search_keywords_center_view, mTitleBar, false);
        mEdtKeywords = centerView.findViewById(R.id.edt_keywords);
        mEdtKeywords.setHint("请输入医生姓名");
        mIvClearKeywords = centerView.findViewById(R.id.iv_clear_keywords);
        mTvSearch = centerView.findViewById(R.id.tv_search);
        mTitleBar.addCenterView(centerView);
        RvHelper.setColorSchemeResources(mSwipe);
        // Starts with no items; rows, headers and the retry or progress items are added later by
        // the response handler.
        mAdapter = new FlexibleAdapter<AbstractFlexibleItem>(null, null, false);
        RvHelper.setLinearLayoutManagerBottomLine(mRecycler, mAdapter, R.dimen.y1, getResources().getColor(R.color.color_gray_line));
        // Registration here is paired with unregister in onDestroy; without it the two refresh
        // events below never arrive.
        EventBus.getDefault().register(this);
        mTvSearch.setOnClickListener(this);
        mIvClearKeywords.setOnClickListener(this);
        mCvAddAgent.setOnClickListener(this);
        mEdtKeywords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear icon only while the field has text, so clearing it also hides
                // the icon.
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
        // The keyboard's search key hides the keyboard and reuses the search button's click path,
        // returning true to consume the action; other actions fall through.
        mEdtKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyBoardUtil.hideSoftInput(mActivity);
                    mTvSearch.performClick();
                    return true;
                }
                return false;
            }
        });
        // Retry empties the list and turns the spinner on, so the response handler takes its
        // replace branch.
        mRetryItem.setOnClickListener(v -> {
            mAdapter.clear();
            mSwipe.setRefreshing(true);
            mKeyWord = mEdtKeywords.getText().toString().trim();
            getData(mKeyWord);
        });
        mSwipe.setOnRefreshListener(() -> {
            mAdapter.clear();
            mAdapter.removeAllScrollableHeaders();
            // Reset endless scroll progress item
            mAdapter.setEndlessProgressItem(null);
            mKeyWord = mEdtKeywords.getText().toString().trim();
            getData(mKeyWord);
        });
        // The load-more item restarts from an empty list with its loading state shown, then
        // refetches.
        mProgressItem.setOnClickListener(view -> {
            mAdapter.clear();
            mProgressItem.setOnLoading(mAdapter);
            mKeyWord = mEdtKeywords.getText().toString().trim();
            getData(mKeyWord);
        });

        // Assumes the extras and parcelable are present; getExtras() returns null if the activity
        // was started without them.
        mItemsBean = getIntent().getExtras().getParcelable(EXTRAS_DOCTORAGENTGOODSBEAN);
        mGoodsId = mItemsBean.getGoodsId();
        GlideUtilPlus.display(mIvProductPic, mItemsBean.getMiniImg());
        // Missing name or spec becomes an empty string, and the spec gets a leading space, so a
        // name "abc" with spec "10ml" shows "abc 10ml" and a missing spec shows just "abc".
        String goodsName = StringUtil.isEmpty(mItemsBean.getGoodsName()) ? "" : mItemsBean.getGoodsName();
        String spec = StringUtil.isEmpty(mItemsBean.getSpec()) ? "" : " " + mItemsBean.getSpec();
        mTvGoodsName.setText(goodsName + spec);
        mTvDiscount.setText("价格:" + mItemsBean.getPriceStr());
        mTvFee.setText("小萌指数:" + (mHasAuth ? mItemsBean.getConsultFee() : "--"));
        mTvAgentCount.setText("代收人数:" + mItemsBean.getProxyNumber());
        // A true flag hides the sold-out overlay; the same flag also gates the add button in
        // onClick.
        if (mItemsBean.getFlagBool()) {
            rl_sold_out.setVisibility(View.GONE);
        } else {
            rl_sold_out.setVisibility(View.VISIBLE);
        }
        // Zero stock uses the first color resource as a warning; any other count uses the second.
        if (mItemsBean.getStock() == 0) {
            mTvGoodsCount.setTextColor(ContextCompat.getColor(mActivity, R.color.color_F34637));
        } else {
            mTvGoodsCount.setTextColor(ContextCompat.getColor(mActivity, R.color.color_7A8799));
        }
        mTvGoodsCount.setText("剩余数量:" + mItemsBean.getStock());
        mKeyWord = mEdtKeywords.getText().toString().trim();
    }

    /**
     * Turns on the spinner before the first fetch so the first response replaces the list instead
     * of appending.
     */
    @Override
    protected void initData() {
        super.initData();
        mSwipe.setRefreshing(true);
        mKeyWord = mEdtKeywords.getText().toString().trim();
        getData(mKeyWord);
    }

    /**
     * Search clears the list and refetches with the field's text; the clear icon only empties the
     * field and does not refetch.
     */
    @Override
    protected void onClick(int id, View v) {
        super.onClick(id, v);
        switch (id) {
            case R.id.tv_search:
                mAdapter.clear();
                mKeyWord = mEdtKeywords.getText().toString().trim();
                getData(mKeyWord);
                break;
            case R.id.iv_clear_keywords:
                mEdtKeywords.setText("");
                break;
            // Adding a doctor is allowed only for a listed product; otherwise a message is shown
            // and nothing opens.
            case R.id.cv_add_agent:
                if (mItemsBean.getFlagBool()) {
                    AgentAddDoctorForGoodsActivity.open(v.getContext(), mItemsBean);
                } else {
                    showMessage("该商品已下架不可进行该操作！");
                }
                break;
        }
    }

    /**
     * The parameter shadows the field of the same name, so each request uses the value passed in.
     */
    private void getData(String mKeyWord) {
        requestListData(mKeyWord);
    }

    private void requestListData(String mKeyWord) {
        HashMap<String, Object> map = new HashMap<>();
        // An empty keyword omits doctorName, so the request filters by goodsId alone; "abc" sends
        // both keys.
        if (!StringUtil.isEmpty(mKeyWord)) {
            map.put("doctorName", mKeyWord);
        }
        map.put("goodsId", mGoodsId);
        JSONObject mJson = new JSONObject(map);
        // The tag groups this request under the class name, so OkGo can find or cancel it by that
        // tag.
        PostRequest req = OkGo.<String>post("https://gateway.example/ms/api/machine/proxy/doctor/getDoctorGoodList").tag(mClassName);
        req.upJson(mJson).execute(new JsonResultCallback<AgentGetProxyRowsBean>() {
            @Override
            public void onStart(Request<JsonResult<AgentGetProxyRowsBean>, ? extends Request> request) {
                super.onStart(request);
                if (!mSwipe.isRefreshing())
                    mSwipe.setRefreshing(true);
            }

            @Override
            public void onSuccess(Response<JsonResult<AgentGetProxyRowsBean>> response) {
                if (response.body().code == 0) {
                    // Since onStart sets the spinner, the replace branch usually runs; the append
                    // branch only ends the load-more state.
                    if (mAdapter.getItemCount() == 0 || mSwipe.isRefreshing()) {
                        mAdapter.removeAllScrollableHeaders();
                        mAdapter.clear();
                        mSwipe.setRefreshing(false);
                    } else {
                        mAdapter.onLoadMoreComplete(null);
                    }
                    List<AbstractFlexibleItem> list = new ArrayList<>();
                    // A null payload becomes an empty row list, so the loop adds nothing and the
                    // empty-state branch runs.
                    if (response.body().data == null) {
                        response.body().data = new AgentGetProxyRowsBean();
                        response.body().data.setRows(new ArrayList<>());
                    }
                    for (AgentGetProxyRowsBean item : response.body().data.getRows()) {
                        list.add(new AgentGetDoctorForGoodsItem(item));
                    }
                    // Example: three rows after a refresh clear the list, stop the spinner, then
                    // add three doctor items.
                    if (list.size() > 0) {
                        mAdapter.onLoadMoreComplete(list);
                    } else {
                        // Nothing came back and nothing is shown, so an empty-state header is
                        // added with a transparent filler under it. The filler is a header too,
                        // added first as headers go in at the top (clear() would report a
                        // scrollable footer removed at position -1).
                        if (mAdapter.getItemCount() == 0) {
                            int resId = R.drawable.empty_common;
                            AgentFragmentRefreshItem emptyItem = new AgentFragmentRefreshItem(resId, "暂无医生信息！", false);
                            // The lambda captures this request's keyword parameter rather than the
                            // field, so the retry repeats the same search.
                            emptyItem.setOnClickListener(v -> {
                                mAdapter.clear();
                                getData(mKeyWord);
                            });
                            AgentFragmentRefreshItem footItem = new AgentFragmentRefreshItem(android.R.color.transparent);
                            mAdapter.addScrollableHeader(footItem);
                            mAdapter.addScrollableHeader(emptyItem);
                        } else {
                            // Rows were already shown and none came back, so loading ends and the
                            // progress item switches to its no-more-data state.
                            ProgressItem progressItem = new ProgressItem();
                            mAdapter.onLoadMoreComplete(null);
                            progressItem.setDisLoading(mAdapter);
                        }
                    }
                } else {
                    // A nonzero code drops all rows and headers, stops the spinner and shows the
                    // retry item instead.
                    if (mAdapter != null) {
                        mAdapter.removeAllScrollableHeaders();
                        mAdapter.clear();
                    }
                    mSwipe.setRefreshing(false);
                    mRetryItem.setOnLoading(mAdapter);
                }
                super.onSuccess(response);
            }
        });
    }

    /**
     * Refetches on a product-list change without touching the spinner; onStart turns it on, so the
     * reply replaces the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ProductsListRefreshEvent event) {
        mAdapter.clear();
        mKeyWord = mEdtKeywords.getText().toString().trim();
        getData(mKeyWord);
    }

    /**
     * Re-enables pull-to-refresh and shows the spinner before refetching, so the reply replaces
     * the current rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(DoctorsListRefreshEvent event) {
        mSwipe.setEnabled(true);
        mSwipe.setRefreshing(true);
        mAdapter.clear();
        mKeyWord = mEdtKeywords.getText().toString().trim();
        getData(mKeyWord);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agent_product_doctors;
    }

    /**
     * Unregisters from EventBus so events no longer reach the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
