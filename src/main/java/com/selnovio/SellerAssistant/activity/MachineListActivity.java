/*
 * Shows the user's vending machines as a paged list, using FlexibleAdapter's endless scrolling.
 * getMacList posts pageNo and pageSize, turns each returned row into a MachineListItem, hands the
 * page to onLoadMoreComplete and then advances mPageNo to the next page. The first load, swipe
 * refresh and the retry item all reset mPageNo to 1 before calling getMacList, and the last two
 * also clear the adapter. onLoadMore and a tap on the progress footer fetch the next page. A
 * failed request shows a retry item when the list is empty and an error footer otherwise.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.app.base.BaseActivity;
import com.app.base.R;
import com.app.base.utils.AdapterUtils;
import com.app.base.utils.RvHelper;
import com.app.base.view.ProgressItem;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.selnovio.SellerAssistant.adapter.item.CommNoDataItem;
import com.selnovio.SellerAssistant.adapter.item.MachineListItem;
import com.selnovio.SellerAssistant.adapter.item.RetryItem;
import com.selnovio.SellerAssistant.model.MacChineAdminInfoBean;
import com.selnovio.SellerAssistant.net.machine.MyMachineListRequestBean;
import com.selnovio.SellerAssistant.widget.MultiSwipeRefreshLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MachineListActivity extends BaseActivity implements FlexibleAdapter.EndlessScrollListener{
    /**
     * Rows requested per page; the same value is also passed to AdapterUtils.setRefresh.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Next page number to request, starting at 1; it moves forward only after a page with a
     * non-zero total has been added.
     */
    private int mPageNo = 1;
    private FlexibleAdapter<AbstractFlexibleItem> mAdapter;
    private RecyclerView mRecycler;
    /**
     * Item shown alone when a request fails while the list is empty; tapping it restarts from page
     * 1.
     */
    RetryItem mRetryItem;
    /**
     * Footer item for load-more progress; it also shows the error state when a later page fails,
     * and a tap on it reloads.
     */
    private ProgressItem mProgressItem;
    private MultiSwipeRefreshLayout mSwipe;


    public static void open(Context context) {
        Intent intent = new Intent(context, MachineListActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return com.selnovio.SellerAssistant.R.layout.activity_machine_list;
    }

    @Override
    protected void initUI() {
        // Skips rebuilding the adapter and listeners if initUI runs again once mSwipe has been
        // set.
        if (mSwipe == null) {
            mRecycler = findViewById(R.id.recycler);
            setTitle("我的售货机");

            // Created with no items; all content arrives through getMacList.
            mAdapter = new FlexibleAdapter<>(null, null, false);
            mSwipe = findViewById(com.selnovio.SellerAssistant.R.id.swipe);
            mSwipe.setSwipeableChildren(R.id.recycler);
            mRetryItem = new RetryItem();
            mProgressItem = new ProgressItem();
            // 开启加载更多并注册回调接口
            AdapterUtils.setRefresh(mAdapter, this, PAGE_SIZE, mProgressItem, false);
            RvHelper.setLinearLayoutManager(mRecycler, mAdapter);
            mRetryItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the retry item along with any rows and restarts from page 1.
                    mSwipe.setRefreshing(true);
                    mAdapter.clear();
                    mPageNo = 1;
                    getMacList();
                }
            });
            mProgressItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFastDoubleClick()) {
                        return;
                    }
                    // Puts the footer into its loading state and then requests mPageNo, which
                    // still holds the failed page because mPageNo advances only on success.
                    mProgressItem.setOnLoading(mAdapter);
                    getMacList();
                }
            });

            mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override public void onRefresh() {
                    // The footer is reattached first because an empty result removes it with
                    // setEndlessProgressItem(null).
                    mAdapter.setEndlessProgressItem(mProgressItem);//Show Progress Footer
                    mPageNo = 1;
                    mAdapter.clear();
                    getMacList();
                }
            });
        }
    }
    /**
     * First load: shows the spinner and fetches page 1 into the adapter that initUI created empty.
     */
    @Override protected void initData() {
        super.initData();
        mSwipe.setRefreshing(true);
        mPageNo = 1;
        getMacList();
    }
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the options menu has no entries.
        return true;
    }
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void getMacList() {
        Map<String,Object> params = new HashMap<>();
        params.put("pageNo", mPageNo);
        params.put("pageSize", PAGE_SIZE);

        // Parameters go out as a JSON body, for example {"pageNo":2,"pageSize":20} for the second
        // page.
        JSONObject jbParams = new JSONObject(params);
        OkGo.<LzyResponse<MyMachineListRequestBean>>post("https://gateway.vending-service.example/ms/api/machine/assistant/machine/getMachineList")
                .tag(mClassName)
                .upJson(jbParams)
                .execute(new JsonCallback<LzyResponse<MyMachineListRequestBean>>() {
                    @Override
                    public void onStart(Request<LzyResponse<MyMachineListRequestBean>, ? extends Request> request) {
                        super.onStart(request);

                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<MyMachineListRequestBean>> response) {
                        // A null result or a total of 0 replaces everything with a no-data item
                        // and removes the footer, so no further pages are requested.
                        if (response.body().result == null || response.body().result.getTotal()==0) {
                            mAdapter.clear();
                            mAdapter.addItem(new CommNoDataItem().withMsg(com.selnovio.SellerAssistant.R.string.app_no_data));
                            mAdapter.setEndlessProgressItem(null);//Hide Progress Footer
                            return;
                        }
                        List<AbstractFlexibleItem> list = new ArrayList<>();
                        // Each MacChineAdminInfoBean becomes one MachineListItem, in the order the
                        // server returned them.
                        for (MacChineAdminInfoBean macChineAdminInfoBean:response.body().result.getRows()) {
                            MachineListItem machineListItem = new MachineListItem().withDrawableRes(macChineAdminInfoBean);
                            list.add(machineListItem);
                        }


                        if (response.body().result.getRows().size() < PAGE_SIZE) {
                            mAdapter.setEndlessProgressItem(mProgressItem);//Show Progress Footer
                        }
                        // Appends the page through FlexibleAdapter's load-more completion, then
                        // advances mPageNo; for example, after page 1 with 20 rows, the next
                        // onLoadMore requests page 2.
                        mAdapter.onLoadMoreComplete(list);
                        mPageNo++;
                    }

                    @Override
                    public void onError(Response<LzyResponse<MyMachineListRequestBean>> response) {
                        super.onError(response);
                        mActivity.showMessage(response.getException().getMessage());

                        // With no rows shown, the whole list becomes the retry item; with rows
                        // already shown, the footer switches to its error state so the earlier
                        // pages stay visible.
                        if(mAdapter.getCurrentItems().isEmpty())
                            mAdapter.addItem(mRetryItem);
                        else
                            mProgressItem.setOnError(mAdapter);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Stops the swipe spinner after every request, whether it succeeded or
                        // failed.
                        mSwipe.setRefreshing(false);
                    }
                });
    }

    @Override
    public void noMoreLoad(int newItemsSize) {

    }

    /**
     * Called by FlexibleAdapter when the end of the list is reached; mPageNo already points at the
     * next page, so no page arithmetic is needed here.
     */
    @Override
    public void onLoadMore(int lastPosition, int currentPage) {
        getMacList();
    }
}
