/*
 * Provides an editable reject-reason row that posts its full current text as an
 * OrderAfterOperateRejectEvent after every change. The item keeps no text of its own, so
 * subscribers must track the latest value from the events.
 */
package com.selnovio.SellerAssistant.adapter.item.after;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.app.library.eventbus.EventBusHelper;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.event.OrderAfterOperateRejectEvent;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class OrderAfterOperateEditItem extends AbstractFlexibleItem<OrderAfterOperateEditItem.LayoutViewHolder> {

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, LayoutViewHolder holder, int position, List<Object>
            payloads) {

        // Holders are reused, so the previous watcher is removed before a new one is added.
        // Without this, each bind would stack another watcher, and one keystroke would post one
        // event per stacked watcher.
        if (holder.textWatcher != null) {
            holder.et_reject_reason.removeTextChangedListener(holder.textWatcher);
        }
        holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Posts the whole field content after each change, not just the edited part;
                // clearing the field posts an empty string.
                EventBusHelper.postEvent(new OrderAfterOperateRejectEvent(s.toString()));
            }
        };
        holder.et_reject_reason.addTextChangedListener(holder.textWatcher);
    }

    /**
     * Always false, so this item never compares equal to any object.
     */
    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_order_after_operatel_edit_rv_view;
    }

    public static class LayoutViewHolder extends FlexibleViewHolder {

        private EditText et_reject_reason;
        /**
         * The watcher currently attached to et_reject_reason, kept so the next bind can detach it.
         */
        private TextWatcher textWatcher;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);

            et_reject_reason = view.findViewById(R.id.et_reject_reason);
        }
    }
}
