/*
 * Shows the goods listed under one config id as a paged, pull-to-refresh list, and closes the
 * doctor's collection mode after a yes/no dialog. getData requests one page of 15 rows.
 * BindDoctorCallback turns those rows into list items and hands them to the adapter's
 * endless-scroll logic, which calls back onLoadMore for the next page or noMoreLoad at the end.
 * Both the page query and the close request use mConfigId, which beforeInitUI sets. A successful
 * close posts three refresh events, finishes AgentDoctorProductActivity through ActUtil, and then
 * finishes this screen.
 */
package com.selnovio.SellerAssistant.activity.agent.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.app.base.BaseActivity;
import com.app.base.utils.AdapterUtils;
import com.app.base.utils.RvHelper;
import com.app.base.view.ProgressItem;
import com.app.base.view.TextNoDataItem;
import com.app.http.callback.JsonCallback;
import com.app.http.model.BaseNetRespone;
import com.app.library.utils.ActUtil;
import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.item.agent.AgentDoctorsProductListItem;
import com.selnovio.SellerAssistant.model.agent.AgentGetConsultGoodsPageResponseBean;
import com.selnovio.SellerAssistant.adapter.item.CommNoDataItem;
import com.selnovio.SellerAssistant.adapter.item.RetryItem;
import com.selnovio.SellerAssistant.dialog.YNDialog;
import com.selnovio.SellerAssistant.event.AgentAddDoctorsRefreshEvent;
import com.selnovio.SellerAssistant.event.AgentGoodsAndDoctorsNeedRefreshEvent;
import com.selnovio.SellerAssistant.event.DoctorsListRefreshEvent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 代收关闭代理-邀约商品列表
 */
public class AgentDoctorCloseActivity extends BaseActivity implements FlexibleAdapter.EndlessScrollListener {

    /**
     * Bundle key that open() writes and beforeInitUI reads. It has the same value as the key in
     * AgentDoctorProductActivity, which opens this screen with its own mConfigId.
     */
    public static final String EXTRAS_CONFIG_ID = "EXTRAS_CONFIG_ID";

    /**
     * Created with no initial items. It holds the goods rows and also the end markers
     * (CommNoDataItem for an empty list, TextNoDataItem as a footer).
     */
    FlexibleAdapter<AbstractFlexibleItem> mAdapter;
    /**
     * Clicking this item clears the list and reloads from page 1 with the spinner showing.
     */
    RetryItem mRetryItem;
    /**
     * Clicking this item puts it in its loading state and requests the page after the adapter's
     * current endless page.
     */
    ProgressItem mProgressItem;

    SwipeRefreshLayout mSwipe;
    private RecyclerView mRecycler;
    private FrameLayout mFlCancel;
    private FrameLayout mFlEnter;

