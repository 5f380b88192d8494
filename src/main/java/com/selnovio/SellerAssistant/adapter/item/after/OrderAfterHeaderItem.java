/*
 * Draws the header of an after-sales return row: the order number and a colored status label taken
 * from the record's check state. The record is set through withMacReturnListBean and read in
 * bindViewHolder, so it must be set first. States 1 to 3 each set their own label text and color,
 * while state 0 and any unknown state hide the label.
 */
package com.selnovio.SellerAssistant.adapter.item.after;

import android.animation.Animator;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.MacReturnListNewBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class OrderAfterHeaderItem extends AbstractFlexibleItem<OrderAfterHeaderItem.LayoutViewHolder> {
    /**
     * Read without a null check in bindViewHolder, so binding before withMacReturnListBean has
     * been called fails.
     */
    private MacReturnListNewBean.ItemsBean mItemsBean;

    public OrderAfterHeaderItem withMacReturnListBean(MacReturnListNewBean.ItemsBean itemsBean) {
        mItemsBean = itemsBean;
        return this;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, LayoutViewHolder holder, int position, List payloads) {
        // The order number is set as-is, with no "--" fallback, unlike the fields in the other
        // rows.
        holder.mTvOrderNo.setText(mItemsBean.getOrderNo());

        // Every branch sets visibility explicitly, so a reused holder never keeps the label from a
        // previous state.
        switch (mItemsBean.getCheckState()) {
            case 0:
                holder.tv_status.setVisibility(View.GONE);
                break;

            case 1:
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setText("待处理");
                // State 1 gets its own color resource. States 2 and 3 share a different one, so
                // only state 1 stands out by color.
                holder.tv_status.setTextColor(ContextCompat.getColor(holder.tv_status.getContext(), R.color.app_FF5243));
                break;

            case 2:
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setText("已同意");
                holder.tv_status.setTextColor(ContextCompat.getColor(holder.tv_status.getContext(), R.color.app_142133));
                break;

            case 3:
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setText("已拒绝");
                holder.tv_status.setTextColor(ContextCompat.getColor(holder.tv_status.getContext(), R.color.app_142133));
                break;

            // Unknown states are treated like state 0 and hide the label.
            default:
                holder.tv_status.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    /**
     * Always false, so no header instance compares equal to any object.
     */
    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_order_after_header_rv_view;
    }

    public static class LayoutViewHolder extends FlexibleViewHolder {

        private LinearLayout mLlContent;
        private AppCompatTextView mTvOrderNo;
        private AppCompatTextView tv_status;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, false);
            mLlContent = view.findViewById(R.id.ll_content);
            mTvOrderNo = view.findViewById(R.id.tv_order_no);
            tv_status = view.findViewById(R.id.tv_status);
        }

        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            // Headers slide in from the top regardless of position or direction.
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }

}
