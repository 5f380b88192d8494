/*
 * Loads the boxes of one machine, lets the user tick boxes, and submits the ticked ones as a batch
 * restock. A pull-to-refresh reload fetches every box in one request and keeps only the entries
 * that ListKotlinUtil.filterBoxGoodsListWithData returns. The bottom bar is shown only when that
 * filtered list is non-empty. Tapping a row flips its selected flag in place, so the selection
 * lives in the shared detailBeanList that the adapter displays. The confirm button runs a chain:
 * collect the selected IDs, check admin rights with validAdmin, ask in a dialog, then post the IDs
 * with confirm and close the screen on success.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.utils.StringUtil;
import com.app.library.widget.dialog.MDialog;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.MachineGoodsBatchAdapter;
import com.selnovio.SellerAssistant.net.box.BoxDetailBean;
import com.selnovio.SellerAssistant.net.box.BoxListRequestBean;
import com.selnovio.SellerAssistant.utils.ListKotlinUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MachineGoodsBatchActivity extends BaseActivity {
    /**
     * Bundle key under which open stores the machine ID; beforeInitUI reads a value back under the
     * same key.
     */
    private static final String EXTRAS_MACHINE_ID = "EXTRAS_MACHINE_ID";
    private SmartRefreshLayout srl_refresh;
    private RecyclerView rcv;
    private RelativeLayout rl_bottom;

    private MachineGoodsBatchAdapter adapter;
    /**
     * Backing list shared with the adapter, which is built over this very instance. It is
     * therefore cleared and refilled in place and never reassigned, with notifyDataSetChanged
     * called after each change; a new list object would not reach the adapter.
     */
    private List<BoxDetailBean> detailBeanList = new ArrayList<>();
    /**
     * Machine ID sent as a query parameter when loading boxes, and appended as the last path
     * segment of the admin-check and batch-update URLs.
     */
    private String machineId;

    /**
     * Starts this screen for one machine; the ID travels as a string extra under
     * EXTRAS_MACHINE_ID.
     */
    public static void open(Context context, String machineId) {
        Intent intent = new Intent(context, MachineGoodsBatchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRAS_MACHINE_ID, machineId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_machine_goods_batch;
    }

    @Override
    protected boolean isBlackStatusMode() {
        return true;
    }

    @Override
    protected int statusBarColor() {
        return R.color.app_F7F7F7;
    }

    @Override
    protected void beforeInitUI(Bundle savedInstanceState) {
        machineId = savedInstanceState.getString(EXTRAS_MACHINE_ID);
    }

    @Override
    protected void initUI() {
        setTitle("批量补货");
        changeToolBarStyle(R.drawable.vector_action_back_black, ContextCompat.getColor(mActivity, R.color.app_333333), ContextCompat.getColor(mActivity, R.color.app_F7F7F7));
        srl_refresh = findView(R.id.srl_refresh);
        rcv = findView(com.app.base.R.id.rcv);
        rl_bottom = findView(R.id.rl_bottom);

        adapter = new MachineGoodsBatchAdapter(detailBeanList);
        adapter.setEmptyView(getEmptyView());
        rcv.setLayoutManager(new LinearLayoutManager(mActivity));
        rcv.setAdapter(adapter);
        // Only refresh is enabled, because requestData already asks for every box in a single page
        // and there is nothing further to load.
        srl_refresh.setEnableLoadMore(false);
        srl_refresh.autoRefresh();
        srl_refresh.setOnRefreshListener(refreshLayout -> {
            // The backing list is emptied before the request, and the adapter is notified at once.
            detailBeanList.clear();
            adapter.notifyDataSetChanged();
            requestData();
        });
        // The toggle changes the bean inside detailBeanList, so this tick state is what
        // filterIdWithBatchBeanList later reads from adapter.getData(); only the tapped row is
        // redrawn.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            final BoxDetailBean bean = (BoxDetailBean) baseQuickAdapter.getItem(position);
            bean.setSelected(!bean.isSelected());
            baseQuickAdapter.notifyItemChanged(position);
        });

        // Registers tv_positive with the base class so that its taps arrive in onClick below.
        addClick(R.id.tv_positive);
    }

    @Override
    protected void onClick(int viewId, View v) {
        // Drops rapid repeated taps so that the admin check and the batch update are not started
        // twice.
        if (isFastDoubleClick()) {
            return;
        }
        if (viewId == R.id.tv_positive) {
            // IDs of the ticked rows as chosen by ListKotlinUtil; if none are ticked, a dialog is
            // shown and no network call is made.
            final List<String> list = ListKotlinUtil.INSTANCE.filterIdWithBatchBeanList(adapter.getData());
            if (StringUtil.isEmpty(list)) {
                MDialog.getInstance().showNoTitleDialog(mActivity, "请选择补货商品", "知道了", null, null, false);
            } else {
                // The confirmation dialog is shown only after validAdmin reports success through
                // onSuccess.
                validAdmin(new NetworkListener() {
                    @Override
                    public void onSuccess() {
                        // Only the positive button leads on to confirm(list); the final argument
                        // is passed as false for this dialog.
                        MDialog.getInstance().showDialog(mActivity, "提示", "您是否要将以上所选货道的空位，全部补充完整？", "是", "否", new MDialog.ResultBack() {
                            @Override
                            public void onPositive() {
                                confirm(list);
                            }

                            @Override
                            public void onNegative() {
                            }
                        }, false);
                    }

                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        }

    }


    /**
     * Builds the view the adapter shows when detailBeanList is empty; it is inflated with no
     * parent, so the root element's layout_ attributes in comm_no_data are not applied.
     */
    private View getEmptyView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.comm_no_data, null);
        TextView tv_no_data = view.findViewById(R.id.tv_no_data);
        tv_no_data.setText("暂无资料");
        return view;
    }

    /**
     * Fetches the box list for machineId and rebuilds detailBeanList from it; onFinish calls
     * finishRefresh, so the refresh indicator stops whether the call succeeded or failed.
     */
    private void requestData() {
        // load all boxes in a single page
        HttpParams params = new HttpParams();
        params.put("machineId", machineId);
        params.put("pageSize", Integer.MAX_VALUE);
        params.put("pageNumber", 1);
        OkGo.<LzyResponse<BoxListRequestBean>>get("https://gateway.vending-service.example/ms/api/machine/assistant/machine/getBoxGoodsList")
                .tag(mClassName)
                .params(params)
                .execute(new JsonCallback<LzyResponse<BoxListRequestBean>>() {
                    @Override
                    public void onStart(Request<LzyResponse<BoxListRequestBean>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<BoxListRequestBean>> response) {
                        // Clearing again here makes each response replace the list rather than add
                        // to it.
                        detailBeanList.clear();
                        // A null response, body or result, or an empty row list, falls to the else
                        // branch, which shows the empty view and hides the bottom bar.
                        if (response != null && response.body() != null && response.body().result != null && !StringUtil.isEmpty(response.body().result.getRows())) {
                            final List<BoxDetailBean> rows = response.body().result.getRows();
                            // Rows are narrowed before display; for example, if the server returns
                            // 10 rows and the filter keeps none, the empty view shows and the
                            // bottom bar is hidden, the same as for an empty response.
                            final List<BoxDetailBean> boxGoodsListWithData = ListKotlinUtil.INSTANCE.filterBoxGoodsListWithData(rows);
                            detailBeanList.addAll(boxGoodsListWithData);
                            adapter.notifyDataSetChanged();
                            if (StringUtil.isEmpty(boxGoodsListWithData)) {
                                rl_bottom.setVisibility(View.GONE);
                            } else {
                                rl_bottom.setVisibility(View.VISIBLE);
                            }
                        } else {
                            adapter.notifyDataSetChanged();
                            rl_bottom.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<BoxListRequestBean>> response) {
                        super.onError(response);
                        mActivity.showMessage(response.getException().getMessage());
                        // On failure the list is emptied and the bottom bar hidden, so no earlier
                        // rows stay selectable for a batch update.
                        detailBeanList.clear();
                        adapter.notifyDataSetChanged();
                        rl_bottom.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        srl_refresh.finishRefresh();
                    }
                });
    }


    /**
     * Posts the selected IDs to the batch-update endpoint for machineId as a JSON array such as
     * ["a","b"]; the loading dialog stays up until onFinish removes it, after success or error.
     */
    private void confirm(List<String> list) {
        showLoadingDialog("");
        showRequestMessage();
        OkGo.<LzyResponse<Object>>post("https://gateway.vending-service.example/ms/api/machine/assistant/machine/batchUpdateGoodsCount/" + machineId)
                .tag(mClassName)
                .upJson(new Gson().toJson(list))
                .execute(new JsonCallback<LzyResponse<Object>>() {
                    @Override
                    public void onStart(Request<LzyResponse<Object>, ? extends Request> request) {
                        super.onStart(request);

                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        // Shows resultMsg when it is non-empty and otherwise falls back to msg,
                        // then closes this screen; on error the screen stays open, keeping the
                        // current selection.
                        if (!StringUtil.isEmpty(response.body().resultMsg)) {
                            mActivity.showMessage(response.body().resultMsg);
                        } else {
                            mActivity.showMessage(response.body().msg);
                        }
                        finish();
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        super.onError(response);
                        mActivity.showMessage(response.getException().getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        cancelLoadingDialog();
                    }
                });
    }


    /**
     * Asks the server about machineId's admin check and reports the outcome through the listener:
     * any non-null body counts as success, a null body as failure, and a request error as error.
     */
    private void validAdmin(NetworkListener listener) {
        showLoadingDialog("");
        showRequestMessage();
        OkGo.<LzyResponse<Object>>post("https://gateway.vending-service.example/ms/api/machine/assistant/machine/validMachineAdmin/" + machineId)
                .tag(mActivity)
                .execute(new JsonCallback<LzyResponse<Object>>() {
                    @Override
                    public void onStart(Request<LzyResponse<Object>, ? extends Request> request) {
                        super.onStart(request);

                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        if (response.body() != null) {
                            listener.onSuccess();
                        } else {
                            listener.onFailure();
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        super.onError(response);
                        listener.onError();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        cancelLoadingDialog();
                    }
                });
    }


    /**
     * Three-way outcome of validAdmin: a response with a body, a response without one, or an
     * error.
     */
    interface NetworkListener {
        void onSuccess();

        void onFailure();

        void onError();
    }
}
