/*
 * Shows the salesman's goods in pages of 15, posted as JSON, using the same swipe, retry, progress
 * and noMoreLoad flow as the doctor list. The first load differs: initData first asks an
 * authorization endpoint and starts page 1 only from its callback. The Boolean it returns is kept
 * in hasAuth and stamped on every bean. Each bean is also flagged by whether it belongs to the
 * logged-in member. Three EventBus event types clear the list at once and reload page 1 without
 * asking for authorization again.
 */
package com.selnovio.SellerAssistant.fragment.agent;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.base.BaseFragment;
import com.app.base.utils.AdapterUtils;
import com.app.base.utils.RvHelper;
import com.app.base.view.ProgressItem;
import com.app.base.view.TextNoDataItem;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.agent.product.AgentSearchProductActivity;
import com.selnovio.SellerAssistant.adapter.item.CommNoDataItem;
import com.selnovio.SellerAssistant.adapter.item.RetryItem;
import com.selnovio.SellerAssistant.event.AgentGoodsAndDoctorsNeedRefreshEvent;
import com.selnovio.SellerAssistant.event.AgentGoodsNeedRefreshEvent;
import com.selnovio.SellerAssistant.event.ProductsListRefreshEvent;
import com.selnovio.SellerAssistant.model.ProductDetailListBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.galrator.library.model.login.LoginManager;

import java.util.ArrayList;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 商品列表
 * */
public class ProductsListFragment extends BaseFragment implements FlexibleAdapter.EndlessScrollListener {

    private RecyclerView mRecycler;
    SwipeRefreshLayout mSwipe;
    private AppCompatTextView mTvSearch;
    FlexibleAdapter<AbstractFlexibleItem> mAdapter;
    ProgressItem mProgressItem;
    RetryItem mRetryItem;
    /**
     * False until getAuth's callback sets it. Later refreshes and pages reuse the stored value.
     */
    boolean hasAuth;
    /**
     * Taken from the logged-in business at the end of initUI.
     */
    private String mBusinessId;

    public static ProductsListFragment newInstance() {

        return new ProductsListFragment();
    }

    @Override
    protected int setLayoutViewId() {
        return R.layout.fragment_products_list;
    }

    @Override
    protected void initUI() {

        mProgressItem = new ProgressItem();
        mRetryItem = new RetryItem();

        mTvSearch = mRootLayout.findViewById(R.id.tv_search);

        mSwipe = mRootLayout.findViewById(R.id.swipe);
        mRecycler = mRootLayout.findViewById(com.app.base.R.id.recycler);
        RvHelper.setColorSchemeResources(mSwipe);
        mAdapter = new FlexibleAdapter<>(null, null, false);

        RvHelper.setLinearLayoutManagerBottomLine(mRecycler, mAdapter, R.dimen.y1, getResources().getColor
                (R.color.color_gray_line));

        AdapterUtils.setRefresh(mAdapter, this, 15, mProgressItem , false);

        // Clears everything, including the retry row itself, before reloading page 1.
        mRetryItem.setOnClickListener(view -> {
            mAdapter.clear();
            mSwipe.setRefreshing(true);
            getData(1);
        });

        // Reattaches the progress item so endless scrolling resumes. Rows are replaced only when
        // page 1 succeeds.
        mSwipe.setOnRefreshListener(() -> {
            mAdapter.removeAllScrollableHeaders();
            mAdapter.setEndlessProgressItem(mProgressItem);
            getData(1);
        });


        // Asks for the page after the adapter's current endless page.
        mProgressItem.setOnClickListener(view -> {
            mProgressItem.setOnLoading(mAdapter);
            getData(mAdapter.getEndlessCurrentPage() + 1);
        });

        mTvSearch.setOnClickListener(view -> {
            AgentSearchProductActivity.open(view.getContext(),true,null);
        });

        // Requires a logged-in session, because the login info is dereferenced directly.
        mBusinessId = LoginManager.getInstance().getLoginInfo().businessId;

    }

    @Override
    protected void initData() {
        super.initData();
        mSwipe.setRefreshing(true);
        // Page 1 waits for the authorization result so that the first page's beans already carry
        // it. getAuth calls the listener on every completion path, so page 1 loads even when the
        // check fails.
        getAuth(LoginManager.getInstance().getMemberId(mActivity), hasAuth -> {
            this.hasAuth = hasAuth;
            getData(1);
        });
    }


