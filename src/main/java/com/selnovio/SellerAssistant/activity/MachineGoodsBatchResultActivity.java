/*
 * Shows a read-only list of batch restock results, which the caller passes in as a parcelable list
 * extra. beforeInitUI copies that extra into batchResultBeanList before initUI builds the adapter
 * over the same list, so the rows are present from the first layout. If the extra is missing or
 * empty, the adapter shows its empty view instead.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.base.R;
import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.adapter.MachineGoodsBatchResultAdapter;
import com.selnovio.SellerAssistant.model.MachineGoodsBatchResultBean;

import java.util.ArrayList;

public class MachineGoodsBatchResultActivity extends BaseActivity {
    private RecyclerView rcv;
    private MachineGoodsBatchResultAdapter adapter;
    private ArrayList<MachineGoodsBatchResultBean> batchResultBeanList = new ArrayList<>();

    /**
     * The extra key used here must match the one read in beforeInitUI.
     */
    public static void openActivity(Context context, ArrayList<MachineGoodsBatchResultBean> batchResultBeanList) {
        final Intent intent = new Intent(context, MachineGoodsBatchResultActivity.class);
        intent.putParcelableArrayListExtra("batchResultBeanList", batchResultBeanList);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // Layout and no-data views come from the app's own R class and are written out in full,
        // because the imported R is com.app.base.R, used here only for rcv.
        return com.selnovio.SellerAssistant.R.layout.activity_machine_goods_batch_result;
    }

    @Override
    protected void beforeInitUI(Bundle savedInstanceState) {
        // Only a list that StringUtil.isEmpty judges non-empty is copied; otherwise
        // batchResultBeanList stays empty.
        ArrayList<MachineGoodsBatchResultBean> tempList = getIntent().getParcelableArrayListExtra("batchResultBeanList");
        if (!StringUtil.isEmpty(tempList)) {
            batchResultBeanList.addAll(tempList);
        }
    }

    @Override
    protected void initUI() {
        setTitle("补货清单");
        rcv = findView(R.id.rcv);
        adapter = new MachineGoodsBatchResultAdapter(batchResultBeanList);
        adapter.setEmptyView(getEmptyView());
        rcv.setLayoutManager(new LinearLayoutManager(mActivity));
        rcv.setAdapter(adapter);
    }

    private View getEmptyView() {
        View view = LayoutInflater.from(mActivity).inflate(com.selnovio.SellerAssistant.R.layout.comm_no_data, null);
        TextView tv_no_data = view.findViewById(com.selnovio.SellerAssistant.R.id.tv_no_data);
        tv_no_data.setText("暂无资料");
        return view;
    }
}
