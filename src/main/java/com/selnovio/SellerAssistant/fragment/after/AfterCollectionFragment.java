/*
 * Lists refund orders twenty per page, fetched with GET paging parameters and shown as AfterItem
 * rows whose beans are marked type 1. mPageNo is the shared page cursor. initData,
 * pull-to-refresh, retry and non-machine refund events reset it to 1, onLoadMore advances it, and
 * the progress row re-requests its current value. Page 1 responses replace the list, later pages
 * are appended through onLoadMoreComplete, and noMoreLoad adds an end row or a no-data row when a
 * page comes back short.
 */
package com.selnovio.SellerAssistant.fragment.after;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.base.BaseFragment;
import com.app.base.utils.AdapterUtils;
import com.app.base.utils.RvHelper;
import com.app.base.view.ProgressItem;
import com.app.base.view.TextNoDataItem;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.item.AfterItem;
import com.selnovio.SellerAssistant.adapter.item.CommNoDataItem;
import com.selnovio.SellerAssistant.adapter.item.RetryItem;
import com.selnovio.SellerAssistant.event.ExcuteMacReturnInfoEvent;
import com.selnovio.SellerAssistant.model.UnRefundOrderListBean;
import com.selnovio.SellerAssistant.widget.MultiSwipeRefreshLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AfterCollectionFragment extends BaseFragment implements FlexibleAdapter.EndlessScrollListener {

    MultiSwipeRefreshLayout mSwipe;
    FlexibleAdapter<AbstractFlexibleItem> mAdapter;
    ProgressItem mProgressItem;
    RetryItem mRetryItem;
    /**
     * Holds the page most recently requested, not the last one that loaded. onLoadMore bumps it
     * before the call, so after a failed page 3 it stays 3, and tapping the progress row asks for
     * page 3 again.
     */
    private int mPageNo = 1;
    private RecyclerView mRecycler;

    public static AfterCollectionFragment newInstance() {
        return new AfterCollectionFragment();
    }

    @Override
    protected void beforeInitUI(Bundle savedInstanceState) {
        super.beforeInitUI(savedInstanceState);
    }

    @Override
    protected int setLayoutViewId() {
        return R.layout.fragment_after;
    }

    @Override
    protected void initUI() {
        mProgressItem = new ProgressItem();
        mSwipe = mRootLayout.findViewById(R.id.swipe);
        mRecycler = mRootLayout.findViewById(R.id.recycler);
        mSwipe.setSwipeableChildren(R.id.recycler);
        RvHelper.setColorSchemeResources(mSwipe);
        mAdapter = new FlexibleAdapter<>(null, null, false);
        RvHelper.setLinearLayoutManager(mRecycler, mAdapter);
        // The 20 here, the pageSize in getData and the threshold in noMoreLoad must stay equal,
        // since a page shorter than 20 is taken as the last one.
        AdapterUtils.setRefresh(mAdapter, this, 20, mProgressItem, false);
        // Refresh asks for page 1 without clearing; the old rows stay until onSuccess sees
        // curPageNum 1 and clears them.
        mSwipe.setOnRefreshListener(() -> {
            mPageNo = 1;
            getData(1);
        });
        mRetryItem = new RetryItem();
        mRetryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwipe.setRefreshing(true);
                mAdapter.clear();
                getData(mPageNo = 1);
            }
        });
        mProgressItem.setOnClickListener(v -> getData(mPageNo));
    }

    @Override
    protected void initData() {
        super.initData();
        mSwipe.setRefreshing(true);
        mPageNo = 1;
        getData(1);
    }



    /**
     * The callback captures curPageNum, so onSuccess tests the page this call asked for even if
     * mPageNo moves on in the meantime.
     */
    public void getData(int curPageNum) {
        HttpParams params = new HttpParams();
        params.put("pageNo", curPageNum);
        params.put("pageSize", 20);
        OkGo.<LzyResponse<List<UnRefundOrderListBean>>>get("https://gateway.vendor.example/ms/api/machine/proxy/orderRefunt/getProxyRefuntList")
                .tag(this)
                .params(params)
                .execute(new JsonCallback<LzyResponse<List<UnRefundOrderListBean>>>() {
                    @Override
                    public void onError(Response<LzyResponse<List<UnRefundOrderListBean>>> response) {
                        super.onError(response);
                        // A retry row is added only when the list has no main rows, so a failed
                        // later page leaves the loaded rows in place.
                        if (mAdapter.getMainItemCount() < 1) {
                            mAdapter.addItem(mRetryItem);
                        }
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<List<UnRefundOrderListBean>>> response) {
                        // FlexibleAdapter 5 has no removeAllSubItems: the progress row is removed by position.
                        if (mAdapter.contains(mProgressItem)) {
                            mAdapter.removeItem(mAdapter.getGlobalPositionOf(mProgressItem));
                        }
                        // A non-zero code is a server-side failure. The body's msg is shown, and a
                        // no-data row is added only to an empty list.
                        if (response.body().code == 0) {
                            if (curPageNum == 1) {
                                mAdapter.clear();
                            }
                            List<AbstractFlexibleItem> items = new ArrayList<>();
                            if (response.body().result != null) {
                                for (UnRefundOrderListBean bean : response.body().result) {
                                    // Every bean from this endpoint is marked type 1 before it is
                                    // wrapped; AfterFragment marks its beans 0.
                                    bean.mType = 1;
                                    AfterItem item = new AfterItem().withData(bean);
                                    items.add(item);
                                }
                            }
                            // A null result reaches this call as an empty list, so
                            // onLoadMoreComplete still runs, with zero items.
                            mAdapter.onLoadMoreComplete(items);
                        } else {
                            if (mAdapter.getMainItemCount() < 1) {
                                mAdapter.addItem(new CommNoDataItem().withMsg(R.string.app_no_data));
                            }
                            mActivity.showMessage(response.body().msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mSwipe.setRefreshing(false);
                    }
                });
    }

    /**
     * A reload resets the cursor to page 1 without clearing the list or showing the spinner;
     * onSuccess then replaces the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ExcuteMacReturnInfoEvent event) {
        // only non-machine refund events reload this list
        if (!event.isMachine()) {
            getData(mPageNo = 1);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration follows the view: it is registered here and unregistered in onDestroyView,
        // so events arrive only while the list exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void noMoreLoad(int newItemsSize) {
        // For example, a second page of 7 rows is below 20, so a TextNoDataItem end row is
        // appended. A first page of 0 rows on an empty list gets the no-data row instead. A full
        // page of 20 adds nothing.
        if (newItemsSize < 20) {
            if (mAdapter.getMainItemCount() <= 0) {
                mAdapter.addItem(new CommNoDataItem().withMsg(com.selnovio.SellerAssistant.R.string.app_no_data));
            } else {
                mAdapter.addItem(new TextNoDataItem());
            }
        }
    }

    @Override
    public void onLoadMore(int lastPosition, int currentPage) {
        getData(++mPageNo);
    }


}
