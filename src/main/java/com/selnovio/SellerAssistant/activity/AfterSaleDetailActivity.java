/*
 * Shows the detail of one after-sale refund, loaded by id from the assistant refund endpoint, in a
 * swipe-to-refresh list, and puts a machine-admin check in front of the deal action. open() stores
 * the id in the intent, beforeInitUI reads it back, and initData starts the first load. A
 * successful load also stores the entity's machineId in mMachineId, which the deal button depends
 * on. Without a machine id, a tap only shows a message. With one, validAdmin asks the server and
 * opens the operator screen only on a positive answer. EventBus events close the screen for
 * machine returns and offer to dial phone numbers.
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
import com.selnovio.SellerAssistant.callback.JsonCallback;
import com.selnovio.SellerAssistant.callback.SimpleCallBack;
import com.selnovio.SellerAssistant.event.ExcuteMacReturnInfoEvent;
import com.selnovio.SellerAssistant.event.OrderAfterCallPhoneEvent;
import com.selnovio.SellerAssistant.model.AfterSaleDetailEntity;
import com.selnovio.SellerAssistant.model.BaseCallModel;
import com.selnovio.SellerAssistant.model.BaseModel;
import com.selnovio.SellerAssistant.widget.MultiSwipeRefreshLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description： 售后
 */
public class AfterSaleDetailActivity extends BaseActivity {

    /**
     * Bundle key shared by open() and beforeInitUI; both must use it for the id to arrive.
     */
    private static final String EXTRAS_RETURN_ID = "extras_return_id";

    private String mReturnId;

    private TextView mTitleRightView;

    MultiSwipeRefreshLayout mSwipe;
    private RecyclerView mRecycler;

    RetryItem mRetryItem;
    ProgressItem mProgressItem;

    AppCompatTextView tv_deal;

    /**
     * Set only by a successful load with a non-null entity; it stays empty until then, and while
     * it is empty the deal button refuses.
     */
    String mMachineId;

    FlexibleAdapter<AbstractFlexibleItem<?>> mAdapter;

    public static void open(Context context, String returnId) {
        Intent intent = new Intent(context, AfterSaleDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRAS_RETURN_ID, returnId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void beforeInitUI(Bundle savedInstanceState) {
        super.beforeInitUI(savedInstanceState);
        // The id comes from the bundle BaseActivity passes in, under the key open() wrote.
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

        // Starts empty; each request result adds one item, so every reload path clears the adapter
        // first.
        mAdapter = new FlexibleAdapter<>(null, null, false);
        RvHelper.setLinearLayoutManager(mRecycler, mAdapter);


        // A pull-down removes the shown item before refetching; the layout is already showing its
        // spinner.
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

        // The progress item is the error-state retry: getData adds it on failure, and tapping it
        // clears the list and reloads.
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
     * Closes this screen only when the event reports a machine return; the collection detail
     * screen closes on the opposite case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ExcuteMacReturnInfoEvent event) {
        if(event.isMachine()) {
            finish();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callPhoneNumEvent(OrderAfterCallPhoneEvent event) {
        callPhone("是否拨打电话", event.getPhoneNum());
    }


    @Override
    protected void onClick(int viewId, View v) {
        super.onClick(viewId, v);
        // When isFastDoubleClick reports true, the tap is ignored after the base handling.
        if (isFastDoubleClick()) return;

        if (viewId == R.id.tv_deal) {
            // Before the first successful load, mMachineId is empty, so a tap here never reaches
            // the server.
            if(StringUtil.isEmpty(mMachineId)) {
                showMessage("您不是机器管理员，无权进行该操作！");
                return;
            }

            // Each check outcome maps to one callback: an admin opens the operator screen with the
            // return id, a non-admin gets the refusal message, and a failed request shows the
            // server's msg.
            validAdmin(new NetworkListener() {
                @Override
                public void onSuccess() {
                    AfterOperatorActivity.open(mActivity,mReturnId);
                }

                @Override
                public void onFailure() {
                    showMessage("您不是机器管理员，无权进行该操作！");
                }

                @Override
                public void onError(String desc) {
                    showMessage(desc);
                }
            });

        }
    }

    private void getData() {

        // The return id goes into the URL path rather than a query parameter; the request is
        // tagged with the class name so it can be cancelled by tag.
        OkGo.<BaseCallModel<AfterSaleDetailEntity>>get("https://gateway.shop-helper.example/ms/api/machine/assistant/refund/getAstRefundDetail/" + mReturnId)
                .tag(mClassName)
                .execute(new SimpleCallBack<AfterSaleDetailEntity>(mActivity) {

                    @Override
                    public void onError(Response<BaseCallModel<AfterSaleDetailEntity>> response) {
                        super.onError(response);
                        // The spinner stop is posted to the layout's queue; the progress item then
                        // offers a retry.
                        mSwipe.post(() -> mSwipe.setRefreshing(false));
                        mAdapter.addItem(mProgressItem);
                    }

                    @Override
                    public void onSuccess(Response<BaseCallModel<AfterSaleDetailEntity>> response) {
                        mSwipe.post(() -> mSwipe.setRefreshing(false));
                        if (response.body().entity != null) {
                            // mMachineId is refreshed on every successful load, before the detail
                            // item is added at position 0.
                            mMachineId = response.body().entity.machineId;
                            mAdapter.addItem(0, new AfterSaleDetailItem(response.body().entity));
                        } else {
                            mAdapter.addItem(new EmptyItem());
                        }
                    }

                });
    }

    /**
     * The number appears as the dialog message; only the positive button dials, and the negative
     * one does nothing.
     */
    public void callPhone(String title, final String phoneNo) {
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

    /**
     * Shows a loading dialog, posts with the machine id in the path, and reports the result
     * through exactly one listener method.
     */
    private void validAdmin(NetworkListener listener) {
        showLoadingDialog("");
        OkGo.<BaseModel>post("https://gateway.shop-helper.example/ms/api/machine/assistant/machine/validMachineAdmin/" + mMachineId)
                .tag(mActivity)
                // BaseModel is the whole body here, not a BaseCallModel entity, so the plain
                // app callback parses it (SimpleCallBack always wraps T in BaseCallModel).
                .execute(new JsonCallback<BaseModel>() {

                    // The two flags are read in order: success first, to tell whether the request
                    // worked, then isSuccess() for the admin answer.
                    @Override
                    public void onSuccess(Response<BaseModel> response) {
                        if(response.body().success) { //请求成功
                            if(response.body().isSuccess()) { //是管理员
                                listener.onSuccess();
                            } else { //不是管理员
                                listener.onFailure();
                            }
                        } else {
                            listener.onError(response.body().msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Covers the three outcomes of validAdmin: confirmed admin, not an admin, and a failed request
     * carrying its message.
     */
    interface NetworkListener {
        void onSuccess();

        void onFailure();

        void onError(String desc);
    }
}
