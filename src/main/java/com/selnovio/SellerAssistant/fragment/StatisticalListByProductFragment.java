/*
 * Shows restock statistics grouped by product as one flat list, loaded from a single POST request
 * keyed by the logged-in member id. initUI wires the swipe layout, the adapter and the reload
 * listeners; initData turns the spinner on and makes the first call, and pull-to-refresh and retry
 * call the same getRestockInfos. Each successful response replaces the list with one row per
 * product or a single no-data row, and onFinish stops the spinner after success or error.
 */
package com.selnovio.SellerAssistant.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.base.BaseFragment;
import com.app.base.utils.AdapterUtils;
import com.app.base.utils.RvHelper;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.item.CommNoDataItem;
import com.selnovio.SellerAssistant.adapter.item.RetryItem;
import com.selnovio.SellerAssistant.adapter.item.StatistiByProductItem;
import com.selnovio.SellerAssistant.model.RestockInfoByGoodBean;
import com.selnovio.SellerAssistant.widget.MultiSwipeRefreshLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.galrator.library.model.login.LoginManager;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

public class StatisticalListByProductFragment extends BaseFragment {
    private MultiSwipeRefreshLayout mSwipe;
    private FlexibleAdapter<AbstractFlexibleItem> mAdapter;
    private RecyclerView mRecycler;
    private String mUserid;
    private String mBusinessId;
    RetryItem mRetryItem;

    public static Fragment newInstance() {
        return new StatisticalListByProductFragment();
    }

    @Override
    protected int setLayoutViewId() {
        return R.layout.fragment_statistical_list;
    }

    @Override
    protected void initUI() {
        mSwipe = mRootLayout.findViewById(R.id.swipe);
        mRecycler = mRootLayout.findViewById(R.id.recycler);
        // The recycler's white background is set in code, on top of the layout that the by-machine
        // list also uses.
        mRecycler.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.app_white));
        mAdapter = new FlexibleAdapter<>(null, null, false);
        mRetryItem = new RetryItem();
        AdapterUtils.setDefault(mAdapter);
        RvHelper.setColorSchemeResources(mSwipe);
        mAdapter.addListener(new FlexibleAdapter.OnItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position) {
                return false;
            }
        });
        mSwipe.setSwipeableChildren(R.id.recycler);
        RvHelper.setLinearLayoutManager(mRecycler, mAdapter);
        // Refresh keeps the current rows on screen until onSuccess clears and refills the adapter.
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRestockInfos();
            }
        });
        // Retry clears the list and turns the spinner on itself, because onStart only calls the
        // base method.
        mRetryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.clear();
                mSwipe.setRefreshing(true);
                getRestockInfos();
            }
        });
        // The member id is read once here and used in every request URL. A null memberId would be
        // concatenated as the text null.
        mUserid = LoginManager.getInstance().getLoginInfo().memberId;
        mBusinessId = LoginManager.getInstance().getLoginInfo().businessId;
    }

    @Override
    protected void initData() {
        super.initData();
        // Needs mSwipe from initUI, so initUI has to run first.
        mSwipe.setRefreshing(true);
        getRestockInfos();
    }

    private void getRestockInfos() {
        // First load, swipe refresh and retry share this request; it is tagged with this fragment,
        // so that its onDestroy cancels it.
        OkGo.<LzyResponse<List<RestockInfoByGoodBean>>>post("http://api.vendor.example/api/services/app/goodsPlan/GetRestockInfoByGood?UserId=" + mUserid)
                .tag(this)
                .execute(new JsonCallback<LzyResponse<List<RestockInfoByGoodBean>>>() {
                    @Override
                    public void onStart(Request<LzyResponse<List<RestockInfoByGoodBean>>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<List<RestockInfoByGoodBean>>> response) {
                        // The adapter is cleared before either branch runs, so neither the no-data
                        // row nor the product rows mix with the previous response.
                        mAdapter.clear();
                        // Null and empty results are treated alike.
                        if (response.body().result == null || response.body().result.isEmpty()) {
                            mAdapter.addItem(new CommNoDataItem().withMsg(R.string.app_no_data));
                        } else {
                            List<AbstractFlexibleItem> items = new ArrayList<>();
                            for (RestockInfoByGoodBean b:response.body().result) {
                                // Each bean becomes one flat row; unlike the by-machine list,
                                // there are no expandable headers.
                                items.add(new StatistiByProductItem().withRestockInfoByGoodBean(b));
                            }
                            // Hands the whole new list to the adapter in one step instead of
                            // adding rows one by one.
                            mAdapter.updateDataSet(items);
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<LzyResponse<List<RestockInfoByGoodBean>>> response) {
                        super.onCacheSuccess(response);
                    }

                    @Override
                    public void onError(Response<LzyResponse<List<RestockInfoByGoodBean>>> response) {
                        super.onError(response);
                        // Only a message is shown, and rows from the last good load stay on
                        // screen.
                        mActivity.showMessage(response.getException().getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Reached after success or error, so the spinner turned on by initData,
                        // refresh or retry is cleared here.
                        mSwipe.setRefreshing(false);
                    }
                });
    }
}
