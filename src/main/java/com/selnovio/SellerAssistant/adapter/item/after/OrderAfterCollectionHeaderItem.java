/*
 * Renders the header row of one after-sale list entry: a fixed label, the refund number and a
 * coloured status badge. The entry is attached through the chained setter. Processing state is
 * checked before examine state, so an entry still in state 1 shows the pending badge whatever its
 * examine state. Otherwise the examine state picks a result badge or hides it.
 */
package com.selnovio.SellerAssistant.adapter.item.after;

import android.animation.Animator;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.AfterCollectionReturnListNewBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class OrderAfterCollectionHeaderItem extends AbstractFlexibleItem<OrderAfterCollectionHeaderItem.LayoutViewHolder> {
    private AfterCollectionReturnListNewBean.ItemsBean mItemsBean;

    /**
     * Must be set before binding, since bindViewHolder reads the entry without a null check.
     */
    public OrderAfterCollectionHeaderItem withMacReturnListBean(AfterCollectionReturnListNewBean.ItemsBean itemsBean) {
        mItemsBean = itemsBean;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_order_after_header_rv_view;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, LayoutViewHolder holder, int position, List payloads) {
        // The label is written on every bind even though it never changes. The refund number after
        // it is shown without any empty-value fallback.
        holder.actv_tips.setText("售后编号:");
        holder.mTvOrderNo.setText(mItemsBean.getRefundNo());
        // Here is an example of the order of checks. State 1 with examine state 2 shows the
        // pending label in app_FF5243. State 3 with examine state 2 shows the rejected label in
        // app_142133. State 3 with examine state 0 hides the badge.
        if (mItemsBean.getState() == 1) {
            // Each branch sets visibility explicitly, because a recycled holder may still have
            // GONE from an earlier entry.
            holder.tv_status.setVisibility(View.VISIBLE);
            holder.tv_status.setText("待处理");
            // The colour is resolved through ContextCompat from the badge's own context, so no
            // Context has to be stored in the item.
            holder.tv_status.setTextColor(ContextCompat.getColor(holder.tv_status.getContext(), R.color.app_FF5243));
        } else {
            switch (mItemsBean.getExamineState()) {
                case 1:
                    holder.tv_status.setVisibility(View.VISIBLE);
                    holder.tv_status.setText("已同意");
                    holder.tv_status.setTextColor(ContextCompat.getColor(holder.tv_status.getContext(), R.color.app_142133));
                    break;
                case 2:
                    holder.tv_status.setVisibility(View.VISIBLE);
                    holder.tv_status.setText("已拒绝");
                    holder.tv_status.setTextColor(ContextCompat.getColor(holder.tv_status.getContext(), R.color.app_142133));
                    break;
                default:
                    // Unknown examine states hide the badge instead of showing an empty or stale
                    // label.
                    holder.tv_status.setVisibility(View.GONE);
                    break;
            }
        }
    }
    public static class LayoutViewHolder extends FlexibleViewHolder {
        private LinearLayout mLlContent;
        private AppCompatTextView mTvOrderNo;
        private AppCompatTextView tv_status;
        private AppCompatTextView actv_tips;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, false);
            mLlContent = view.findViewById(R.id.ll_content);
            mTvOrderNo = view.findViewById(R.id.tv_order_no);
            tv_status = view.findViewById(R.id.tv_status);
            actv_tips = view.findViewById(R.id.actv_tips);
        }


        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            // Rows slide in from the top during adapter scroll animations.
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }

    }
}
