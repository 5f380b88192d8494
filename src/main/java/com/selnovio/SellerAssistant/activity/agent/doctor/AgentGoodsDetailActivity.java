/*
 * Shows one agent-held goods item (picture, name, four stock counts and a list of operation
 * records) and lets the user lend out or take back stock, or cancel the agent arrangement.
 * Pull-to-refresh runs getData, which fills the header, stores currentCount and goodsDetailId, and
 * then chains getListData for the record list. The lend/take-back dialog checks the entered count
 * against currentCount before requestOperation posts it. On success it fires an EventBus refresh
 * event and starts the refresh again. The overflow menu either closes the screen or calls
 * cancelAgentGoods, asking for confirmation first when stock is still held.
 */
package com.selnovio.SellerAssistant.activity.agent.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.http.callback.JsonCallback;
import com.app.http.model.BaseNetRespone;
import com.app.library.utils.GlideLoader;
import com.app.library.utils.StringUtil;
import com.app.library.widget.dialog.MDialog;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.agent.doctor.adapter.AgentGetOperationListAdapter;
import com.selnovio.SellerAssistant.event.AgentGoodsNeedRefreshEvent;
import com.selnovio.SellerAssistant.model.agent.AgentGetOperationListResponseBean;
import com.selnovio.SellerAssistant.model.agent.AgentGoodsDetailResponseBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AgentGoodsDetailActivity extends BaseActivity {
    /**
     * Bundle keys written by open and read back in beforeInitUI.
     */
    private static final String DETAIL_ID = "DETAIL_ID";
    //在售or已下架
    private static final String IS_SOLD_OUT = "IS_SOLD_OUT";

    /**
     * Built in setupEmptyView, which must run before setupRecyclerView hands it to the adapter.
     */
    private View mEmptyView;
    private RecyclerView recycler;
    /**
     * Detail id passed in through open; it is sent as the "detailId" query parameter by getData,
     * getListData and cancelAgentGoods, and is left out when empty.
     */
    private String mDetailId;

    AppCompatImageView iv_product_pic;
    FrameLayout fl_top_container;
    AppCompatTextView tv_goods_name;
    RelativeLayout rl_sold_out;
    //库存数量
    AppCompatTextView tv_today_count;
    //今日消耗
    AppCompatTextView tv_pre;
    //总计消耗
    AppCompatTextView tv_all;
    //持有数量
    AppCompatTextView tv_count;
    SmartRefreshLayout srl_refresh;

    /**
     * Backing list shared with mAdapter; the refresh listener clears it and getListData refills it
     * in place.
     */
    List<AgentGetOperationListResponseBean> goodsList = new ArrayList<>();
    AgentGetOperationListAdapter mAdapter;

    /**
     * Filled only by getData when the detail response carries a non-empty id; until then
     * requestOperation sends no "goodeDetailId" key.
     */
    String goodsDetailId;
    /**
     * When true, lending out is refused and getData shows the sold-out overlay; taking back stays
     * allowed.
     */
    boolean mIsSoldOut;
    /**
     * Held stock from the last detail response, 0 before any response; it is the upper bound for
     * take-back and is kept unchanged when the response has no stock value.
     */
    int currentCount;

    /**
     * Entry point: packs the detail id and sold-out flag into the intent extras under DETAIL_ID
     * and IS_SOLD_OUT.
     */
    public static void open(Context context, String detailId, boolean isSoldOut) {
        Intent intent = new Intent(context, AgentGoodsDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(DETAIL_ID, detailId);
        bundle.putBoolean(IS_SOLD_OUT, isSoldOut);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void beforeInitUI(Bundle savedInstanceState) {
        // Reads both keys written by open from the given bundle; a missing key yields null and
        // false.
        Bundle bundle = savedInstanceState;
        mDetailId = bundle.getString(DETAIL_ID);
        mIsSoldOut = bundle.getBoolean(IS_SOLD_OUT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agent_goods_detail;
    }

    @Override
    protected void initUI() {
        fl_top_container = findView(R.id.fl_top_container);
        iv_product_pic = findView(R.id.iv_product_pic);
        rl_sold_out = findView(R.id.rl_sold_out);
        tv_goods_name = findView(R.id.tv_goods_name);
        tv_count = findView(R.id.tv_count);

        tv_all = findView(R.id.tv_all);
        tv_pre = findView(R.id.tv_pre);
        tv_today_count = findView(R.id.tv_today_count);
        srl_refresh = findView(R.id.srl_refresh);
        // The list view id comes from the base library's resources, not this app's.
        recycler = findView(com.app.base.R.id.recycler);

        // setupRefresh runs last because its refresh listener uses mAdapter, which
        // setupRecyclerView creates.
        setupRightView();
        setupEmptyView();
        setupRecyclerView();
        setupRefresh();
        addClick(R.id.fl_operation);
    }

    @Override
    protected void onClick(int id, View v) {
        switch (id) {
            case R.id.fl_operation:
                // Ignores rapid repeat taps so only one dialog opens.
                if (isFastDoubleClick()) {
                    return;
                }
                // The dialog is given currentCount and returns the typed count plus whether the
                // user chose take-back or lend-out.
                MDialog.getInstance().showAgentTakeBackOrLendOutDialog(mActivity, currentCount, "确定", "取消", new MDialog.ResultBoolInputListener() {
                    @Override
                    public void onPositive(String cancelTip, boolean isTakeBack) {
                        // Only lending is blocked for a sold-out item.
                        if (!isTakeBack && mIsSoldOut) {
                            showMessage("该商品已下架不可进行该操作!");
                            return;
                        }
                        if (TextUtils.isEmpty(cancelTip)) {
                            if (isTakeBack) {
                                showMessage("收回数量不能为空");
                            } else {
                                showMessage("借出数量不能为空");
                            }
                            return;
                        }
                        // Worked example with currentCount 5: take-back "3" passes, "6" and "0"
                        // are rejected; lend-out "1000" passes, "1001" and "0" are rejected.
                        int countParam = Integer.parseInt(cancelTip);
                        if (isTakeBack) {
                            if (countParam < 1 || countParam > currentCount) {
                                showMessage("收回数量不能小于0且大于当前持有数量");
                                return;
                            }
                        } else {
                            if (countParam < 1 || countParam > 1000) {
                                showMessage("借出数量不能小于0且不能大于1000");
                                return;
                            }
                        }
                        requestOperation(Integer.parseInt(cancelTip), isTakeBack);
                    }

                    @Override
                    public void onNegative() {

                    }
                }, false);
                break;
            default:
                break;
        }
    }

    /**
     * Posts the count and direction to the stock endpoint as JSON and shows a loading dialog while
     * it runs.
     */
    private void requestOperation(int stock, boolean isTakeBack) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        if (!StringUtil.isEmpty(goodsDetailId)) {
            paramsMap.put("goodeDetailId", goodsDetailId);
        }

        paramsMap.put("stock", stock);

        //1代收  2回收

        if (isTakeBack) {
            paramsMap.put("type", 2);
        } else {
            paramsMap.put("type", 1);
        }

        PostRequest<BaseNetRespone<Object>> request = OkGo.<BaseNetRespone<Object>>post("https://gateway.example/ms/api/machine/proxy/goods/goodsStock")
                .tag(mClassName);
        // The map becomes the JSON body, for example {"goodeDetailId":"…","stock":3,"type":2} for
        // taking back 3.
        request.upJson(new JSONObject(paramsMap)).execute(new JsonCallback<BaseNetRespone<Object>>() {
            @Override
            public void onStart(Request<BaseNetRespone<Object>, ? extends Request> request) {
                super.onStart(request);
                showLoadingDialog("");
            }

            @Override
            public void onSuccess(Response<BaseNetRespone<Object>> response) {
                closeLoadingDialog();
                // On success, other screens listening for AgentGoodsNeedRefreshEvent are told to
                // reload, and autoRefresh re-runs getData so the counts and records here update
                // too.
                if (response.body().isSuccess()) {
                    if (isTakeBack) {
                        showMessage("回收成功");
                    } else {
                        showMessage("借出成功");
                    }
                    EventBus.getDefault().post(new AgentGoodsNeedRefreshEvent());
                    srl_refresh.autoRefresh();
                } else {
                    if (isTakeBack) {
                        showMessage("回收失败，请重试");
                    } else {
                        showMessage("借出失败，请重试");
                    }
                }
            }

            @Override
            public void onError(Response<BaseNetRespone<Object>> response) {
                super.onError(response);
                closeLoadingDialog();
                // Shows the transport exception's message text.
                showMessage(response.getException().getMessage());
            }
        });
    }

    /**
     * Pops up the overflow menu anchored to the tapped view.
     */
    private void showMenu(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.agent_goods_detail_more, popup.getMenu());
        // The click handler is attached only when the menu is a MenuBuilder; otherwise the menu
        // shows without item handling.
        if (popup.getMenu() instanceof MenuBuilder) {
            popup.setOnMenuItemClickListener(item -> {
                // The consultant-detail item just closes this screen.
                if (item.getItemId() == R.id.item_agent_consultant_detail) {
                    finish();
                } else if (item.getItemId() == R.id.item_agent_cancel) {
                    //判断是否有当前商品持有数
                    if (currentCount > 0) {
                        // Asks the user to confirm the held count, for example "5件", before
                        // cancelling; with zero held it cancels straight away.
                        MDialog.getInstance().showAgentContentDialog(mActivity, "取消代收", "请确认已回收该商品" + currentCount + "件，并自行记录。", "确认已回收", "取消", new MDialog.ResultBack() {
                            @Override
                            public void onPositive() {
                                cancelAgentGoods();
                            }

                            @Override
                            public void onNegative() {

                            }
                        }, false);
                    } else {
                        cancelAgentGoods();
                    }
                }
                // Returning true marks the item click as handled.
                return true;
            });
        }
        popup.show();
    }

    private void setupRightView() {
        // Inflated without a parent and placed in the base title bar's right slot.
        View rightView = LayoutInflater.from(this).inflate(R.layout.lay_menu_agent_detail, null);
        LinearLayout lay_menu_agent_detail_image = rightView.findViewById(R.id.lay_menu_agent_detail_image);
        mTitleBar.addRightView(rightView);

        // Tapping the image container opens the menu, again guarded against double taps.
        lay_menu_agent_detail_image.setOnClickListener(v -> {
            if (isFastDoubleClick()) {
                return;
            }
            showMenu(v);
        });
    }

    /**
     * Prepares the no-data view with this screen's message; the adapter shows it while goodsList
     * is empty.
     */
    private void setupEmptyView() {
        mEmptyView = LayoutInflater.from(mActivity).inflate(R.layout.comm_no_data, null);
        TextView tv_no_data = mEmptyView.findViewById(R.id.tv_no_data);
        tv_no_data.setText("暂无详情记录");
    }

    private void setupRecyclerView() {
        mAdapter = new AgentGetOperationListAdapter(goodsList);
        mAdapter.setEmptyView(mEmptyView);
        recycler.setLayoutManager(new LinearLayoutManager(mActivity));
        recycler.setAdapter(mAdapter);
    }

    private void setupRefresh() {
        // Starts the first load through the refresh listener. Load-more is off because the record
        // list is fetched whole.
        srl_refresh.autoRefresh();
        srl_refresh.setEnableLoadMore(false);
        srl_refresh.setOnRefreshListener(refreshLayout -> {
            // Clearing first removes stale rows; if the chained list request then returns nothing,
            // the list stays empty and the empty view shows.
            goodsList.clear();
            mAdapter.notifyDataSetChanged();
            getData();
        });
    }

    /**
     * Loads the header data for mDetailId and, when it yields a goods detail id, chains
     * getListData.
     */
    private void getData() {
        HttpParams httpParams = new HttpParams();
        if (!StringUtil.isEmpty(mDetailId)) {
            httpParams.put("detailId", mDetailId);
        }
        OkGo.<BaseNetRespone<AgentGoodsDetailResponseBean>>get("https://gateway.example/ms/api/machine/proxy/goods/getCountGoodsDetail").tag(mClassName)
                .params(httpParams).execute(new JsonCallback<BaseNetRespone<AgentGoodsDetailResponseBean>>() {
            @Override
            public void onStart(Request<BaseNetRespone<AgentGoodsDetailResponseBean>, ? extends Request> request) {
                super.onStart(request);
                // The request message opened here is closed on every outcome below: success,
                // server failure or transport error.
                showRequestMessage();
            }

            @Override
            public void onSuccess(Response<BaseNetRespone<AgentGoodsDetailResponseBean>> response) {
                // Ends the pull-to-refresh spinner whether or not the server reports success.
                srl_refresh.finishRefresh();
                if (response.body().isSuccess()) {
                    // The record list is fetched only after goodsDetailId is known from this
                    // response.
                    if (null != response.body().getData() && StringUtil.isNotEmpty(response.body().getData().goodsDetailId)) {
                        goodsDetailId = response.body().getData().goodsDetailId;

                        getListData();
                    }

                    AgentGoodsDetailResponseBean bean = response.body().getData();
                    if (null != bean) {
                        // Tints the header and shows the overlay when the screen was opened for a
                        // sold-out item.
                        if (mIsSoldOut) {
                            rl_sold_out.setVisibility(View.VISIBLE);
                            fl_top_container.setBackgroundColor(getResources().getColor(R.color.agent_need_refill_background));
                        }

                        if (StringUtil.isNotEmpty(bean.img)) {
                            GlideLoader.loadNetImage(mActivity, bean.img, iv_product_pic);
                        }
                        if (StringUtil.isNotEmpty(bean.goodsName)) {
                            tv_goods_name.setText(bean.goodsName);
                        }

                        // Each count falls back to "0件" when null; only stock also updates
                        // currentCount.
                        if (null != bean.countGoods) {
                            if (null != bean.countGoods.stock) {
                                currentCount = bean.countGoods.stock;
                                tv_count.setText("持有数量\n" + bean.countGoods.stock + "件");
                            } else {
                                tv_count.setText("持有数量\n0件");
                            }

                            if (null != bean.countGoods.allOutStock) {
                                tv_all.setText("累计消耗\n" + bean.countGoods.allOutStock + "件");
                            } else {
                                tv_all.setText("累计消耗\n0件");
                            }

                            if (null != bean.countGoods.todayLeftoverStock) {
                                tv_today_count.setText("今日库存\n" + bean.countGoods.todayLeftoverStock + "件");
                            } else {
                                tv_today_count.setText("今日库存\n0件");
                            }

                            if (null != bean.countGoods.todayOutStock) {
                                tv_pre.setText("今日消耗\n" + bean.countGoods.todayOutStock + "件");
                            } else {
                                tv_pre.setText("今日消耗\n0件");
                            }
                        }
                    }

                    closeRequestMessage();
                } else {
                    showMessage(R.string.operater_failed);
                    closeRequestMessage();
                }
            }

            @Override
            public void onError(Response<BaseNetRespone<AgentGoodsDetailResponseBean>> response) {
                super.onError(response);
                srl_refresh.finishRefresh();
                showMessage(response.getException().getMessage());
                closeRequestMessage();
            }
        });
    }

    /**
     * Fetches the operation records for mDetailId and loads them into the adapter.
     */
    final void getListData() {
        HttpParams httpParams = new HttpParams();
        if (!StringUtil.isEmpty(mDetailId)) {
            httpParams.put("detailId", mDetailId);
        }

        OkGo.<BaseNetRespone<List<AgentGetOperationListResponseBean>>>get("https://gateway.example/ms/api/machine/proxy/goods/getOperationList").tag(mClassName)
                .params(httpParams).execute(new JsonCallback<BaseNetRespone<List<AgentGetOperationListResponseBean>>>() {
            @Override
            public void onStart(Request<BaseNetRespone<List<AgentGetOperationListResponseBean>>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<BaseNetRespone<List<AgentGetOperationListResponseBean>>> response) {
                if (response.body().isSuccess()) {
                    // Rows are replaced only on a non-empty result; an empty one leaves the list
                    // as the refresh listener cleared it.
                    if (!response.body().getData().isEmpty()) {
                        goodsList.clear();
                        goodsList.addAll(response.body().getData());
                        // Hands the same goodsList back to the adapter so it redraws with the new
                        // rows.
                        mAdapter.setNewData(goodsList);
                    }
                } else {
                    // Server-reported failure leaves the current rows in place.
                    showMessage(R.string.operater_failed);
                }
            }

            @Override
            public void onError(Response<BaseNetRespone<List<AgentGetOperationListResponseBean>>> response) {
                super.onError(response);
                showMessage(response.getException().getMessage());
            }
        });
    }

    /**
     * Cancels the agent arrangement for mDetailId. On success it notifies listeners through
     * EventBus and closes this screen; on failure the screen stays open with an error message.
     */
    final void cancelAgentGoods() {
        HttpParams httpParams = new HttpParams();
        if (!StringUtil.isEmpty(mDetailId)) {
            httpParams.put("detailId", mDetailId);
        }
        OkGo.<BaseNetRespone<Object>>get("https://gateway.example/ms/api/machine/proxy/goods/cancelProxyGoods").tag(mClassName)
                .params(httpParams).execute(new JsonCallback<BaseNetRespone<Object>>() {
            @Override
            public void onStart(Request<BaseNetRespone<Object>, ? extends Request> request) {
                super.onStart(request);
                showLoadingDialog("");
            }

            @Override
            public void onSuccess(Response<BaseNetRespone<Object>> response) {
                closeLoadingDialog();
                if (response.body().isSuccess()) {
                    showMessage("取消代收成功");
                    EventBus.getDefault().post(new AgentGoodsNeedRefreshEvent());
                    finish();
                } else {
                    showMessage("取消代收失败，请重试");
                }
            }

            @Override
            public void onError(Response<BaseNetRespone<Object>> response) {
                super.onError(response);
                closeLoadingDialog();
                showMessage(response.getException().getMessage());
            }
        });
    }
}
