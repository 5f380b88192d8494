/*
 * Lists goods plans for the logged-in member with endless scrolling, twenty at a time.
 * getTaskList(page) posts skipCount, maxResultCount and the member id. Page 0 comes from the first
 * load, pull-to-refresh and both retry controls, and it replaces the list; later pages come from
 * onLoadMore and are appended. A failed page 0 swaps the list for an error panel, while a failed
 * later page only flags the progress footer. noMoreLoad closes the list with an end marker or
 * shows an empty panel, and a PushTaskEvent from EventBus stamps the current time as the matching
 * plan's end time.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.app.base.BaseActivity;
import com.app.base.utils.AdapterUtils;
import com.app.base.utils.RvHelper;
import com.app.base.view.ProgressItem;
import com.app.base.view.TextNoDataItem;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.utils.TimeUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.item.CommNoDataItem;
import com.selnovio.SellerAssistant.adapter.item.PushTaskListItem;
import com.selnovio.SellerAssistant.adapter.item.RetryItem;
import com.selnovio.SellerAssistant.model.GoodsPlanListWithBusinesSysBean;
import com.selnovio.SellerAssistant.widget.MultiSwipeRefreshLayout;
import com.selnovio.business.notity.event.task.PushTaskEvent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.galrator.library.model.login.LoginManager;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PushTaskListActivity extends BaseActivity implements FlexibleAdapter.EndlessScrollListener {

    /**
     * Panels shown in place of the list: one when no plans exist at all, one after a failed first
     * page.
     */
    private LinearLayout mLlOrderEmpty;
    private AppCompatTextView mTvOrderEmptyTip;
    private LinearLayout mLlNetworkError;
    private AppCompatTextView mTvNetworkErrorTip,mTvNetworkRetry;


    private RecyclerView mRecycler;
    private MultiSwipeRefreshLayout mSwipe;
    private FlexibleAdapter<AbstractFlexibleItem> mAdapter;
    /**
     * Footer shown while another page loads; tapping it after a failure retries that page.
     */
    private ProgressItem mProgressItem;
    private RetryItem mRetryItem;
    /**
     * Sent as adminId on every page request.
     */
    private String mUserid;

    public static void open(Context context){
        context.startActivity(new Intent(context, PushTaskListActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_task_list;
    }

    @Override
    protected void initUI() {
        setTitle("上货计划");
        // Registered here and unregistered in onDestroy, so events are handled only while the
        // screen exists.
        EventBus.getDefault().register(this);

        mProgressItem = new ProgressItem();
        mLlOrderEmpty = findViewById(R.id.ll_order_empty);
        mTvOrderEmptyTip = findViewById(R.id.tv_order_empty_tip);
        mLlNetworkError = findViewById(R.id.ll_network_error);
        mTvNetworkErrorTip = findViewById(R.id.tv_network_error_tip);
        mTvNetworkRetry = findViewById(R.id.tv_network_retry);

        mSwipe = findViewById(R.id.swipe);
        mRecycler = findViewById(com.app.base.R.id.recycler);
        mSwipe.setSwipeableChildren(com.app.base.R.id.recycler);
        RvHelper.setColorSchemeResources(mSwipe);
        mAdapter = new FlexibleAdapter<>(null, null, false);
        AdapterUtils.setDefault(mAdapter);
        // The page size of 20 given here matches maxResultCount and the skipCount step used in
        // getTaskList.
        AdapterUtils.setRefresh(mAdapter, this, 20, mProgressItem, false);
        RvHelper.setLinearLayoutManager(mRecycler, mAdapter);

        mRetryItem = new RetryItem();
        mProgressItem.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retries the page the adapter is still waiting for, not page 0, and then
                        // puts the footer back into its loading state.
                        getTaskList(mAdapter.getEndlessCurrentPage());
                        mProgressItem.setOnLoading(mAdapter);
                    }
                }
        );

        mTvNetworkRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes the page-0 error state: swipe re-enabled after being disabled on error,
                // error panel hidden, first page requested again.
                mSwipe.setEnabled(true);
                mSwipe.setRefreshing(true);
                mLlNetworkError.setVisibility(View.GONE);
                getTaskList(0);
            }
        });

        mRetryItem.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              mSwipe.setRefreshing(true);
                                              mAdapter.clear();
                                              getTaskList(0);
                                          }
                                      }
        );

        mSwipe.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Endless loading is switched off while page 0 reloads; a successful reply
                        // sets the footer again.
                        mAdapter.setEndlessProgressItem(null);
                        getTaskList(0);
                    }
                }
        );

        // Read once here, so every later request uses this member id for as long as this screen
        // exists.
        mUserid = LoginManager.getInstance().getLoginInfo().memberId;
    }

    @Override
    protected void initData() {
        super.initData();
        mSwipe.setRefreshing(true);
        getTaskList(0);
    }

    private void getTaskList(int count) {

        Map<String, Object> map = new HashMap<>();
        // Pages start at 0, so page 2 gives skipCount 40 and asks for plans 41 to 60.
        map.put("skipCount", count * 20);
        map.put("maxResultCount", 20);
        map.put("adminId", mUserid);
        JSONObject jsonObject = new JSONObject(map);
        PostRequest request = (PostRequest) OkGo.post("http://api.seller.example/api/services/app/goodsPlan/GoodsPlanListWithBusinesSys").tag(mClassName);
        // Final copy of the page number for the callback, which uses it to tell a first page from
        // a later one.
        final int i = count;
        request.upJson(jsonObject).execute(new JsonCallback<LzyResponse<GoodsPlanListWithBusinesSysBean>>() {

        @Override
        public void onStart(Request<LzyResponse<GoodsPlanListWithBusinesSysBean>, ? extends Request> request) {
            super.onStart(request);
        }


        @Override
        public void onSuccess(Response<LzyResponse<GoodsPlanListWithBusinesSysBean>> response) {
            // A first page replaces whatever was listed; a null or empty result instead shows a
            // no-data row with endless loading off, and the method stops there.
            if (i == 0) {
                mAdapter.clear();
                if (response.body().result == null || response.body().result.getItems().isEmpty()) {
                    mAdapter.setEndlessProgressItem(null);
                    mAdapter.addItem((new CommNoDataItem().withMsg(R.string.app_no_data)));
                    return;
                }
            }
            // A later page with no result completes with an empty batch, which ends loading for
            // that page.
            if (response.body().result == null) {
                mAdapter.onLoadMoreComplete(new ArrayList<AbstractFlexibleItem>());
                return;
            }
            List<AbstractFlexibleItem> items = new ArrayList<>();
            for (GoodsPlanListWithBusinesSysBean.ItemsBean itemsBean : response.body().result.getItems()) {
                items.add(new PushTaskListItem().withGoodsPlanListWithBusinesSysBean(itemsBean));
            }
            // The footer is set again on each successful page, because refresh and the empty case
            // remove it.
            mAdapter.setEndlessProgressItem(mProgressItem);
            mAdapter.onLoadMoreComplete(items);
        }

        @Override
        public void onCacheSuccess(Response<LzyResponse<GoodsPlanListWithBusinesSysBean>> response) {
            super.onCacheSuccess(response);
        }

        @Override
        public void onError(Response<LzyResponse<GoodsPlanListWithBusinesSysBean>> response) {
            super.onError(response);
            mActivity.showMessage(response.getException().getMessage());
            // Errors on page 0 hide the list behind the error panel, show the message there and
            // lock pull-to-refresh; later pages keep their rows and only flag the footer.
            if (i == 0) {
                mAdapter.clear();
                mAdapter.setEndlessProgressItem(null);
                mTvNetworkErrorTip.setText(response.getException().getMessage());
                mLlNetworkError.setVisibility(View.VISIBLE);
                mSwipe.setEnabled(false);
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
    public void noMoreLoad(int newItemsSize) {
        // When rows exist, the footer is replaced by an end-of-list row; when there are none, the
        // list is hidden and the empty panel with its tip is shown.
        if (!mAdapter.getCurrentItems().isEmpty()) {
            mAdapter.setEndlessProgressItem(null);
            mAdapter.addItem(new TextNoDataItem());
        }else {
            mSwipe.setEnabled(false);
            mSwipe.setVisibility(View.GONE);
            mLlOrderEmpty.setVisibility(View.VISIBLE);
            mTvOrderEmptyTip.setText("暂无上货计划");
        }
    }

    @Override
    public void onLoadMore(int lastPosition, int currentPage) {
        // The adapter's currentPage is passed straight on as the page number for getTaskList.
        getTaskList(currentPage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PushTaskEvent event) {
        // Builds a probe item holding only the plan id from the event and uses it to find the
        // matching row.
        GoodsPlanListWithBusinesSysBean.ItemsBean itemsBean=new GoodsPlanListWithBusinesSysBean.ItemsBean();
        itemsBean.setPlanId(event.getTaskId());
        PushTaskListItem item=(PushTaskListItem)mAdapter.getItem(mAdapter.getGlobalPositionOf(new PushTaskListItem().withGoodsPlanListWithBusinesSysBean(itemsBean)));
        // When no row matches, for example a plan on a page not yet loaded, the event is ignored.
        if (item == null) {
            return;
        }
        // The end time is set to the current time and the row is redrawn in place.
        item.getItemsBean().setEndTime(TimeUtil.date2String(new Date()));
        mAdapter.updateItem(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.push_statistics_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The statistics entry opens StatisticalListActivity; other items fall through to the
        // default handling.
        if (id == R.id.menu_statistics) {
            StatisticalListActivity.open(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
