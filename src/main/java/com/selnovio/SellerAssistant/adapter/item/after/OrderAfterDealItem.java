/*
 * Shows the handling result of an after-sales return record: a status label chosen from the check
 * state, the operator's name and time, and a refusal reason row. The record is stored with
 * withMacReturnListBean and read in bindViewHolder, which the adapter calls after createViewHolder
 * has found the views. The refusal row appears only for a rejected record (state 3) that has a
 * non-empty reason.
 */
package com.selnovio.SellerAssistant.adapter.item.after;

import android.animation.Animator;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.MacReturnListNewBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class OrderAfterDealItem extends AbstractFlexibleItem<OrderAfterDealItem.LayoutViewHolder> {
    /**
     * Must be set through withMacReturnListBean before binding, because bindViewHolder reads it
     * unguarded.
     */
    private MacReturnListNewBean.ItemsBean mItemsBean;

    /**
     * 刷新订单item数据
     */
    public OrderAfterDealItem withMacReturnListBean(MacReturnListNewBean.ItemsBean itemsBean) {
        // Returns this for chaining; the stored record is what every later bind reads.
        mItemsBean = itemsBean;
        return this;
    }

    /**
     * Always false, so no instance ever compares equal to any object, including itself.
     */
    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_order_after_deal_rv_view;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(final FlexibleAdapter<IFlexible> adapter, final LayoutViewHolder holder, int position, List<Object>
            payloads) {
        // States 1, 2 and 3 each map to a fixed label. Any other value, such as 0, shows "--".
        switch (mItemsBean.getCheckState()) {
            case 1:
                holder.tv_deal_result.setText("待处理");
                break;
            case 2:
                holder.tv_deal_result.setText("已同意");
                break;
            case 3:
                holder.tv_deal_result.setText("已拒绝");
                break;
            default:
                holder.tv_deal_result.setText("--");
                break;
        }

        // Both conditions must hold. State 3 with an empty reason, or a non-empty reason on any
        // other state, hides the row; the else branch resets a reused holder.
        if (mItemsBean.getCheckState() == 3 && !StringUtil.isEmpty(mItemsBean.getRefuseReason())) {
            holder.ll_deal_refuse_reason.setVisibility(View.VISIBLE);
            holder.tv_deal_refuse_reason.setText(mItemsBean.getRefuseReason());
        } else {
            holder.ll_deal_refuse_reason.setVisibility(View.GONE);
        }

        holder.tv_deal_person.setText(StringUtil.isEmpty(mItemsBean.getOperName()) ? "--" : mItemsBean.getOperName());
        // Unlike the other fields, an empty operation time shows blank text rather than "--".
        holder.tv_deal_time.setText(StringUtil.isEmpty(mItemsBean.getOperTime()) ? "" : mItemsBean.getOperTime());
    }

    public static class LayoutViewHolder extends FlexibleViewHolder {

        private AppCompatTextView tv_deal_result;
        private AppCompatTextView tv_deal_person;
        private AppCompatTextView tv_deal_time;
        private LinearLayout ll_deal_refuse_reason;
        private AppCompatTextView tv_deal_refuse_reason;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            tv_deal_result = view.findViewById(R.id.tv_deal_result);
            tv_deal_person = view.findViewById(R.id.tv_deal_person);
            tv_deal_time = view.findViewById(R.id.tv_deal_time);
            ll_deal_refuse_reason = view.findViewById(R.id.ll_deal_refuse_reason);
            tv_deal_refuse_reason = view.findViewById(R.id.tv_deal_refuse_reason);
        }

        /**
         * Rows slide in from the top; position and scroll direction do not change the animation.
         */
        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