    /**
     * When this is empty, neither the page query nor the close request sends a configId field.
     */
    private String mConfigId;
    /**
     * The config id travels in an extras bundle under EXTRAS_CONFIG_ID. No result is expected
     * back.
     */
    public static void open(Context context, String configId){
        Intent intent = new Intent(context, AgentDoctorCloseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRAS_CONFIG_ID, configId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * Takes the config id from the bundle under EXTRAS_CONFIG_ID. getData and closeAgent read
     * mConfigId later.
     */
    @Override
    protected void beforeInitUI(Bundle savedInstanceState) {
        mConfigId=savedInstanceState.getString(EXTRAS_CONFIG_ID);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agent_doctor_close;
    }


    @Override
    protected void initUI() {
        mTitleBar.setCenterTitle("关闭代收");
        mRetryItem = new RetryItem();
        mProgressItem = new ProgressItem();
        mSwipe =  findViewById(R.id.swipe);
        mRecycler =  findViewById(com.app.base.R.id.recycler);
        mFlCancel = findViewById(R.id.fl_cancel);
        mFlEnter = findViewById(R.id.fl_enter);

        RvHelper.setColorSchemeResources(mSwipe);
        // FlexibleAdapter arguments: no initial items, no listeners object, and stable ids turned
        // off.
        mAdapter = new FlexibleAdapter<>(null, null, false);
        // Uses a vertical linear layout with a gray divider of height R.dimen.y1 under each row.
        RvHelper.setLinearLayoutManagerBottomLine(mRecycler, mAdapter, R.dimen.y1, getResources().getColor(R.color.color_gray_line));
        AdapterUtils.setDefault(mAdapter);
        // Both buttons share this activity as their listener. The clicked view's id arrives as i
        // in onClick(int, View).
        mFlCancel.setOnClickListener(this);
        mFlEnter.setOnClickListener(this);

        // A retry clears every item, including any end marker, so page 1 starts from an empty
        // adapter.
        mRetryItem.setOnClickListener(v -> {
            mAdapter.clear();
            mSwipe.setRefreshing(true);
            AgentDoctorCloseActivity.this.getData(1);
        });
        // Pull-to-refresh removes the scrollable headers and reloads page 1 without clearing the
        // rows first.
        mSwipe.setOnRefreshListener(() -> {
            mAdapter.removeAllScrollableHeaders();
            AgentDoctorCloseActivity.this.getData(1);
        });
        // Example: if the adapter's endless current page is 2, tapping this item requests page 3.
        mProgressItem.setOnClickListener(v -> {
            mProgressItem.setOnLoading(mAdapter);
            AgentDoctorCloseActivity.this.getData(mAdapter.getEndlessCurrentPage() + 1);
        });
    }

    /**
     * First load, with the refresh spinner turned on before page 1 is requested.
     */
    @Override
    protected void initData() {
        super.initData();
        mSwipe.setRefreshing(true);
        AgentDoctorCloseActivity.this.getData(1);
    }

    /**
     * Cancel closes the screen without any request. Confirm only opens the dialog, and nothing is
     * sent until the user agrees there.
     */
    @Override
    protected void onClick(int i, View view) {
        super.onClick(i, view);
        switch (i){
            case R.id.fl_cancel:
                finish();
                break;
            case R.id.fl_enter:
                askCloseAgent();
                break;
            default:
                break;
        }
    }


    /**
     * Nothing reaches the server until "确认关闭" is tapped. Both buttons dismiss the dialog first,
     * and only the yes path calls closeAgent.
     */
    private void askCloseAgent(){
        YNDialog.newInstance("关闭后该医生将不可使用代收模式，请做好告知工作。", "确认关闭", "取消", new YNDialog.Callback() {
            @Override
            public void yesCallback(YNDialog dialog, View v) {
                dialog.dismiss();
                closeAgent();
            }

            @Override
            public void noCallback(YNDialog dialog, View v) {
                dialog.dismiss();
            }
        }).show(getSupportFragmentManager(), "YNDialog");
    }

    /**
     * Picks one of two end states. If the page brought 0 items and the adapter is empty, the list
     * is replaced by a single CommNoDataItem. Otherwise a TextNoDataItem footer is appended, for
     * example after a one-page result of 4 rows.
     */
    @Override
    public void noMoreLoad(int newItemsSize) {
        if (newItemsSize == 0 && mAdapter.isEmpty()) {
            mAdapter.clear();
            mAdapter.addItem(new CommNoDataItem());
            return;
        }
        mAdapter.addItem(new TextNoDataItem());
    }

    /**
     * The adapter reports the page it last loaded, so currentPage 1 leads to a request for page 2.
     */
    @Override
    public void onLoadMore(int lastPosition, int currentPage) {
        AgentDoctorCloseActivity.this.getData(currentPage + 1);
    }




    /**
     * Query fields: configId (only when set), pageNO and a fixed pageSize of 15. Tagging with
     * mClassName groups this screen's requests in OkGo. The callback keeps the page number for its
     * error path.
     */
    private void getData(int page) {
        HttpParams params = new HttpParams();
        if (StringUtil.isEmpty(mConfigId)) {
        } else {
            params.put("configId", mConfigId);
        }
        params.put("pageNO", page);
        params.put("pageSize", 15);
        OkGo.<BaseNetRespone<B2bPage<AgentGetConsultGoodsPageResponseBean.RowsBean>>>get("https://gateway.example/ms/api/machine/proxy/goods/getConsultGoodsPage")
                .tag(mClassName)
                .params(params).execute(new BindDoctorCallback(page));
    }


    /**
     * Sends the config id as a JSON body. The loading dialog opens before the request, and
     * onFinish closes it after both success and error.
     */
    private void closeAgent(){


        Map<String, String> params = new HashMap<>();
        if (StringUtil.isEmpty(mConfigId)) {
        } else {
            params.put("configId", mConfigId);
        }
        JSONObject requestData = new JSONObject(params);

        showLoadingDialog("");
        OkGo.<BaseNetRespone<String>>post("https://gateway.example/ms/api/machine/proxy/doctor/closeDoctorProxy")
                .tag(mClassName)
                .upJson(requestData)
                .execute(new JsonCallback<BaseNetRespone<String>>() {
                    @Override
                    public void onStart(Request<BaseNetRespone<String>, ? extends Request> request) {
                                super.onStart(request);
                            }

                            @Override
                            public void onSuccess(Response<BaseNetRespone<String>> response) {
                                // A successful body posts three refresh events.
                                // AgentDoctorProductActivity finishes itself on
                                // AgentGoodsAndDoctorsNeedRefreshEvent and is also finished
                                // through ActUtil, and then this screen closes. A failed body only
                                // shows a message, so the user can confirm again.
                                if(response.body().isSuccess()){
                                    mActivity.showMessage("关闭代理成功");
                                    EventBus.getDefault().post(new DoctorsListRefreshEvent());
                                    EventBus.getDefault().post(new AgentAddDoctorsRefreshEvent());
                                    EventBus.getDefault().post(new AgentGoodsAndDoctorsNeedRefreshEvent());
                                    ActUtil.getInstance().finishActivity(AgentDoctorProductActivity.class);
                                    finish();
                                }else {
                                    mActivity.showMessage("关闭代理失败，请重新关闭");
                                }
                            }

                            @Override
                            public void onError(Response<BaseNetRespone<String>> response) {
                                super.onError(response);
                                // The network or parse exception's message is shown as is.
                                mActivity.showMessage(response.getException().getMessage());
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                closeLoadingDialog();
                            }
                        });
    }

    /**
     * Handles one page of goods. The page it was created for is passed to onErrorAdapter if the
     * request fails.
     */
    private class BindDoctorCallback extends JsonCallback<BaseNetRespone<B2bPage<AgentGetConsultGoodsPageResponseBean.RowsBean>>> {

        private int page;

        BindDoctorCallback(int page) {
            this.page = page;
        }

        @Override
        public void onSuccess(Response<BaseNetRespone<B2bPage<AgentGetConsultGoodsPageResponseBean.RowsBean>>> response) {
            // The adapter helper learns whether a body arrived and reported success, before the
            // rows are examined.
            onSuccessAdapter(mAdapter, response.body() != null && response.body().isSuccess());
            // Only a positive total counts as data. A null body, null data or a total of 0 all go
            // to noMoreLoad(0), which shows the empty view when nothing has been loaded yet.
            if (response.body() != null && response.body().getData() != null && response.body().getData().total > 0) {

                // Once at least one good exists, the rl_title view is hidden.
                findViewById(R.id.rl_title).setVisibility(View.GONE);
                B2bPage<AgentGetConsultGoodsPageResponseBean.RowsBean> result = response.body().getData();

                List<AgentGetConsultGoodsPageResponseBean.RowsBean> p = result.getList();

                List<AbstractFlexibleItem> items = new ArrayList<>();

                for (AgentGetConsultGoodsPageResponseBean.RowsBean a : p) {
                    // Passes true here. AgentDoctorProductActivity builds the same rows with
                    // false.
                    AgentDoctorsProductListItem item = new AgentDoctorsProductListItem().withSearchAgentDoctorBean(a, true);
                    items.add(item);
                }
                // Appends the new rows and ends the adapter's load-more state.
                mAdapter.onLoadMoreComplete(items);
                // Only a single-page result is closed off here. Example: totalPage 1 and pageNum 1
                // with 4 rows gives noMoreLoad(4) and a footer. With totalPage 3, this check is
                // false at every page, so the call does not happen here.
                if (result.totalPage == 1 && result.pageNum == result.totalPage) {
                    noMoreLoad(items.size());
                }
            } else {
                noMoreLoad(0);
            }
        }

        @Override
        public void onError(Response<BaseNetRespone<B2bPage<AgentGetConsultGoodsPageResponseBean.RowsBean>>> response) {
            super.onError(response);
            mActivity.showMessage(response.getException().getMessage());
            onErrorAdapter(mAdapter, page);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Runs after both success and error, so the swipe and loading UI are reset either way.
            onFinishAdapter(mRecycler, mSwipe, null);
            closeLoadingDialog();
        }
    }
}
