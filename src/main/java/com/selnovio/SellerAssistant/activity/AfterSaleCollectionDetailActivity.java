/*
 * Shows the after-sale detail for one refund id, fetched from the proxy refund endpoint, in a
 * swipe-to-refresh list. open() puts the id into the launching intent, beforeInitUI reads it back,
 * and initData starts the first load with the spinner on. Every load path (first load, pull-down,
 * tapping the error item) clears the adapter and then calls getData. The getData callback stops
 * the spinner and adds a detail, empty or error item. The deal button opens the collection
 * operator screen with the same id, and EventBus events can close this screen or offer to dial a
 * number.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.base.utils.RvHelper;
import com.app.base.view.ProgressItem;
import com.app.library.utils.PhoneUtil;
import com.app.library.utils.StringUtil;
import com.app.library.widget.dialog.MDialog;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.item.AfterSaleDetailItem;
import com.selnovio.SellerAssistant.adapter.item.EmptyItem;
import com.selnovio.SellerAssistant.adapter.item.RetryItem;
import com.selnovio.SellerAssistant.callback.SimpleCallBack;
import com.selnovio.SellerAssistant.event.ExcuteMacReturnInfoEvent;
import com.selnovio.SellerAssistant.event.OrderAfterCallPhoneEvent;
import com.selnovio.SellerAssistant.model.AfterSaleDetailEntity;
import com.selnovio.SellerAssistant.model.BaseCallModel;
import com.selnovio.SellerAssistant.widget.MultiSwipeRefreshLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description： 售后
 */
public class AfterSaleCollectionDetailActivity extends BaseActivity {

    /**
     * Bundle key shared by open() and beforeInitUI; the id only arrives if both use it.
     */
    private static final String EXTRAS_RETURN_ID = "extras_return_id";
    private String mReturnId;

    private TextView mTitleRightView;

    MultiSwipeRefreshLayout mSwipe;
    private RecyclerView mRecycler;

    RetryItem mRetryItem;
    ProgressItem mProgressItem;

    AppCompatTextView tv_deal;

    FlexibleAdapter<AbstractFlexibleItem<?>> mAdapter;

    public static void open(Context context, String returnId) {
        Intent intent = new Intent(context, AfterSaleCollectionDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRAS_RETURN_ID, returnId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void beforeInitUI(Bundle savedInstanceState) {
        super.beforeInitUI(savedInstanceState);
        // The id is read from the bundle BaseActivity hands over, under the key open() wrote; if
        // it is absent, mReturnId stays null and getData sends no refundId.
        mReturnId = savedInstanceState.getString(EXTRAS_RETURN_ID);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_after_sale_detail;
    }

    @Override
    protected void initUI() {
        mTitleBar.setCenterTitle("售后详情");

        mProgressItem = new ProgressItem();

        mSwipe = mRootLayout.findViewById(R.id.swipe);
        mRecycler = mRootLayout.findViewById(com.app.base.R.id.recycler);
        tv_deal = mRootLayout.findViewById(R.id.tv_deal);

        mSwipe.setSwipeableChildren(com.app.base.R.id.recycler);
        RvHelper.setColorSchemeResources(mSwipe);

        // Starts with no items; each request result adds one item, so every reload path clears the
        // adapter first to keep results from stacking.
        mAdapter = new FlexibleAdapter<>(null, null, false);
        RvHelper.setLinearLayoutManager(mRecycler, mAdapter);


        // A pull-down drops the current item before refetching; the layout is already showing its
        // spinner here.
        mSwipe.setOnRefreshListener(() -> {
            mAdapter.clear();
            getData();
        });

        mRetryItem = new RetryItem();
        mRetryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwipe.setRefreshing(true);
                mAdapter.clear();
                getData();

            }
        });

        // The progress item also serves as the retry control in the error state: getData adds it
        // on failure, and tapping it clears it and reloads.
        mProgressItem.setOnClickListener(v -> {
            mAdapter.clear();
            getData();
        });
        addClick(R.id.tv_deal);
    }

    @Override
    protected void initData() {
        mSwipe.setRefreshing(true);
        getData();
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    /**
     * Closes this screen only when the event reports a non-machine return; the sibling detail
     * screen closes on the opposite case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ExcuteMacReturnInfoEvent event) {
        if(!event.isMachine()) {
            finish();
        }
    }


    /**
     * Each phone event, delivered on the main thread, opens the confirm-and-dial dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callPhoneNumEvent(OrderAfterCallPhoneEvent event) {
        callPhone("是否拨打电话", event.getPhoneNum());
    }


    @Override
    protected void onClick(int viewId, View v) {
        super.onClick(viewId, v);
        // When isFastDoubleClick reports true, the tap is dropped after the base handling has run.
        if (isFastDoubleClick()) return;

        if (viewId == R.id.tv_deal) {

            AfterCollectionOperatorActivity.open(mActivity,mReturnId);

        }
    }

    private void getData() {
        HttpParams httpParams = new HttpParams();
        // refundId is sent only when an id is present; otherwise the request goes out without it.
        if (!StringUtil.isEmpty(mReturnId)) {
            httpParams.put("refundId", mReturnId);
        }
        // The request is tagged with the class name, so it can be cancelled through that tag.
        OkGo.<BaseCallModel<AfterSaleDetailEntity>>get("https://gateway.shop-helper.example/ms/api/machine/proxy/orderRefunt/getProxyRefuntDetail")
                .tag(mClassName)
                .params(httpParams)
                .execute(new SimpleCallBack<AfterSaleDetailEntity>(mActivity) {

                    @Override
                    public void onError(Response<BaseCallModel<AfterSaleDetailEntity>> response) {
                        super.onError(response);
                        // The spinner is stopped through post, so the change is queued on the
                        // layout's message queue.
                        mSwipe.post(() -> mSwipe.setRefreshing(false));
                        mAdapter.addItem(mProgressItem);
                    }

                    @Override
                    public void onSuccess(Response<BaseCallModel<AfterSaleDetailEntity>> response) {
                        mSwipe.post(() -> mSwipe.setRefreshing(false));
                        // A non-null entity is inserted at position 0 as the detail item; a null
                        // entity shows the empty item instead.
                        if (response.body().entity != null) {
                            mAdapter.addItem(0, new AfterSaleDetailItem(response.body().entity));
                        } else {
                            mAdapter.addItem(new EmptyItem());
                        }
                    }

                });
    }

    public void callPhone(String title, final String phoneNo) {
        // The number is shown as the dialog message; only the positive button dials, and the
        // negative one does nothing here.
        MDialog.getInstance().showDialog(mActivity, title, phoneNo, "拨打", "取消", new MDialog.ResultBack() {
            @Override
            public void onPositive() {
                PhoneUtil.dial(mActivity, phoneNo);
            }

            @Override
            public void onNegative() {

            }
        }, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
