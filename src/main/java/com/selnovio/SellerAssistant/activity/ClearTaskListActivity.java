/*
 * Lists the logged-in member's cleaning tasks page by page, 20 per server page, keeping only tasks
 * in state 0 or 2. The first load, pull-to-refresh and the retry row fetch page 0. Endless
 * scrolling through onLoadMore and the progress row's retry fetch mPage + 1. mPage changes only on
 * a successful response that has a result, so a failed load is retried at the same page. A
 * ClearTaskEvent from EventBus sets the matching row to state 2 in place.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.base.BaseActivity;
import com.app.base.utils.AdapterUtils;
import com.app.base.utils.RvHelper;
import com.app.base.view.ProgressItem;
import com.app.base.view.TextNoDataItem;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.item.ClearTaskListItem;
import com.selnovio.SellerAssistant.adapter.item.CommNoDataItem;
import com.selnovio.SellerAssistant.adapter.item.RetryItem;
import com.selnovio.SellerAssistant.model.CleanPlanListWithBusinesSysBean;
import com.selnovio.SellerAssistant.widget.MultiSwipeRefreshLayout;
import com.selnovio.business.notity.event.task.ClearTaskEvent;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ClearTaskListActivity extends BaseActivity implements FlexibleAdapter.EndlessScrollListener {
    private RecyclerView mRecycler;
    private FlexibleAdapter<AbstractFlexibleItem> mAdapter;
    private ProgressItem mProgressItem;
    private MultiSwipeRefreshLayout mSwipe;
    private RetryItem mRetryItem;

    /**
     * The member id, read once in initUI. Each request sends it both as the body's adminId and as
     * the query's UserId.
     */
    private String mUserid;
    /** The last page loaded; the next one to ask for is mPage + 1. */
    private int mPage;

    public static void open(Context context) {
        Intent intent = new Intent(context, ClearTaskListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clear_task_list;
    }

    @Override
    protected void initUI() {
        setTitle("清理任务");

        // Registered here and unregistered in onDestroy. Event runs on the main thread, so it can
        // change the adapter directly.
        EventBus.getDefault().register(this);
        mProgressItem = new ProgressItem();
        mSwipe = findViewById(R.id.swipe);
        mRecycler = findViewById(R.id.recycler);
        mSwipe.setSwipeableChildren(R.id.recycler);
        RvHelper.setColorSchemeResources(mSwipe);
        mAdapter = new FlexibleAdapter<>(null, null, false);
        AdapterUtils.setDefault(mAdapter);
        // Page size 0: rows are filtered, so getTaskList ends the list on a short server page and
        // counts pages in mPage, not from the rows kept.
        AdapterUtils.setRefresh(mAdapter, this, 0, mProgressItem, false);

        RvHelper.setLinearLayoutManager(mRecycler, mAdapter);


        mRetryItem = new RetryItem();


        // Tapping the progress row after a load error retries the page after the last one loaded.
        mProgressItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTaskList(mPage + 1);
                mProgressItem.setOnLoading(mAdapter);
            }
        });

        mRetryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwipe.setRefreshing(true);
                mAdapter.clear();
                getTaskList(0);
            }
        });


        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipe.setRefreshing(true);
                // Attaches the progress row again, since a short last page or an empty result
                // removed it. The list isn't cleared here: a page-0 success clears it, so old rows
                // stay visible until the reply arrives.
                mAdapter.setEndlessProgressItem(mProgressItem);
                getTaskList(0);
            }
        });
        // Must be set before getTaskList runs, as it fills both the body and the query.
        mUserid = LoginManager.getInstance().getLoginInfo().memberId;
    }

    @Override
    protected void initData() {
        super.initData();
        mSwipe.setRefreshing(true);
        getTaskList(0);
    }


    private void getTaskList(final int page) {
        Map<String, Object> paramsMap = new HashMap<>();
        // skipCount is page × 20; e.g. page 2 skips 40 and asks for tasks 41 to 60.
        paramsMap.put("skipCount", page * 20);
        paramsMap.put("maxResultCount", 20);
        paramsMap.put("adminId", mUserid);
        PostRequest<LzyResponse<CleanPlanListWithBusinesSysBean>> request = OkGo.<LzyResponse<CleanPlanListWithBusinesSysBean>>post("http://api.seller-app.example/api/services/app/goodsPlan/CleanPlanListWithBusinesSys?UserId=" + mUserid).tag(mClassName);
        request.upJson(new JSONObject(paramsMap)).execute(new JsonCallback<LzyResponse<CleanPlanListWithBusinesSysBean>>() {

            @Override
            public void onStart(Request<LzyResponse<CleanPlanListWithBusinesSysBean>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<LzyResponse<CleanPlanListWithBusinesSysBean>> response) {
                // Page 0 replaces whatever is shown, including old rows, retry or no-data. An
                // empty or null result removes the progress row and shows only the no-data row.
                if (page == 0) {
                    mAdapter.clear();
                    if (response.body().result == null || response.body().result.getItems().isEmpty()) {
                        mAdapter.setEndlessProgressItem(null);
                        mAdapter.addItem(new CommNoDataItem().withMsg(R.string.app_no_data));
                        return;
                    }
                }

                // A later page with no result completes the load with nothing added.
                if (response.body().result == null) {
                    mAdapter.onLoadMoreComplete(new ArrayList<AbstractFlexibleItem>());
                    return;
                }

                // Rows are filtered per page, so a page can add fewer than 20 items. Only a server
                // page shorter than 20 ends the list; a full one that keeps no row loads the next.
                mPage = page;
                List<AbstractFlexibleItem> items = new ArrayList<>();
                for (CleanPlanListWithBusinesSysBean.ItemsBean itemsBean : response.body().result.getItems()) {

                    // only tasks in state 0 or 2 are listed
                    int status = itemsBean.getState();
                    if (status == 0 || status == 2) {
                        items.add(new ClearTaskListItem().withCleanPlanListWithBusinesSysBean(itemsBean));
                    }
                }
                // For example, a full page of 20 with none in state 0 or 2 asks for page + 1 at
                // once, without completing the load. A page of 12 ends the list even if it kept
                // some rows.
                if (response.body().result.getItems().size() < 20) {
                    mAdapter.setEndlessProgressItem(null);
                } else if (items.isEmpty()) {
                    getTaskList(page + 1);
                    return;
                }
                mAdapter.onLoadMoreComplete(items);

            }

            @Override
            public void onCacheSuccess(Response<LzyResponse<CleanPlanListWithBusinesSysBean>> response) {
                super.onCacheSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<CleanPlanListWithBusinesSysBean>> response) {
                super.onError(response);
                mActivity.showMessage(response.getException().getMessage());
                // With nothing listed, the progress row is dropped for the retry row. Otherwise
                // the progress row shows its error state, and tapping it retries mPage + 1.
                if (mAdapter.getCurrentItems().isEmpty()) {
                    mAdapter.setEndlessProgressItem(null);
                    mAdapter.addItem(mRetryItem);
                } else {
                    mProgressItem.setOnError(mAdapter);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mSwipe.setRefreshing(false);
            }
        });
    }


    @Override
    public void noMoreLoad(int newItemsCount) {
        if (!mAdapter.getCurrentItems().isEmpty()) {
            mAdapter.setEndlessProgressItem(null);
            mAdapter.addItem(new TextNoDataItem());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ClearTaskEvent event) {

        // Builds an item holding only the task id and looks up its position, so the match depends
        // on how ClearTaskListItem compares items. A missing row yields a position that getItem
        // maps to null.
        CleanPlanListWithBusinesSysBean.ItemsBean itemsBean = new CleanPlanListWithBusinesSysBean.ItemsBean();
        itemsBean.setId(event.getTaskId());
        ClearTaskListItem taskListItem = (ClearTaskListItem) mAdapter.getItem(mAdapter.getGlobalPositionOf(new ClearTaskListItem().withCleanPlanListWithBusinesSysBean(itemsBean)));
        if (taskListItem == null) {
            return;
        }
        // The row stays listed, because state 2 is one of the kept states; updateItem redraws it.
        taskListItem.getItemsBean().setState(2);
        mAdapter.updateItem(taskListItem);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered after super, matching the registration in initUI.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore(int lastPosition, int currentPage) {
        // Loads the page after the last one loaded; the adapter's currentPage counts kept rows.
        getTaskList(mPage + 1);
    }
}
