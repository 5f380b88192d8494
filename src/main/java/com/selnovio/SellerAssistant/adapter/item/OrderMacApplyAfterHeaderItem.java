/*
 * Title row above the goods of the after-sale form; each bind writes the same fixed prompt into
 * its single text view. Equality is by identity, so every instance is a separate row.
 */
package com.selnovio.SellerAssistant.adapter.item;

import android.view.View;
import android.widget.TextView;

import com.selnovio.SellerAssistant.R;

import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

/**
 * 申请售后：商品列表的标题行
 */
public class OrderMacApplyAfterHeaderItem extends AbstractFlexibleItem<OrderMacApplyAfterHeaderItem.LayoutViewHolder> {

    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_order_mac_apply_after_header_rv_view;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, LayoutViewHolder holder, int position, List payloads) {
        // The prompt is set in code on every bind rather than read from a string resource.
        holder.tv_header_title.setText("请选择售后商品及个数");
    }

    public static class LayoutViewHolder extends FlexibleViewHolder {
        TextView tv_header_title;
        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            tv_header_title = view.findViewById(R.id.tv_header_title);
        }
    }
}
