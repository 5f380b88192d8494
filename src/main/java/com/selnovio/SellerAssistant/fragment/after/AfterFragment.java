/*
 * Lists refund orders twenty per page, posting the page number and size as a JSON body and showing
 * each bean as an AfterItem marked type 0. The page cursor mPageNo starts at 1 from initData,
 * refresh, retry and machine refund events, grows by one on each onLoadMore, and is sent again
 * unchanged when the progress row is tapped. A first-page response clears the list before its rows
 * are added, and later pages append. noMoreLoad closes the list with an end row or a no-data row
 * once a page holds fewer than twenty rows.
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
import com.lzy.okgo.model.Response;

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

public class AfterFragment extends BaseFragment implements FlexibleAdapter.EndlessScrollListener {

    MultiSwipeRefreshLayout mSwipe;
    FlexibleAdapter<AbstractFlexibleItem> mAdapter;
    ProgressItem mProgressItem;
    RetryItem mRetryItem;
    /**
     * This is the page last asked for. Because onLoadMore increments it before the request, a
     * failed page keeps its number, and the progress row's click sends it again.
     */
    private int mPageNo = 1;
    private RecyclerView mRecycler;

    public static AfterFragment newInstance() {
        return new AfterFragment();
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
        // The page size 20 appears here, in the request body and in noMoreLoad. Changing one
        // without the others breaks the short-page test that ends loading.
        AdapterUtils.setRefresh(mAdapter, this, 20, mProgressItem, false);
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
        // Sends the current page again without incrementing it, which is how a failed load-more is
        // retried.
        mProgressItem.setOnClickListener(v -> getData(mPageNo));
    }

    @Override
    protected void initData() {
        super.initData();
        mSwipe.setRefreshing(true);
        mPageNo = 1;
        getData(1);
    }


    public void getData(int curPageNum) {
        // The map becomes the JSON body sent by upJson. The key here is pageNumber, not pageNo as
        // in the collection list's query parameters.
        Map<String, Object> params = new HashMap<>();
        params.put("pageNumber", curPageNum);
        params.put("pageSize", 20);
        JSONObject jsonObject = new JSONObject(params);
        OkGo.<LzyResponse<List<UnRefundOrderListBean>>>post("https://gateway.vendor.example/ms/api/machine/assistant/refund/getAstRefundList")
                .tag(this)
                .upJson(jsonObject)
                .execute(new JsonCallback<LzyResponse<List<UnRefundOrderListBean>>>() {
                    @Override
                    public void onError(Response<LzyResponse<List<UnRefundOrderListBean>>> response) {
                        super.onError(response);
                        // An error shows a retry row only when nothing is listed yet; otherwise
                        // the existing rows are kept.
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
                        if (response.body().code == 0) {
                            // Only the first page clears, so a refresh replaces the list and later
                            // pages extend it.
                            if (curPageNum == 1) {
                                mAdapter.clear();
                            }
                            List<AbstractFlexibleItem> items = new ArrayList<>();
                            if (response.body().result != null) {
                                for (UnRefundOrderListBean bean : response.body().result) {
                                    // Type 0 marks beans from this list; the collection fragment
                                    // sets 1 on the same bean class.
                                    bean.mType = 0;
                                    AfterItem item = new AfterItem().withData(bean);
                                    items.add(item);
                                }
                            }
                            mAdapter.onLoadMoreComplete(items);
                        } else {
                            // On a non-zero code the server's msg is shown, and a no-data row
                            // fills the list only if it is empty.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ExcuteMacReturnInfoEvent event) {
        // only machine refund events reload this list
        if (event.isMachine()) {
            // The assignment inside the call resets the cursor and requests page 1 in one step.
            getData(mPageNo = 1);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with unregister in onDestroyView, so a recreated view registers again and no
        // events reach a destroyed view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void noMoreLoad(int newItemsSize) {
        // With 20 per page: 20 rows add nothing, 5 rows after earlier pages append a
        // TextNoDataItem, and 0 rows on an empty list add the no-data row.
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
