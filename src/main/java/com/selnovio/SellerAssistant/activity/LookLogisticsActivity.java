/*
 * Shows the tracking history for one order. open() puts the order into a Bundle, beforeInitUI
 * reads it back, initData shows the express company and number and makes the first request, and
 * pull-to-refresh repeats it. getLogistical posts the express code and number as JSON. A non-empty
 * result is styled in setData and replaces the adapter's list, while a missing or empty result
 * leaves the list unchanged. isLoading ties the refresh gesture to the request, so a second pull
 * during a refresh is ignored.
 */
package com.selnovio.SellerAssistant.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.base.R;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.utils.StringUtil;
import com.app.library.widget.refresh.RefreshLayout;
import com.selnovio.SellerAssistant.adapter.LogisticsListAdapter;
import com.selnovio.SellerAssistant.model.LogisticsList;
import com.selnovio.SellerAssistant.model.OrderList;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 查询物流
 */

public class LookLogisticsActivity extends BaseActivity {

    TextView tvName;
    TextView tvNumber;
    RefreshLayout refreshLayout;
    RecyclerView recyclerView;

    LogisticsListAdapter mAdapter;
    View emptyView;
    ImageView ivNoData;
    TextView tvNoData;
    OrderList.Order mOrder;

    /**
     * Set only by the refresh listener, not by the first load from initData, so only
     * refresh-driven requests complete the refresh indicator.
     */
    boolean isLoading;

    /**
     * 打开查询物流界面
     */
    public static void open(BaseActivity activity, OrderList.Order order) {
        // The key "order" must match the one read in beforeInitUI.
        Bundle b = new Bundle();
        b.putParcelable("order", order);
        activity.openActivity(LookLogisticsActivity.class, b);
    }

    @Override
    protected void beforeInitUI(Bundle savedInstanceState) {
        // Every later method dereferences mOrder, so this read must yield the order passed to
        // open.
        mOrder = savedInstanceState.getParcelable("order");
    }

    @Override
    protected int getLayoutId() {
        return com.selnovio.SellerAssistant.R.layout.activity_look_logistics;
    }

    @Override
    protected void initUI() {
        tvName = findView(R.id.tv_name);
        tvNumber = findView(com.selnovio.SellerAssistant.R.id.tv_number);
        refreshLayout = findView(com.selnovio.SellerAssistant.R.id.refresh_layout);
        recyclerView = findView(R.id.rcv);

        // Inflated without a parent and handed to the adapter, which shows it while the list has
        // no items.
        emptyView = LayoutInflater.from(mActivity).inflate(com.selnovio.SellerAssistant.R.layout.comm_no_data, null);
        ivNoData = emptyView.findViewById(com.selnovio.SellerAssistant.R.id.iv_no_data);
        tvNoData = emptyView.findViewById(com.selnovio.SellerAssistant.R.id.tv_no_data);

        ivNoData.setImageResource(com.selnovio.SellerAssistant.R.mipmap.common_no_data);
        tvNoData.setText("暂无物流信息");

        refreshLayout.setRefreshListener(new RefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout sl) {
                // Ignores a pull while a refresh request is still running; the flag is cleared in
                // onFinish.
                if (isLoading) {
                    return;
                }
                isLoading = true;
                getLogistical();
            }
        });

        mAdapter = new LogisticsListAdapter();
        mAdapter.setEmptyView(emptyView);
        mAdapter.openLoadAnimation();
        mAdapter.openLoadAnimation(2);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));  //设置线性布局
        recyclerView.setAdapter(mAdapter);

        mActivity.setOverScrollMode(recyclerView);
    }

    @Override
    protected void initData() {

        setTitle("查询物流");

        String expressName = "";
        // A null or empty company name or number becomes "", so the labels show only their prefix.
        if (!StringUtil.isEmpty(mOrder.expressName)) {
            expressName = mOrder.expressName;
        }
        String expressNo = "";
        if (!StringUtil.isEmpty(mOrder.expressNo)) {
            expressNo = mOrder.expressNo;
        }

        tvName.setText("物流公司：" + expressName);
        tvNumber.setText("运行单号：" + expressNo);

        showLoadingDialog("请稍后...");
        getLogistical();

    }

    private void getLogistical() {

        Map<String, String> map = new HashMap<>();
        map.put("expressCode", mOrder.expressCode);
        map.put("expressNo", mOrder.expressNo);

        JSONObject jsonObject = new JSONObject(map);
        OkGo.<LzyResponse<LogisticsList>>post("http://api.sellerassistant.example/api/services/app/order/GetLogisticalByExpressNo")
                .tag(mClassName)
                .upJson(jsonObject)
                .execute(new JsonCallback<LzyResponse<LogisticsList>>() {
                    @Override
                    public void onStart(Request<LzyResponse<LogisticsList>, ? extends Request> request) {
                        super.onStart(request);
                        mActivity.showRequestMessage();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<LogisticsList>> response) {

                        LogisticsList logisticsList = response.body().result;
                        // A null result or empty data returns without touching the adapter, so the
                        // previous list, or the empty view, stays on screen.
                        if (StringUtil.isEmpty(logisticsList)) {
                            return;
                        }

                        if (StringUtil.isEmpty(logisticsList.data)) {
                            return;
                        }
                        setData(logisticsList.data);
                    }

                    @Override
                    public void onError(Response<LzyResponse<LogisticsList>> response) {
                        super.onError(response);
                        mActivity.showMessage(response.getException().getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mActivity.closeRequestMessage();
                        closeLoadingDialog();
                        // The list is a single page: load-more is completed and disabled after
                        // each request, whatever the outcome.
                        mAdapter.loadMoreComplete();
                        mAdapter.setEnableLoadMore(false);

                        // Only a refresh started by the gesture is completed here. Clearing the
                        // flag allows the next pull.
                        if (isLoading) {
                            refreshLayout.refreshComplete(true);
                            isLoading = false;
                        }
                    }
                });
    }

    /**
     * Adds display settings to each entry before showing it. Text colours are ARGB ints parsed
     * from hex (#FF101010 is opaque near-black, #FFFFFFFF is opaque white), while the fields named
     * BgColor hold drawable resource ids, not colours.
     */
    private void setData(List<LogisticsList.TimeInfo> data) {

        int count = data.size();
        for (int i = 0; i < count; i++) {
            LogisticsList.TimeInfo info = data.get(i);
            // position is the entry's index in the list as returned, starting at 0.
            info.position = i;
            info.norTxtColor = Color.parseColor("#FF101010");
            info.norBgColor = com.selnovio.SellerAssistant.R.drawable.shape_gray;
            info.preTxtColor = Color.parseColor("#FFFFFFFF");
            info.preBgColor = com.selnovio.SellerAssistant.R.drawable.shape_blue;
            // Only index 0 is set to true here; other entries keep whatever isActivation value
            // they came with.
            if (i == 0) {
                info.isActivation = true;
            }

            info.norLineBgColor = com.selnovio.SellerAssistant.R.drawable.shape_gl_line;
            info.norMarkerBgColor = com.selnovio.SellerAssistant.R.drawable.shape_gl_oval_normal;
            info.preMarkerBgColor = com.selnovio.SellerAssistant.R.drawable.shape_gl_oval_pressed;
        }

        // The whole list is replaced, so a refresh never appends duplicates.
        mAdapter.replaceData(data);
    }

}
