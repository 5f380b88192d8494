/*
 * Shows a caller-supplied list of Logistics entries and reports the tapped one. setData installs
 * the callback and replaces the adapter's items in one step. Item clicks are delivered only while
 * data is present and a callback is set. Load-more is switched off, so the list shows exactly what
 * setData gave it, with the empty view when that list is empty.
 */
package com.selnovio.SellerAssistant.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.library.utils.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.LogisticsAdapter;
import com.selnovio.SellerAssistant.model.Logistics;

import java.util.List;

// 物流选择
public class LogisticsLayout   extends LinearLayout  {

    View     mView;
    TextView tvNoData;
    RecyclerView    recyclerView;
    ImageView       ivNoData;
    View            emptyView;
    LogisticsAdapter  mAdapter;
    private CallBack mCallBack;

    public LogisticsLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public LogisticsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public LogisticsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mView        = LayoutInflater.from(context).inflate(R.layout.comm_rcv_layout, this);
        recyclerView = mView.findViewById(com.app.base.R.id.rcv);

        // Inflated with no parent because the adapter hosts it when there are no items. Its
        // message text is left as the layout defines it.
        emptyView = LayoutInflater.from(context).inflate(R.layout.comm_no_data, null);
        ivNoData  = emptyView.findViewById(R.id.iv_no_data);
        tvNoData  = emptyView.findViewById(R.id.tv_no_data);

        mAdapter = new LogisticsAdapter();
        mAdapter.setEmptyView(emptyView);
        mAdapter.openLoadAnimation();
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        // The whole list comes from setData, so no paging footer is used.
        mAdapter.setEnableLoadMore(false);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Guards against clicks on an empty data list or before a callback exists.
                if(!StringUtil.isEmpty(adapter.getData()) && mCallBack != null) {
                    Logistics logistics = (Logistics) adapter.getData().get(i);
                    mCallBack.onItemClickListener(logistics);
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(mAdapter);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * The callback and the data are replaced together; a later call overrides both.
     */
    public void setData(List<Logistics> logisticses, CallBack callBack) {
        mCallBack = callBack;
        mAdapter.replaceData(logisticses);
    }

    public interface CallBack {
        void onItemClickListener(Logistics logistics);
    }


}
