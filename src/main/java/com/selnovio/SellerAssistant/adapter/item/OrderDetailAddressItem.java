/*
 * Shows a machine order's address and machine serial number in a two-field row that slides in from
 * the top as it scrolls into view.
 */
package com.selnovio.SellerAssistant.adapter.item;

import android.animation.Animator;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.ShopMachineOrderListNewBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class OrderDetailAddressItem extends AbstractFlexibleItem<OrderDetailAddressItem.LayoutViewHolder> {
    /**
     * Must be set with withMacineOrderInfo before binding, since bindViewHolder reads it without a
     * null check.
     */
    private ShopMachineOrderListNewBean.ItemsBean mMacineOrderInfo;

    public OrderDetailAddressItem withMacineOrderInfo(ShopMachineOrderListNewBean.ItemsBean macineOrderInfo) {
        mMacineOrderInfo = macineOrderInfo;
        return this;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, LayoutViewHolder holder, int position, List payloads) {
        // Both fields take the getter values directly, with no fallback text for empty values.
        holder.mTvAddress.setText(mMacineOrderInfo.getHosAddress());
        holder.mTvMacNo.setText(mMacineOrderInfo.getMachineSerialNumber());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_order_box_detail_address_rv_view;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    public static class LayoutViewHolder extends FlexibleViewHolder {
        private AppCompatTextView mTvAddress, mTvMacNo;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, false);
            mTvAddress = view.findViewById(R.id.tv_address);
            mTvMacNo = view.findViewById(R.id.tv_mac_no);
        }

        /**
         * Same slide-in-from-top animation as the other order rows.
         */
        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
