/*
 * A separator row after the goods in the after-sale form. The layout is all it shows, so binding
 * sets nothing and the holder looks up no views. Equality is by identity.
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
 * 申请售后：商品列表结尾的分隔行
 */
public class OrderMacApplyAfterFooterItem extends AbstractFlexibleItem<OrderMacApplyAfterFooterItem.LayoutViewHolder> {

    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_order_mac_apply_after_footer_rv_view;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    /**
     * Nothing to bind, because the row shows no data.
     */
    @Override
    public void bindViewHolder(FlexibleAdapter adapter, LayoutViewHolder holder, int position, List payloads) {

    }

    public static class LayoutViewHolder extends FlexibleViewHolder {

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);

        }
    }
}
