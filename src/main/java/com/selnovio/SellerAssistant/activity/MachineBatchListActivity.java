/*
 * Lists the goods of one machine with the batch numbers of their slots, and opens a batch setting
 * screen for the goods tapped. open() puts the machine id into the extras, beforeInitUI reads it
 * back, and every request sends that id. The pull-to-refresh listener, the auto refresh at start
 * and the refresh event all call requestData. requestData refills the shared beanList in place,
 * and onFinish stops the spinner after either outcome.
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
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.http.api.API_NET;
import com.app.http.callback.JsonCallback;
import com.app.http.model.BaseNetRespone;
import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.batchnumber.MachinaBatchNumberListAdapter;
import com.selnovio.SellerAssistant.event.BatchNumberListNeedRefreshEvent;
import com.selnovio.SellerAssistant.net.boxnumber.BoxNumberResponseBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品批号：机器里的各商品及其所在货道的生产批号，点击一行进入该商品的批号设置。
 * 批号设置保存后（BatchNumberListNeedRefreshEvent）重新加载。
 */
public class MachineBatchListActivity extends BaseActivity {
    /**
     * Key of the machine id: open writes it and beforeInitUI reads it.
     */
    private static final String EXTRAS_MACHINE_ID = "EXTRAS_MACHINE_ID";
    private SmartRefreshLayout srl_refresh;
    private RecyclerView rcv;

    private MachinaBatchNumberListAdapter adapter;
    /**
     * Refilled in place rather than reassigned, so the adapter built over this list sees the new
     * rows after notifyDataSetChanged.
     */
    private List<BoxNumberResponseBean> beanList = new ArrayList<>();
    private String machineId;

    /**
     * The id travels as a string extra, so the screen can be started from any Context holding only
     * the machine id.
     */
    public static void open(Context context, String machineId) {
        Intent intent = new Intent(context, MachineBatchListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRAS_MACHINE_ID, machineId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_machine_batch_list;
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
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
        setTitle("商品批号");
        changeToolBarStyle(R.drawable.vector_action_back_black, ContextCompat.getColor(mActivity, R.color.app_333333), ContextCompat.getColor(mActivity, R.color.app_F7F7F7));
        srl_refresh = findView(R.id.srl_refresh);
        rcv = findView(com.app.base.R.id.rcv);

        adapter = new MachinaBatchNumberListAdapter(beanList);
        adapter.setEmptyView(getEmptyView());
        rcv.setLayoutManager(new LinearLayoutManager(mActivity));
        rcv.setAdapter(adapter);
        // requestData sends no paging parameters and replaces the whole list, so only
        // pull-to-refresh is enabled.
        srl_refresh.setEnableLoadMore(false);
        srl_refresh.setOnRefreshListener(refreshLayout -> requestData());
        // autoRefresh fires the refresh listener, which makes the first request; no separate
        // initial load exists.
        srl_refresh.autoRefresh();
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            // Drops a second quick tap so the same detail screen is not opened twice.
            if (isFastDoubleClick()) {
                return;
            }
            BoxNumberResponseBean bean = (BoxNumberResponseBean) baseQuickAdapter.getItem(position);
            // 标题与列表行一致：品牌 名称 规格，空的部分不显示
            StringBuilder title = new StringBuilder();
            // With brand "A", name "B" and spec "500ml" the title is "A B 500ml"; with the spec
            // empty it is "A B " and keeps a trailing space.
            title.append(StringUtil.isEmpty(bean.getGoodsBrand()) ? "" : bean.getGoodsBrand() + " ")
                    .append(StringUtil.isEmpty(bean.getGoodsName()) ? "" : bean.getGoodsName() + " ")
                    .append(StringUtil.isEmpty(bean.getGoodsSpec()) ? "" : bean.getGoodsSpec());
            // A fresh ArrayList is passed on, and a null box list becomes an empty list rather
            // than null.
            ArrayList<BoxNumberResponseBean.BoxNumberDetailBean> boxList = new ArrayList<>();
            if (bean.getBoxList() != null) {
                boxList.addAll(bean.getBoxList());
            }
            MachineBoxNumberDetailActivity.open(mActivity, machineId, bean.getGoodsImg(), title.toString(), bean.getErpNumber(), boxList);
        });
    }

    /**
     * 批号设置页保存成功后刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRefreshEvent(BatchNumberListNeedRefreshEvent event) {
        requestData();
    }

    private View getEmptyView() {
        // Inflated without a parent; the adapter shows it in place of rows while beanList is
        // empty.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.comm_no_data, null);
        TextView tv_no_data = view.findViewById(R.id.tv_no_data);
        tv_no_data.setText("暂无商品");
        return view;
    }

    private void requestData() {
        OkGo.<BaseNetRespone<List<BoxNumberResponseBean>>>get(API_NET.GetBoxGoodsBatchNumber)
                .tag(mClassName)
                .params("machineId", machineId)
                .execute(new JsonCallback<BaseNetRespone<List<BoxNumberResponseBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseNetRespone<List<BoxNumberResponseBean>>> response) {
                        // The list is cleared before the body is checked, so a null body or empty
                        // data leaves no rows and the empty view appears.
                        beanList.clear();
                        if (response != null && response.body() != null && !StringUtil.isEmpty(response.body().getData())) {
                            beanList.addAll(response.body().getData());
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<BaseNetRespone<List<BoxNumberResponseBean>>> response) {
                        super.onError(response);
                        // Rows from the previous load stay on screen, because beanList is cleared
                        // only in onSuccess.
                        mActivity.showMessage(response.getException().getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish follows both success and error, so the refresh indicator is
                        // always closed here.
                        srl_refresh.finishRefresh();
                    }
                });
    }
}
