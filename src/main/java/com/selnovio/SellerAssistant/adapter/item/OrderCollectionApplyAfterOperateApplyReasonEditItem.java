/*
 * A free-text reason row whose every edit posts the whole current text as a reason event on the
 * event bus, so the screen collecting the request gets the latest text without reading the view.
 * The item keeps no state; the only state is the watcher stored on the holder.
 */
package com.selnovio.SellerAssistant.adapter.item;

import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.app.library.eventbus.EventBusHelper;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.event.OrderMacAfterSaleReasonOperateEvent;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class OrderCollectionApplyAfterOperateApplyReasonEditItem extends AbstractFlexibleItem<OrderCollectionApplyAfterOperateApplyReasonEditItem.LayoutViewHolder> {

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new OrderCollectionApplyAfterOperateApplyReasonEditItem.LayoutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, OrderCollectionApplyAfterOperateApplyReasonEditItem.LayoutViewHolder holder, int position, List<Object> payloads) {
        // A recycled holder still carries the watcher from its last bind; removing it first keeps
        // one watcher per field, so one keystroke posts one event.
        if (holder.reasonWatcher != null) {
            holder.et_reason.removeTextChangedListener(holder.reasonWatcher);
        }
        holder.reasonWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Posts after every change, including deletions, so clearing the field posts an
                // empty string.
                EventBusHelper.postEvent(new OrderMacAfterSaleReasonOperateEvent(editable.toString()));
            }
        };
        holder.et_reason.addTextChangedListener(holder.reasonWatcher);

    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_order_mac_after_sale_operate_apply_reason_rv_view;
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }


    public static class LayoutViewHolder extends FlexibleViewHolder {
        private AppCompatEditText et_reason;
        /**
         * The watcher currently attached to et_reason, kept so the next bind can detach it.
         */
        private TextWatcher reasonWatcher;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            this.et_reason = view.findViewById(R.id.et_reason);
        }
    }
}
