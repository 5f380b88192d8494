/*
 * Shows one goods plan's detail. open passes the plan id as an extra, and initUI wires the swipe
 * layout, adapter and retry item and then reads that id. initData starts the spinner and calls
 * getTaskList, which posts the id as planId in a JSON body. A reply without a result adds a
 * no-data row. Otherwise the adapter is emptied, pull-to-refresh is turned off, and a header built
 * from the plan's fields is added, followed by one row per goods line. A failure shows the
 * exception message and, only when nothing is listed, a retry row that repeats the request.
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
import com.selnovio.SellerAssistant.adapter.PushFlexibleAdapter;
import com.selnovio.SellerAssistant.adapter.item.CommNoDataItem;
import com.selnovio.SellerAssistant.adapter.item.PushDetailTaskCompleteHeaderItem;
import com.selnovio.SellerAssistant.adapter.item.PushTaskDetailCompleteListItem;
import com.selnovio.SellerAssistant.adapter.item.RetryItem;
import com.selnovio.SellerAssistant.model.GetGoodsPlanInfoBean;
import com.selnovio.SellerAssistant.widget.MultiSwipeRefreshLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PushTaskDetailCompleteActivity extends BaseActivity {
    private static final String EXTRAS_TASK_ID = "extras_task_id";
    private static final String EXTRAS_TASK_PUBLISHTIME = "extras_task_publishtime";
    private static final String EXTRAS_TASK_GOODSTYPECOUNT = "extras_task_goodstypecount";
    private static final String EXTRAS_TASK_HOSNAME = "extras_task_hosname";
    private static final String EXTRAS_TASK_MACINEADDRESS = "extras_task_macineaddress";
    private static final String EXTRAS_TASK_ENDTIME = "extras_task_endtime";
    private static final String EXTRAS_TASK_MACINESERIALNUMBER = "extras_task_macineserialnumber";
    private RecyclerView mRecycler;

    private MultiSwipeRefreshLayout mSwipe;
    private PushFlexibleAdapter<AbstractFlexibleItem> mAdapter;
    /**
     * Row added after a failure when the list is empty; tapping it reloads the same plan.
     */
    private RetryItem mRetryItem;
    private String mTaskId;

    public static void open(Context context, String taskId) {
        Intent intent = new Intent(context, PushTaskDetailCompleteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRAS_TASK_ID, taskId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_task_complete_list;
    }

    @Override
    protected void initUI() {
        setTitle("执行上货");

        mSwipe = findViewById(R.id.swipe);
        mRecycler = findViewById(com.app.base.R.id.recycler);
        mSwipe.setSwipeableChildren(com.app.base.R.id.recycler);

        mRecycler = findViewById(com.app.base.R.id.recycler);
        RvHelper.setColorSchemeResources(mSwipe);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The adapter is emptied before reloading so the reply is not added on top of the
                // old rows.
                mAdapter.clear();
                getTaskList(mTaskId);
            }
        });

        mAdapter = new PushFlexibleAdapter<>(null, null, false);
        AdapterUtils.setDefault(mAdapter);
        RvHelper.setLinearLayoutManager(mRecycler, mAdapter);

        mRetryItem = new RetryItem();
        mRetryItem.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              // Tapping repeats the refresh path by hand: spinner
                                              // on, list emptied, same plan id requested again.
                                              mSwipe.setRefreshing(true);
                                              mAdapter.clear();
                                              getTaskList(mTaskId);
                                          }
                                      }
        );

        // The listeners above read mTaskId only when they fire, so assigning it after creating
        // them is enough; initData uses this field too.
        mTaskId = getIntent().getStringExtra(EXTRAS_TASK_ID);
    }

    @Override
    protected void initData() {
        super.initData();
        // The spinner is shown before the first request, and onFinish hides it.
        mSwipe.setRefreshing(true);
        getTaskList(mTaskId);
    }

    private void getTaskList(String taskId){
        Map<String, Object> map = new HashMap<>();
        // The plan id travels as the single planId field of the JSON body.
        map.put("planId", taskId);
        JSONObject jsonObject = new JSONObject(map);
        PostRequest request = (PostRequest) OkGo.post("http://api.seller.example/api/services/app/goodsPlan/GetGoodsPlanInfo").tag(mClassName);
        request.upJson(jsonObject).execute(new JsonCallback<LzyResponse<GetGoodsPlanInfoBean>>() {

        @Override
        public void onStart(Request<LzyResponse<GetGoodsPlanInfoBean>, ? extends Request> request) {
            super.onStart(request);
        }
        @Override
        public void onSuccess(Response<LzyResponse<GetGoodsPlanInfoBean>> response) {
            // A reply without a result adds only a no-data row, and pull-to-refresh stays enabled
            // so the plan can be fetched again.
            if (response.body().result==null){
                mAdapter.addItem(new CommNoDataItem().withMsg(R.string.app_no_data));
            }else {
                // Empties the list before the plan is shown, so nothing from an earlier attempt
                // stays.
                mAdapter.clearAllBut();
                // Once the plan is shown, pull-to-refresh is switched off and this screen offers
                // no further reload.
                mSwipe.setEnabled(false);
                PushDetailTaskCompleteHeaderItem pushDetailTaskCompleteHeaderItem = new PushDetailTaskCompleteHeaderItem()
                        .withPlanId(response.body().result.getId())
                        .withPublishTime(response.body().result.getCreationTime())
                        .withCount(response.body().result.getGoodsCount())
                        .withHosName(response.body().result.getHosName())
                        .withMacineAddress(response.body().result.getMacineArea())
                        .withEndtime(response.body().result.getEndTime())
                        .withMacineSerialNumber(response.body().result.getMacineName());
                // Added as a scrollable header, so the plan summary scrolls away together with the
                // goods rows below it.
                mAdapter.addScrollableHeader(pushDetailTaskCompleteHeaderItem);

                List<AbstractFlexibleItem> items = new ArrayList<>();
                // One row per goods line of the plan, in the order the reply lists them.
                for (GetGoodsPlanInfoBean.GoodsPlanDatailesBean goodsPlanDatailesBean : response.body().result.getGoodsPlanDatailes()) {
                    items.add(new PushTaskDetailCompleteListItem()
                            .withGoodsPlanDatailesBean(goodsPlanDatailesBean)
                    );
                }
                // The whole batch is handed to the adapter in one call through its load-more
                // completion.
                mAdapter.onLoadMoreComplete(items);
            }
        }

        @Override
        public void onCacheSuccess(Response<LzyResponse<GetGoodsPlanInfoBean>> response) {
            super.onCacheSuccess(response);
        }

        @Override
        public void onError(Response<LzyResponse<GetGoodsPlanInfoBean>> response) {
            super.onError(response);
            // The exception's message is shown as it is for every failure.
            mActivity.showMessage(response.getException().getMessage());
            // An error after rows are already shown leaves them in place; the retry row appears
            // only on an empty list.
            if (mAdapter.getCurrentItems().isEmpty()) {
                mAdapter.addItem((mRetryItem));
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Runs after both success and error, so the spinner does not stay on.
            mSwipe.setRefreshing(false);
        }
    });
    }
}
