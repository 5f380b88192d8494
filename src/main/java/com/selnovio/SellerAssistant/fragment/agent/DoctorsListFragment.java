/*
 * Shows the consultation-doctor list in pages of 15, pulled by GET into a FlexibleAdapter-backed
 * RecyclerView. Page 1 loads on initData, pull-to-refresh, a tap on the retry row or a
 * DoctorsListRefreshEvent. Later pages come from endless scrolling or from tapping the progress
 * item. Each getData callback appends rows and then calls noMoreLoad, which adds the empty-state
 * or footer item. EventBus registration spans onViewCreated to onDestroyView, so refresh events
 * only arrive while the view exists.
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
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.agent.doctor.AgentAddDoctorActivity;
import com.selnovio.SellerAssistant.adapter.item.CommNoDataItem;
import com.selnovio.SellerAssistant.adapter.item.RetryItem;
import com.selnovio.SellerAssistant.event.DoctorsListRefreshEvent;
import com.selnovio.SellerAssistant.model.ConsultDoctorPageBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.galrator.library.model.login.LoginManager;

import java.util.ArrayList;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 医生列表
 * */
public class DoctorsListFragment extends BaseFragment implements FlexibleAdapter.EndlessScrollListener {

    private RecyclerView mRecycler;
    /**
     * Shared by every load: it shows the spinner, and onLoadMore disables it until getData's
     * onFinish enables it again, so no pull-to-refresh can start during an append.
     */
    SwipeRefreshLayout mSwipe;
    private AppCompatTextView mTvSearch;
    /**
     * Holds doctor rows followed by whatever retry, footer or empty-state items the callbacks
     * append.
     */
    FlexibleAdapter<AbstractFlexibleItem> mAdapter;
    ProgressItem mProgressItem;
    /**
     * One instance is reused for every failure; tapping it clears the whole list, including
     * itself, and reloads page 1.
     */
    RetryItem mRetryItem;
    private String mMemberId;

    public static DoctorsListFragment newInstance() {

        return new DoctorsListFragment();
    }

    @Override
    protected int setLayoutViewId() {
        return R.layout.fragment_doctors_list;
    }

    @Override
    protected void initUI() {

        mProgressItem = new ProgressItem();
        mRetryItem = new RetryItem();

        mTvSearch = mRootLayout.findViewById(R.id.tv_search);

        mSwipe = mRootLayout.findViewById(R.id.swipe);
        mRecycler = mRootLayout.findViewById(com.app.base.R.id.recycler);
        RvHelper.setColorSchemeResources(mSwipe);
        // Starts with no items and no listeners; rows arrive only through getData.
        mAdapter = new FlexibleAdapter<>(null, null, false);

        RvHelper.setLinearLayoutManagerBottomLine(mRecycler, mAdapter, R.dimen.y1, getResources().getColor
                (R.color.color_gray_line));

        // The 15 here matches the pageSize sent in getData and the threshold in noMoreLoad; change
        // all three together.
        AdapterUtils.setRefresh(mAdapter, this, 15, mProgressItem , false);

        mRetryItem.setOnClickListener(view -> {
            mAdapter.clear();
            mSwipe.setRefreshing(true);
            getData(1);
        });

        // Reattaching the progress item turns endless scrolling back on after a footer ended it.
        // The old rows stay until page 1 succeeds and clears them.
        mSwipe.setOnRefreshListener(() -> {
            mAdapter.removeAllScrollableHeaders();
            mAdapter.setEndlessProgressItem(mProgressItem);
            getData(1);
        });


        // Requests the page after the adapter's current endless page, e.g. current page 2 asks for
        // page 3.
        mProgressItem.setOnClickListener(view -> {
            mProgressItem.setOnLoading(mAdapter);
            getData(mAdapter.getEndlessCurrentPage() + 1);
        });

        mTvSearch.setOnClickListener(view -> AgentAddDoctorActivity.open(view.getContext(),false));

        // Requires a logged-in session, because the login info is dereferenced directly.
        mMemberId = LoginManager.getInstance().getLoginInfo().memberId;


    }

    @Override
    protected void initData() {
        super.initData();
        // The spinner started here is stopped in getData's onFinish.
        mSwipe.setRefreshing(true);
        getData(1);
    }


    /**
     * Page 1 replaces the list and higher pages append to it. Requests are tagged with this fragment
     * so that its onDestroy cancels them.
     */
    private void getData(int pageNumber) {

        HttpParams params = new HttpParams();
        // Pages are 1-based; the value 1 is what makes the success path clear the list.
        params.put("pageNo", pageNumber);
        params.put("pageSize", 15);


        OkGo.<LzyResponse<ConsultDoctorPageBean>>get("https://gateway.seller.example/ms/api/machine/proxy/doctor/getConsultDoctorPage")
                .tag(this)
                .params(params)
                .execute(new JsonCallback<LzyResponse<ConsultDoctorPageBean>>() {
                    @Override
                    public void onStart(Request<LzyResponse<ConsultDoctorPageBean>, ? extends Request> request) {
                        super.onStart(request);
                        // The request message opened here is closed in onFinish, which runs after
                        // both success and error.
                        mActivity.showRequestMessage();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<ConsultDoctorPageBean>> response) {
                        // The retry item makes the adapter non-empty, so noMoreLoad(0) takes the
                        // footer branch: an empty list ends as [retry, footer].
                        if (response.body() == null) {
                            mAdapter.addItem(mRetryItem);
                            noMoreLoad(0);
                            return;
                        }

                        // No retry row here; on an empty list noMoreLoad(0) shows the full empty
                        // state, otherwise a footer.
                        if (response.body().result == null) {
                            noMoreLoad(0);
                            return;
                        }

                        // The clear runs only once page 1 arrives, so old rows stay visible while
                        // a refresh is pending.
                        if (pageNumber == 1) {
                            mAdapter.clear();

                        }
                        // Copies the page into a new list and inserts it at the current end, after
                        // any rows already loaded.
                        mAdapter.addItems(mAdapter.getItemCount(), new ArrayList<>(response.body().result.contentList));
                        noMoreLoad(response.body().result.contentList.size());

                    }

                    @Override
                    public void onError(Response<LzyResponse<ConsultDoctorPageBean>> response) {
                        super.onError(response);
                        // Same outcome as a null body (retry plus footer), then the exception
                        // message is shown.
                        mAdapter.addItem(mRetryItem);
                        noMoreLoad(0);
                        mActivity.showMessage(response.getException().getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mActivity.closeRequestMessage();
                        // Re-enabling the swipe here undoes the disable in onLoadMore whatever the
                        // outcome.
                        mSwipe.setRefreshing(false);
                        mSwipe.setEnabled(true);
                    }
                });


    }

    /**
     * Called after every page. Zero new items on an empty list gives the full empty-state item.
     * A page shorter than 15 appends a footer item, e.g. a last page of 7 gives its rows plus one
     * TextNoDataItem; a full page adds no footer.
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
    public void onLoadMore(int lastPosition, int currentPage) {
        // Requests currentPage + 1, e.g. after page 1 it asks for page 2.
        mSwipe.setEnabled(false);
        getData(currentPage + 1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        /*注册eventBus*/
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(DoctorsListRefreshEvent event) {
        // Unlike a tap on the retry row, this keeps the current rows until page 1 returns and
        // replaces them.
        mSwipe.setRefreshing(true);
        getData(1);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so a recreated view registers once again
        // without a duplicate.
        EventBus.getDefault().unregister(this);
    }
}
