/*
 * Shows the detail of one collection-order refund and lets the operator agree to it or reject it.
 * open starts the screen with a refund id, and getData fetches the detail. It then fills
 * flexibleItems with one content row per refund line, a footer and an agree/reject row, and hands
 * that list to the adapter. Events from the agree/reject row set isAgree, add or remove the
 * reject-reason editor at the tail, and store the typed reason. tv_deal calls submit, which posts
 * the decision and, on success, broadcasts ExcuteMacReturnInfoEvent and closes the screen.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.base.BaseActivity;
import com.app.base.utils.RvHelper;
import com.app.base.view.ProgressItem;
import com.app.http.callback.JsonCallback;
import com.app.http.model.BaseNetRespone;
import com.app.library.eventbus.EventBusHelper;
import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.item.RetryItem;
import com.selnovio.SellerAssistant.adapter.item.after.OrderAfterOperateEditItem;
import com.selnovio.SellerAssistant.adapter.item.after.OrderAfterOperateItem;
import com.selnovio.SellerAssistant.adapter.item.after.OrderWaitingAfterDetailContentItem;
import com.selnovio.SellerAssistant.adapter.item.after.OrderWaitingAfterDetailFooterItem;
import com.selnovio.SellerAssistant.event.ExcuteMacReturnInfoEvent;
import com.selnovio.SellerAssistant.event.OrderAfterOperateEvent;
import com.selnovio.SellerAssistant.event.OrderAfterOperateRejectEvent;
import com.selnovio.SellerAssistant.model.ItemsProxyPullBean;
import com.selnovio.SellerAssistant.model.PayRefundItemListBean;
import com.selnovio.SellerAssistant.widget.MultiSwipeRefreshLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AfterCollectionOperatorActivity extends BaseActivity {

    /**
     * Bundle key shared by open and beforeInitUI; the id only arrives if both use this same
     * string.
     */
    private static final String EXTRAS_RETURN_ID = "EXTRAS_RETURN_ID";
    private RecyclerView mRecycler;
    FlexibleAdapter<AbstractFlexibleItem> mAdapter;
    MultiSwipeRefreshLayout mSwipe;
    private String mReturnId;
    ProgressItem mProgressItem;
    RetryItem mRetryItem;
    /**
     * Local copy of the rows shown by mAdapter, kept in the same order so that a tail index here
     * matches the adapter position used in onEventCome.
     */
    List<AbstractFlexibleItem> flexibleItems= new ArrayList<>();

    /**
     * Puts returnId under EXTRAS_RETURN_ID; if the id is empty, getData sends no refundId
     * parameter.
     */
    public static void open(Context context, String returnId){
        Intent intent = new Intent(context, AfterCollectionOperatorActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString(EXTRAS_RETURN_ID,returnId);
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }

    @Override
    protected void beforeInitUI(Bundle savedInstanceState) {
        super.beforeInitUI(savedInstanceState);
        // Reads the id from the bundle the base class passes in, under the key written by open.
        mReturnId = savedInstanceState.getString(EXTRAS_RETURN_ID);
    }

    @Override
    protected boolean isBindEventBus() {
        // Registers this activity with EventBus so the two @Subscribe methods receive row events.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCome(OrderAfterOperateEvent event)  {
        // In this code the submit button is shown only here, once a choice arrives.
        tv_deal.setVisibility(View.VISIBLE);
        isAgree=event.isAgree();
        if (!event.isAgree()){
            if (!(flexibleItems.get(flexibleItems.size() - 1) instanceof OrderAfterOperateEditItem)){
                flexibleItems.add(orderAfterOperateEditItem);
                mAdapter.addItem(orderAfterOperateEditItem);
            }
        }else {
            if (flexibleItems.get(flexibleItems.size() - 1) instanceof OrderAfterOperateEditItem){
                mAdapter.removeItem(flexibleItems.size()-1);
                flexibleItems.remove(flexibleItems.size()-1);
            }
        }
    }

    /**
     * Read by submit; it stays false until an OrderAfterOperateEvent arrives, so a submit sent
     * before any choice counts as a reject.
     */
    private boolean isAgree;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRejectReasonEvent(OrderAfterOperateRejectEvent event) {
        // Keeps the latest reason text; submit sends it only for a reject and only when it is not
        // empty.
        rejectReason=event.getRejectReason();
    }

    private String rejectReason;
    private OrderAfterOperateEditItem orderAfterOperateEditItem;

    /**
     * Creates the editor row once and reuses it, so toggling between agree and reject re-adds the
     * same instance.
     */
    private void initRejectReasonItem() {
        if (orderAfterOperateEditItem==null){
            orderAfterOperateEditItem = new OrderAfterOperateEditItem();
        }
    }
    @Override
    protected void initUI() {
        mProgressItem = new ProgressItem();
        mSwipe=mRootLayout.findViewById(R.id.swipe);
        mRecycler=mRootLayout.findViewById(com.app.base.R.id.recycler);
        tv_deal=mRootLayout.findViewById(R.id.tv_deal);
        mSwipe.setSwipeableChildren(com.app.base.R.id.recycler);
        RvHelper.setColorSchemeResources(mSwipe);

        // The adapter starts empty; rows arrive later through onLoadMoreComplete.
        mAdapter=new FlexibleAdapter(null,null,false);
        RvHelper.setLinearLayoutManager(mRecycler,mAdapter);

        initRejectReasonItem();

        // Every reload path clears flexibleItems and the adapter first, because onSuccess appends
        // to flexibleItems and passes the whole list on, which would otherwise repeat rows.
        mSwipe.setOnRefreshListener(() -> {
            flexibleItems.clear();
            mAdapter.clear();
            getData();
        });
        mRetryItem=new RetryItem();
        mRetryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry row is shown after a failure, when the spinner has already been turned
                // off, so it is restarted here; onFinish turns it off again.
                mSwipe.setRefreshing(true);
                flexibleItems.clear();
                mAdapter.clear();
                getData();
            }
        });
        mProgressItem.setOnClickListener(view -> {
            flexibleItems.clear();
            mAdapter.clear();
            getData();
        });
        addClick(R.id.tv_deal);
    }

    private AppCompatTextView tv_deal;
    @Override
    protected void initData() {
        mSwipe.setRefreshing(true);
        // On first load the adapter is still empty, so only the list needs clearing.
        flexibleItems.clear();
        getData();
    }

    @Override
    protected void onClick(int vid, View view) {
        super.onClick(vid, view);
        // Ignores rapid repeat taps so the decision is not posted twice.
        if (isFastDoubleClick())return;
        if (vid==R.id.tv_deal){
            submit();
        }
    }

    private void getData() {
        HttpParams httpParams=new HttpParams();
        if (!StringUtil.isEmpty(mReturnId)) httpParams.put("refundId", mReturnId);
        OkGo.<BaseNetRespone<ItemsProxyPullBean>>get("https://gateway.vending-api.example/ms/api/machine/proxy/orderRefunt/getProxyRefuntDetail")
                .tag(mClassName)
                .params(httpParams)
                .execute(new JsonCallback<BaseNetRespone<ItemsProxyPullBean>>() {

                    @Override
                    public void onSuccess(Response<BaseNetRespone<ItemsProxyPullBean>> response) {
                        // If the body reports failure, only the server message is shown and no
                        // rows are added.
                        if (response.body().isSuccess()) {
                            // One content row per refund line. Each row gets the bean returned by
                            // displayOrderFromServer, which is the same response object for every
                            // row.
                            for (PayRefundItemListBean payRefundItemListBean:response.body().content.getPayRefundItemList()){
                                flexibleItems.add(new OrderWaitingAfterDetailContentItem().withMacReturnListBean(displayOrderFromServer(response.body().content,payRefundItemListBean)));
                            }
                            // The footer and operate rows pass null, so they get the bean as it
                            // stands after the loop. The operate row goes last, and onEventCome
                            // relies on that when it checks the tail.
                            flexibleItems.add(new OrderWaitingAfterDetailFooterItem().withMacReturnListBean(displayOrderFromServer(response.body().content,null)));//增加footer
                            flexibleItems.add(new OrderAfterOperateItem().withMacReturnListBean(displayOrderFromServer(response.body().content,null)));
                            mAdapter.onLoadMoreComplete(flexibleItems);
                        } else {
                            showMessage(response.body().getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<BaseNetRespone<ItemsProxyPullBean>> response) {
                        super.onError(response);
                        showMessage(response.getException().getMessage());
                        // With nothing on screen the retry row is added; otherwise the progress
                        // row switches to its error state.
                        if (mAdapter.getCurrentItems().isEmpty()) {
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
    /**
     * Given an item, it replaces the bean's refund list with a new list holding that item first
     * and then all current entries; for example, list [A, B] with item A becomes [A, A, B]. Given
     * null, the bean is left untouched. Either way the same instance is returned.
     */
    private ItemsProxyPullBean displayOrderFromServer(ItemsProxyPullBean itemsProxyPullBean, PayRefundItemListBean payRefundItemListBean){
        if (payRefundItemListBean!=null){
            List<PayRefundItemListBean> payRefundItemList=new ArrayList<>();
            payRefundItemList.add(payRefundItemListBean);
            if (itemsProxyPullBean.getPayRefundItemList()!=null){
                payRefundItemList.addAll(itemsProxyPullBean.getPayRefundItemList());
            }
            itemsProxyPullBean.setPayRefundItemList(payRefundItemList);
        }

        return itemsProxyPullBean;
    }
    private void submit() {
        // The request body holds the id, examineState 1 for agree or 2 for reject, and
        // examineRemark only for a reject with a non-empty reason.
        Map<String,Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("refuntId",mReturnId);
        if (isAgree){
            stringObjectHashMap.put("examineState",1);
        }else {
            stringObjectHashMap.put("examineState",2);
        }
        if (!isAgree){
            if (!StringUtil.isEmpty(rejectReason)){
                stringObjectHashMap.put("examineRemark",rejectReason);
            }
        }
        // The dialog is closed in onFinish, which OkGo runs after both success and error.
        showLoadingDialog("");
        OkGo.<BaseNetRespone<Object>>post("https://gateway.vending-api.example/ms/api/machine/proxy/orderRefunt/authProxyRefunt")
                .tag(mActivity)
                .upJson(new JSONObject(stringObjectHashMap))
                .execute(new JsonCallback<BaseNetRespone<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseNetRespone<Object>> response) {
                        if (response.body().isSuccess()) {
                            // Notifies other subscribers through ExcuteMacReturnInfoEvent(false)
                            // before this screen closes.
                            EventBusHelper.postEvent(new ExcuteMacReturnInfoEvent(false));
                            finish();
                        } else {
                            // A failed submit keeps the screen open and shows a fixed retry
                            // message.
                            showMessage("提交失败，请重试！");
                        }
                    }

                    @Override
                    public void onError(Response<BaseNetRespone<Object>> response) {
                        super.onError(response);
                        showMessage(response.getException().getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_after_operator;
    }

}
