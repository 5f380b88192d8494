/*
 * Shows four labelled lines of an order, namely number, status, time and amount, taken from an
 * OrderCollectionApplyAfterSaleDetailModel. Each value passes through text(), so a blank value
 * shows a placeholder instead of an empty field. Equality is by identity.
 */
package com.selnovio.SellerAssistant.adapter.item;

import android.view.View;
import android.widget.TextView;
import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.model.OrderCollectionApplyAfterSaleDetailModel;
import com.selnovio.SellerAssistant.R;

import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

/**
 * 代收订单信息行（申请售后页底部）
 */
public class OrderInfoDataItem extends AbstractFlexibleItem<OrderInfoDataItem.LayoutViewHolder> {

    private final OrderCollectionApplyAfterSaleDetailModel mModel;

    public OrderInfoDataItem(OrderCollectionApplyAfterSaleDetailModel model) {
        mModel = model;
    }

    /**
     * Returns -- for a value that StringUtil.isEmpty treats as empty, and the value itself
     * otherwise.
     */
    private static String text(String s) {
        return StringUtil.isEmpty(s) ? "--" : s;
    }

    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_order_info_data_rv_view;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, LayoutViewHolder holder, int position, List payloads) {
        holder.tv_order_no.setText("订单编号：" + text(mModel.getOrderId()));
        holder.tv_order_status.setText("订单状态：" + text(mModel.getStatusDesc()));
        holder.tv_order_time.setText("下单时间：" + text(mModel.getOrderTime()));
        // The currency sign is part of the label, so a missing amount reads as ￥--.
        holder.tv_order_price.setText("订单金额：￥" + text(mModel.getPurchasePriceString()));
    }

    public static class LayoutViewHolder extends FlexibleViewHolder {
        TextView tv_order_no;
        TextView tv_order_status;
        TextView tv_order_time;
        TextView tv_order_price;
        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            tv_order_no = view.findViewById(R.id.tv_order_no);
            tv_order_status = view.findViewById(R.id.tv_order_status);
            tv_order_time = view.findViewById(R.id.tv_order_time);
            tv_order_price = view.findViewById(R.id.tv_order_price);
        }
    }
}
