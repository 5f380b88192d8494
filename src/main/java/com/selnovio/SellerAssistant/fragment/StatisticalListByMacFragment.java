/*
 * Shows restock statistics grouped by machine as a list of expandable header rows, loaded from one
 * POST request. initUI builds the swipe layout, the adapter and the listeners; initData then turns
 * the spinner on and calls getRestockInfos, which pull-to-refresh and retry reuse. Each successful
 * response replaces the whole list with one header per machine or a single no-data row, and
 * onFinish stops the spinner after success or error.
 */
package com.selnovio.SellerAssistant.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.base.BaseFragment;
import com.app.base.utils.RvHelper;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.item.CommNoDataItem;
import com.selnovio.SellerAssistant.adapter.item.RetryItem;
import com.selnovio.SellerAssistant.adapter.item.StatistiByMacHeaderItem;
import com.selnovio.SellerAssistant.model.RestockInfoByMachineBean;
import com.selnovio.SellerAssistant.widget.MultiSwipeRefreshLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.galrator.library.model.login.LoginManager;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

public class StatisticalListByMacFragment extends BaseFragment {
    private MultiSwipeRefreshLayout mSwipe;
    private FlexibleAdapter<AbstractFlexibleItem> mAdapter;
    private RecyclerView mRecycler;
    private String mUserid;
    private String mBusinessId;
    RetryItem mRetryItem;

    public static Fragment newInstance() {
        return new StatisticalListByMacFragment();
    }

    @Override
    protected int setLayoutViewId() {
        return R.layout.fragment_statistical_list;
    }

    @Override
    protected void initUI() {
        mSwipe = mRootLayout.findViewById(R.id.swipe);
        RvHelper.setColorSchemeResources(mSwipe);
        mRecycler = mRootLayout.findViewById(R.id.recycler);
        mAdapter = new FlexibleAdapter<>(null, null, false);
        mRetryItem = new RetryItem();
        // Headers marked expanded are opened when they are added, which is what lets onSuccess
        // open only the first machine. Auto-collapse is off, so opening one header leaves the
        // others open. The animation settings turn item animations off for scrolling and bulk
        // updates.
        mAdapter.expandItemsAtStartUp()
                .setAutoCollapseOnExpand(false)
                .setAutoScrollOnExpand(true)
                .setAnimateToLimit(Integer.MAX_VALUE)
                .setNotifyMoveOfFilteredItems(false)
                .setAnimationOnForwardScrolling(false)
                .setAnimationOnReverseScrolling(false);
        mAdapter.addListener(new FlexibleAdapter.OnItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position) {
                return false;
            }
        });
        mSwipe.setSwipeableChildren(R.id.recycler);
        RvHelper.setLinearLayoutManagerBottomLine(mRecycler, mAdapter, R.dimen.y1, getResources().getColor(R.color.color_gray_line));
        // Refresh fetches again without clearing first, so the old rows stay visible until
        // onSuccess replaces them.
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRestockInfos();
            }
        });
        // Retry empties the list and turns the spinner on by hand before fetching, because onStart
        // does nothing beyond the base call.
        mRetryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.clear();
                mSwipe.setRefreshing(true);
                getRestockInfos();
            }
        });
        // The member id is read once here and appended to every request URL, so a later login
        // change is not seen until initUI runs again. If memberId is null, Java string
        // concatenation puts the text null into the query.
        mUserid = LoginManager.getInstance().getLoginInfo().memberId;
        mBusinessId = LoginManager.getInstance().getLoginInfo().businessId;
    }

    @Override
    protected void initData() {
        super.initData();
        // mSwipe is assigned in initUI, so initUI must have run before this.
        mSwipe.setRefreshing(true);
        getRestockInfos();
    }

    private void getRestockInfos() {
        // First load, swipe refresh and retry all use this request; it is tagged with this fragment,
        // so that its onDestroy cancels it.
        OkGo.<LzyResponse<List<RestockInfoByMachineBean>>>post("http://api.vendor.example/api/services/app/goodsPlan/GetRestockInfoByMachine?UserId=" + mUserid)
                .tag(this)
                .execute(new JsonCallback<LzyResponse<List<RestockInfoByMachineBean>>>() {
                    @Override
                    public void onStart(Request<LzyResponse<List<RestockInfoByMachineBean>>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<List<RestockInfoByMachineBean>>> response) {
                        mAdapter.clear();
                        // A null result and an empty list both produce the single no-data row.
                        if (response.body().result == null || response.body().result.isEmpty()) {
                            mAdapter.addItem(new CommNoDataItem().withMsg(R.string.app_no_data));
                        } else {
                            List<AbstractFlexibleItem> items = new ArrayList<>();
                            for (RestockInfoByMachineBean b:response.body().result) {
                                StatistiByMacHeaderItem item = new StatistiByMacHeaderItem().withRestockInfoByMachineBean(b);
                                // items is empty only while the first bean is handled, so only
                                // that header starts expanded. With three machines, the first
                                // opens and the second and third stay collapsed.
                                if(items.isEmpty()){
                                    item.setExpanded(true);
                                }else{
                                    item.setExpanded(false);
                                }
                                items.add(item);
                            }
                            // Replaces the whole data set rather than appending, so repeated
                            // refreshes never duplicate rows.
                            mAdapter.updateDataSet(items);
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<LzyResponse<List<RestockInfoByMachineBean>>> response) {
                        super.onCacheSuccess(response);
                    }

                    @Override
                    public void onError(Response<LzyResponse<List<RestockInfoByMachineBean>>> response) {
                        super.onError(response);
                        // The exception's message is shown through the host activity, and rows
                        // from the last good load stay as they were.
                        mActivity.showMessage(response.getException().getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success and error alike, so every path that turned the
                        // spinner on also turns it off.
                        mSwipe.setRefreshing(false);
                    }
                });
    }
}
