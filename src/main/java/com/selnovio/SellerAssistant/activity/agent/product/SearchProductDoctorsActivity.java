/*
 * Lets the user search doctors by name for one agent product and add a doctor as agent for it.
 * open() passes the product item in the intent, and initUI reads it back together with the
 * salesman and business ids from LoginManager. initData, the search button, retry and
 * pull-to-refresh all call getData with page 1, and endless scrolling asks for later pages. Each
 * page is posted to the server with OkGo and turned into SearchDoctorsListItem rows in a
 * FlexibleAdapter. mKeyWord holds the active keyword, and any reply for another keyword is
 * ignored. addDoctor posts one doctor and, on success, posts a ProductsListRefreshEvent on
 * EventBus.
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
import com.selnovio.SellerAssistant.adapter.item.agent.SearchDoctorsListItem;
import com.selnovio.SellerAssistant.event.ProductsListRefreshEvent;
import com.selnovio.SellerAssistant.model.DoctorAgentGoodsBean;
import com.selnovio.SellerAssistant.model.GetAgentDoctorBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.galrator.library.model.login.LoginManager;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 代理产品搜索医生
 */
public class SearchProductDoctorsActivity extends BaseActivity implements FlexibleAdapter.EndlessScrollListener {
    /**
     * Extra key for the product item; initUI reads it without a null check, so the activity has to
     * be started through open() or with this extra set.
     */
    public static final String EXTRAS_DOCTORAGENTGOODSBEAN = "extras_doctoragentgoodsbean";
    private SwipeRefreshLayout mSwipe;
    private RecyclerView mRecycler;
    private FlexibleAdapter<AbstractFlexibleItem> mAdapter;
    private ProgressItem mProgressItem;
    private RetryItem mRetryItem;
    private AppCompatEditText mEdtKeywords;
    private AppCompatImageView mIvClearKeywords;
    private AppCompatTextView mTvSearch;
    /**
     * Keyword of the current search; load-more and progress-item retries reuse it, and onSuccess
     * drops any reply whose keyword differs from it.
     */
    private String mKeyWord;
    private DoctorAgentGoodsBean.ItemsBean mItemsBean;
    /**
     * Product id, salesman member id and business id, sent in the bodies of getData and addDoctor.
     */
    private String mGoodsId;
    private String mMemberId;
    private String mBusinessId;


    /**
     * Starts this screen for one product by putting the item as a Parcelable under
     * EXTRAS_DOCTORAGENTGOODSBEAN.
     */
    public static void open(Context activity, DoctorAgentGoodsBean.ItemsBean itemsBean) {
        Intent i = new Intent(activity, SearchProductDoctorsActivity.class);
        Bundle b = new Bundle();
        b.putParcelable(EXTRAS_DOCTORAGENTGOODSBEAN, itemsBean);
        i.putExtras(b);
        activity.startActivity(i);
    }

