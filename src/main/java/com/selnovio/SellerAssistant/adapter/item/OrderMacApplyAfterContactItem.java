/*
 * Holds the customer name and phone fields of the after-sale form and sends each edit out as an
 * OrderMacApplyAfterSaleContactEvent instead of keeping the text in the item. bindViewHolder puts
 * fresh watchers on both fields and stores them on the holder, so that the next bind can detach
 * the old pair first. Whatever listens to that event receives the values.
 */
package com.selnovio.SellerAssistant.adapter.item;

import android.view.View;
import android.widget.TextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.selnovio.SellerAssistant.event.OrderMacApplyAfterSaleContactEvent;
import com.selnovio.SellerAssistant.R;

import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

/**
 * 申请售后：客户姓名与电话，输入即发给申请页（OrderMacApplyAfterSaleContactEvent）
 */
public class OrderMacApplyAfterContactItem extends AbstractFlexibleItem<OrderMacApplyAfterContactItem.LayoutViewHolder> {

    /**
     * Posts the field's trimmed text after each change; isName tells the receiver whether the
     * value is the name or the phone.
     */
    private static class Watcher implements TextWatcher {
        private final boolean isName;

        Watcher(boolean isName) {
            this.isName = isName;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The text is trimmed before posting, so a value of only spaces arrives as an empty
            // string; every change posts a new event.
            OrderMacApplyAfterSaleContactEvent.post(isName, s.toString().trim());
        }
    }

    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_order_mac_apply_after_contact_rv_view;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, LayoutViewHolder holder, int position, List payloads) {
        holder.tv_contact_title.setText("客户联系方式");
        // Watchers from the previous bind are removed before new ones are added; without this, a
        // recycled holder would post each edit once per bind. Both watchers are always set
        // together, so checking nameWatcher alone also covers telWatcher.
        if (holder.nameWatcher != null) {
            holder.acet_contact_name.removeTextChangedListener(holder.nameWatcher);
            holder.acet_contact_tel.removeTextChangedListener(holder.telWatcher);
        }
        holder.nameWatcher = new Watcher(true);
        holder.telWatcher = new Watcher(false);
        holder.acet_contact_name.addTextChangedListener(holder.nameWatcher);
        holder.acet_contact_tel.addTextChangedListener(holder.telWatcher);
    }

    public static class LayoutViewHolder extends FlexibleViewHolder {
        TextView tv_contact_title;
        EditText acet_contact_name;
        EditText acet_contact_tel;
        /**
         * The watchers now attached, kept so that the next bind can remove them.
         */
        TextWatcher nameWatcher;
        TextWatcher telWatcher;
        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            tv_contact_title = view.findViewById(R.id.tv_contact_title);
            acet_contact_name = view.findViewById(R.id.acet_contact_name);
            acet_contact_tel = view.findViewById(R.id.acet_contact_tel);
        }
    }
}