    private void getData(int pageNumber) {

        HashMap<String, Object> map = new HashMap<>();
        // This endpoint reads "pageNumber" from a JSON body, whereas the doctor list sends
        // "pageNo" as a query parameter.
        map.put("pageNumber", pageNumber);
        map.put("pageSize", 15);
        // The map is turned into a JSON object and sent as the request body via upJson, not as
        // query parameters.
        JSONObject jsonObject = new JSONObject(map);


        OkGo.<LzyResponse<ProductDetailListBean>>post("https://gateway.seller.example/ms/api/machine/proxy/goods/salesmanGoodsPage")
                .tag(this)
                .upJson(jsonObject)
                .execute(new JsonCallback<LzyResponse<ProductDetailListBean>>() {
                    @Override
                    public void onStart(Request<LzyResponse<ProductDetailListBean>, ? extends Request> request) {
                        super.onStart(request);
                        mActivity.showRequestMessage();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<ProductDetailListBean>> response) {
                        if (response.body() == null) {
                            mAdapter.addItem(mRetryItem);
                            noMoreLoad(0);
                            return;
                        }

                        if (response.body().result == null) {
                            noMoreLoad(0);
                            return;
                        }

                        if (pageNumber == 1) {
                            mAdapter.clear();

                        }
                        // Flags are set before the beans are added, so each row binds with them.
                        // loginBusiness is true only for a non-empty memberId equal to the current
                        // member's id; an empty memberId gives false.
                        for (ProductDetailListBean.ContentListBean bean : response.body().result.contentList) {
                            if (!StringUtil.isEmpty(bean.memberId) && bean.memberId.equals(LoginManager.getInstance().getMemberId(mActivity))) {
                                bean.setLoginBusiness(true);
                            } else {
                                bean.setLoginBusiness(false);
                            }

                            bean.setHasAuth(hasAuth);
                        }
                        // Appends after the existing rows; page 1 has already cleared them above.
                        mAdapter.addItems(mAdapter.getItemCount(), new ArrayList<>(response.body().result.contentList));
                        // A full page of 15 adds no footer, and a shorter page adds one.
                        noMoreLoad(response.body().result.contentList.size());

                    }

                    @Override
                    public void onError(Response<LzyResponse<ProductDetailListBean>> response) {
                        super.onError(response);
                        mAdapter.addItem(mRetryItem);
                        noMoreLoad(0);
                        mActivity.showMessage(response.getException().getMessage());
                    }

                    // Runs after success or error; re-enabling the swipe undoes the disable from
                    // onLoadMore.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mActivity.closeRequestMessage();
                        mSwipe.setRefreshing(false);
                        mSwipe.setEnabled(true);
                    }
                });


    }

    /**
     * Carries the authorization result from getAuth back to initData.
     */
    interface ProductsListFragmentInterface {
        void hasAuth(boolean has);
    }

    /**
     * Reports true only when the body's result is Boolean.TRUE. A null body, a null result or an
     * error reports false.
     */
    private void getAuth(String SalemanId, ProductsListFragmentInterface listener) {

        HttpParams params = new HttpParams();
        // A null or empty id sends the request with no parameter at all.
        if (!StringUtil.isEmpty(SalemanId)) {
            params.put("SalemanId", SalemanId);
        }

        OkGo.<LzyResponse<Boolean>>get("https://gateway.seller.example/ms/api/yunying/public/getSalemanMenus")
                .tag(this)
                .params(params)
                .execute(new JsonCallback<LzyResponse<Boolean>>() {

                    @Override
                    public void onStart(Request<LzyResponse<Boolean>, ? extends Request> request) {
                        super.onStart(request);
                        mActivity.showRequestMessage();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Boolean>> response) {
                        // Adds retry and footer rows and then reports false. The page-1 load that
                        // the listener starts clears them if it succeeds.
                        if (response.body() == null) {
                            mAdapter.addItem(mRetryItem);
                            noMoreLoad(0);
                            listener.hasAuth(false);
                            return;
                        } else {
                            // Comparing with Boolean.TRUE treats a null result as false without
                            // unboxing.
                            listener.hasAuth(Boolean.TRUE.equals(response.body().result));
                        }

                    }

                    @Override
                    public void onError(Response<LzyResponse<Boolean>> response) {
                        super.onError(response);
                        // The listener starts page 1 before the retry and footer are appended; a
                        // successful page 1 clears them.
                        listener.hasAuth(false);
                        mAdapter.addItem(mRetryItem);
                        noMoreLoad(0);
                        mActivity.showMessage(response.getException().getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mActivity.closeRequestMessage();
                        // Only the spinner is stopped here; getData's onFinish takes care of
                        // re-enabling the swipe.
                        mSwipe.setRefreshing(false);
                    }
                });

    }


    /**
     * Same rule as in the doctor list: an empty first load shows the full empty-state item, and
     * a call with fewer items than a full page appends a footer item.
     */
    @Override
    public void noMoreLoad(int newItemsSize) {
        if (newItemsSize == 0 && mAdapter.isEmpty()) {
            mAdapter.clear();
            mAdapter.addItem(new CommNoDataItem());
        } else if (newItemsSize < 15) {
            mAdapter.addItem(new TextNoDataItem());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        /*注册eventBus*/
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ProductsListRefreshEvent event) {
        mSwipe.setRefreshing(true);
        mAdapter.clear();
        getData(1);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(AgentGoodsAndDoctorsNeedRefreshEvent event) {
        mSwipe.setRefreshing(true);
        mAdapter.clear();
        getData(1);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(AgentGoodsNeedRefreshEvent event) {
        mSwipe.setRefreshing(true);
        mAdapter.clear();
        getData(1);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore(int lastPosition, int currentPage) {
        // The swipe stays disabled until getData's onFinish, and the request asks for currentPage
        // + 1.
        mSwipe.setEnabled(false);
        getData(currentPage + 1);
    }
}