    @Override
    protected void initUI() {
        mProgressItem = new ProgressItem();
        mRetryItem = new RetryItem();
        mSwipe = findViewById(R.id.swipe);
        mRecycler = findViewById(com.app.base.R.id.recycler);
        mSwipe = findViewById(R.id.swipe);
        mRecycler = findViewById(com.app.base.R.id.recycler);
        // The keyword box, clear icon and search button come from one inflated view that is placed
        // in the centre of the title bar.
        View centerView = LayoutInflater.from(SearchProductDoctorsActivity.this).inflate(R.layout.item_search_keywords_center_view, mTitleBar, false);
        mEdtKeywords = centerView.findViewById(R.id.edt_keywords);
        mEdtKeywords.setHint("请输入医生姓名");
        mIvClearKeywords = centerView.findViewById(R.id.iv_clear_keywords);
        mTvSearch = centerView.findViewById(R.id.tv_search);
        mTitleBar.addCenterView(centerView);
        RvHelper.setColorSchemeResources(mSwipe);
        mAdapter = new FlexibleAdapter<>(null, null, false);
        RvHelper.setLinearLayoutManagerBottomLine(mRecycler, mAdapter, R.dimen.y1, getResources().getColor(R.color.color_gray_line));
        // 20 is the same page size that getData sends as pageSize.
        AdapterUtils.setRefresh(mAdapter, this, 20, mProgressItem, false);
        // Both clicks are handled by view id in onClick below.
        mTvSearch.setOnClickListener(this);
        mIvClearKeywords.setOnClickListener(this);
        mEdtKeywords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear icon is visible only while the box holds text, including after the
                // clear icon empties it.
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
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The keyboard search key hides the keyboard and reuses the search button path;
                // returning true consumes the action, and any other action is left to the default
                // handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    KeyBoardUtil.hideSoftInput(mActivity);
                    //搜索
                    mTvSearch.performClick();
                    return true;
                }
                return false;
            }
        });

        // Retry drops the typed keyword and reloads the unfiltered first page; mKeyWord is set to
        // "" before the request so the reply passes the keyword check in onSuccess.
        mRetryItem.setOnClickListener(v -> {
            mAdapter.removeAllScrollableHeaders();
            mAdapter.clear();
            mSwipe.setRefreshing(true);
            mKeyWord = "";
            getData(1, "");
        });

        // Pull-to-refresh also returns to the unfiltered first page, and it puts the progress item
        // back so endless loading works again after an earlier last page.
        mSwipe.setOnRefreshListener(() -> {
            mAdapter.removeAllScrollableHeaders();

            //reset the EndlessProgressItem if out of view
            mAdapter.setEndlessProgressItem(mProgressItem);
            mKeyWord = "";
            getData(1, "");
        });

        // Tapping the progress item after a failed load-more asks again for the page after the
        // adapter's current page, with the same keyword.
        mProgressItem.setOnClickListener(v -> {
            mProgressItem.setOnLoading(mAdapter);
            getData(mAdapter.getEndlessCurrentPage() + 1, mKeyWord);
        });

        mItemsBean = getIntent().getExtras().getParcelable(EXTRAS_DOCTORAGENTGOODSBEAN);
        mGoodsId = mItemsBean.getId();
        // The salesman and business ids come from the stored login, so a user must be logged in
        // before this screen opens.
        mMemberId = LoginManager.getInstance().getLoginInfo().memberId;
        mBusinessId = LoginManager.getInstance().getLoginInfo().businessId;
        mKeyWord = mEdtKeywords.getText().toString().trim();
    }

    @Override
    protected void initData() {
        super.initData();
        // The first load is the unfiltered list, shown with the swipe spinner.
        mSwipe.setRefreshing(true);
        getData(1, "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_product_doctors;
    }

    @Override
    protected void onClick(int id, View view) {
        super.onClick(id, view);
        switch (id) {
            case R.id.iv_clear_keywords:
                //清空输入框,由TextWatcher设置清空按钮显隐
                mEdtKeywords.setText("");
                break;
            case R.id.tv_search:
                // mKeyWord is stored before the request so that the reply matches it and older
                // replies for other keywords are dropped.
                mKeyWord = mEdtKeywords.getText().toString().trim();
                // The progress item is set again in case an earlier search reached its last page.
                mAdapter.setEndlessProgressItem(mProgressItem);
                getData(1, mKeyWord);
                break;
            default:
                break;
        }
    }

    @Override
    public void noMoreLoad(int currentPage) {
        //首次加载无数据时显示空数据项
        if (currentPage == 0 && mAdapter.isEmpty()) {
            mAdapter.clear();
            mAdapter.addItem(new CommNoDataItem());
        } else {
            mAdapter.addItem(new TextNoDataItem());
        }
    }

    @Override
    public void onLoadMore(int lastPosition, int currentPage) {
        // Pull-to-refresh is disabled during a page load so it cannot start a page-1 request at
        // the same time; onError and onFinish turn it back on.
        mSwipe.setEnabled(false);
        getData(currentPage + 1, mKeyWord);

    }

    /**
     * Posts saleManId, keyWord, goodsId, pageNo and pageSize 20 as JSON, and fills the list from
     * the reply.
     */
    private void getData(int pageNo, String keyWord) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("saleManId", mMemberId);
        map.put("keyWord", keyWord);
        map.put("goodsId", mGoodsId);
        map.put("pageNo", pageNo);
        map.put("pageSize", 20);
        JSONObject object = new JSONObject(map);
        OkGo.<LzyResponse<GetAgentDoctorBean>>post("https://api.service.example/api/services/app/doctorAgent/SearchGoodsAgentDoctor")
                .tag(mClassName)
                .upJson(object)
                .execute(new JsonCallback<LzyResponse<GetAgentDoctorBean>>() {
                    @Override
                    public void onStart(Request<LzyResponse<GetAgentDoctorBean>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<GetAgentDoctorBean>> response) {
                        // A response for a keyword that is no longer active is dropped.
                        if (!TextUtils.equals(keyWord, mKeyWord)) {
                            return;
                        }
                        // Page 1 replaces the list, and later pages are added to the end of it.
                        if (pageNo == 1) {
                            mAdapter.clear();
                        }
                        List<AbstractFlexibleItem> list = new ArrayList<>();
                        GetAgentDoctorBean agentDoctorBean = response.body().result;
                        List<GetAgentDoctorBean.ItemsBean> items = agentDoctorBean.getItems();
                        for (GetAgentDoctorBean.ItemsBean itemsBean : items) {
                            list.add(new SearchDoctorsListItem().withGetAgentDoctorBean(itemsBean));
                        }
                        // The adapter adds the page's rows and ends its loading state.
                        mAdapter.onLoadMoreComplete(list);
                    }

                    @Override
                    public void onCacheSuccess(Response<LzyResponse<GetAgentDoctorBean>> response) {
                        super.onCacheSuccess(response);
                    }

                    @Override
                    public void onError(Response<LzyResponse<GetAgentDoctorBean>> response) {
                        super.onError(response);
                        mActivity.showMessage(response.getException().getMessage());
                        mSwipe.setEnabled(true);
                        // With no rows yet, a retry header takes the whole list; otherwise the
                        // progress item shows an error, and a tap on it retries through the
                        // listener set in initUI.
                        if (mAdapter.getMainItemCount() == 0) {
                            mAdapter.addScrollableHeader(mRetryItem);
                        } else {
                            mProgressItem.setOnError(mAdapter);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Called after both success and error, so the spinner always stops and
                        // pull-to-refresh is turned back on.
                        mSwipe.setRefreshing(false);
                        mSwipe.setEnabled(true);
                    }
                });
    }

    /**
     * Adds the doctor as agent for this product, shows a loading dialog until onFinish, and marks
     * the row with the result.
     */
    public void addDoctor(GetAgentDoctorBean.ItemsBean itemsBean) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("docUserId", itemsBean.getMemberId());
        map.put("businessId", mBusinessId);
        map.put("saleManId", mMemberId);
        map.put("goodsId", mItemsBean.getId());
        JSONObject object = new JSONObject(map);
        showLoadingDialog("");
        OkGo.<LzyResponse<String>>post("https://api.service.example/api/services/app/doctorAgent/AddDoctorAgentGoods")
                .tag(mClassName)
                .upJson(object)
                .execute(new JsonCallback<LzyResponse<String>>() {
                    @Override
                    public void onStart(Request<LzyResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<String>> response) {
                        // On success the user sees a message, and the event tells the previous
                        // product list to refresh.
                        if (response.isSuccessful()) {
                            mActivity.showMessage("添加代理医生成功");
                            //刷新上一页
                            EventBus.getDefault().post(new ProductsListRefreshEvent());
                        }
                        // The row's agent flag follows the HTTP outcome, and the full redraw makes
                        // that row show its new state.
                        itemsBean.setIsAgent(response.isSuccessful());
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCacheSuccess(Response<LzyResponse<String>> response) {
                        super.onCacheSuccess(response);
                    }

                    @Override
                    public void onError(Response<LzyResponse<String>> response) {
                        super.onError(response);
                        // Network or server errors are shown as a message, and the row's flag is
                        // left unchanged.
                        mActivity.showMessage(response.getException().getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                    }
                });
    }
}
