/*
 * Shows one cleaning plan, whose id arrives as the intent extra written by open: a scrollable
 * header with the plan's info, then one editable row per goods entry. getTaskList fetches the plan
 * in a single POST. Pull-to-refresh and the retry row both clear the list and call it again with
 * the same id. After a load with a plan, swiping is turned off, so refreshing again is possible
 * only through pull before that or the retry row after an error.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.base.BaseActivity;
import com.app.base.utils.AdapterUtils;
import com.app.base.utils.RvHelper;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.ClearFlexibleAdapter;
import com.selnovio.SellerAssistant.adapter.item.ClearTaskDetailHeaderItem;
import com.selnovio.SellerAssistant.adapter.item.CommNoDataItem;
import com.selnovio.SellerAssistant.adapter.item.EditClearTaskListItem;
import com.selnovio.SellerAssistant.adapter.item.RetryItem;
import com.selnovio.SellerAssistant.model.CleanGoodPlanInfo;
import com.selnovio.SellerAssistant.widget.MultiSwipeRefreshLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

public class ClearTaskDetailActivity extends BaseActivity {
    private static final String EXTRAS_TASK_ID = "extras_task_id";
    private static final String EXTRAS_TASK_PUBLISHTIME = "extras_task_publishtime";
    private static final String EXTRAS_TASK_HOSNAME = "extras_task_hosname";
    private static final String EXTRAS_TASK_MACINEADDRESS = "extras_task_macineaddress";
    private static final String EXTRAS_TASK_MACINESERIALNUMBER = "extras_task_macineserialnumber";
    private static final String EXTRAS_TASK_GOODSTYPECOUNT = "extras_task_goodstypecount";

    private RecyclerView mRecycler;


    private ClearFlexibleAdapter<AbstractFlexibleItem> mAdapter;
    private MultiSwipeRefreshLayout mSwipe;
    private RetryItem mRetryItem;

    private String mTaskId;

    /**
     * Only the task id is put into the extras.
     */
    public static void open(Context context, String id) {
        Intent intent = new Intent(context, ClearTaskDetailActivity.class);
        Bundle extras = new Bundle();
        extras.putString(EXTRAS_TASK_ID, id);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clear_task_detail;
    }

    @Override
    protected void initUI() {
        setTitle("任务详情");
        mSwipe = findViewById(R.id.swipe);
        mRecycler = findViewById(R.id.recycler);
        mSwipe.setSwipeableChildren(R.id.recycler);

        mRecycler = findViewById(R.id.recycler);
        RvHelper.setColorSchemeResources(mSwipe);
        // Starts with no items; the header and rows are added when the request returns.
        mAdapter = new ClearFlexibleAdapter<>(null, null, false);
        AdapterUtils.setDefault(mAdapter);

        RvHelper.setLinearLayoutManager(mRecycler, mAdapter);


        // One retry row is reused. Tapping it shows the spinner, empties the list and requests the
        // same plan again.
        mRetryItem = new RetryItem();


        mRetryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwipe.setRefreshing(true);
                mAdapter.clear();
                getTaskList(mTaskId);
            }
        });

        // getTaskList reads this id, from initData, the retry row and pull-to-refresh.
        mTaskId = getIntent().getStringExtra(EXTRAS_TASK_ID);

        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears first, so rows from the last attempt don't remain under the new ones.
                mAdapter.clear();
                getTaskList(mTaskId);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Shows the spinner for the first load; onFinish turns it off.
        mSwipe.setRefreshing(true);

        getTaskList(mTaskId);
    }


    private void getTaskList(String planId) {
        // The plan id goes in the query string, and the POST has no body.
        PostRequest<LzyResponse<CleanGoodPlanInfo>> request = OkGo.<LzyResponse<CleanGoodPlanInfo>>post("http://api.seller-app.example/api/services/app/goodsPlan/CleanGoodPlanInfo?planId=" + planId).tag(mClassName);
        request.execute(new JsonCallback<LzyResponse<CleanGoodPlanInfo>>() {
            @Override
            public void onStart(Request<LzyResponse<CleanGoodPlanInfo>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<LzyResponse<CleanGoodPlanInfo>> response) {
                // A null result adds a no-data row and leaves swipe enabled, so the user can pull
                // to try again.
                if (response.body().result == null) {
                    mAdapter.addItem(new CommNoDataItem().withMsg(R.string.app_no_data));
                    return;
                }

                // Clears any retry or no-data row, then disables swipe, so a loaded plan is not
                // refreshed by pulling.
                mAdapter.clear();
                mSwipe.setEnabled(false);
                mAdapter.addScrollableHeader(new ClearTaskDetailHeaderItem().withCleanGoodPlanInfo(response.body().result));

                List<AbstractFlexibleItem> items = new ArrayList<>();
                for (CleanGoodPlanInfo.CleanGoodsDtoBean itemsBean : response.body().result.getCleanGoodsDto()) {
                    // Copies the plan id into each goods entry, so every row built from it carries
                    // that id.
                    itemsBean.setPlanId(response.body().result.getPlanId());
                    items.add(new EditClearTaskListItem().withCleanGoodsDtoBean(itemsBean));
                }
                // Adds the goods rows below the scrollable header.
                mAdapter.onLoadMoreComplete(items);

            }

            @Override
            public void onCacheSuccess(Response<LzyResponse<CleanGoodPlanInfo>> response) {
                super.onCacheSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<CleanGoodPlanInfo>> response) {
                super.onError(response);
                mActivity.showMessage(response.getException().getMessage());
                // Adds the retry row only when nothing is listed, so a failure never stacks it
                // onto shown content.
                if (mAdapter.getCurrentItems().isEmpty()) {
                    mAdapter.addItem(mRetryItem);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the spinner after either success or error.
                mSwipe.setRefreshing(false);
            }
        });
    }
}
