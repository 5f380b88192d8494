/*
 * Renders the footer of an after-sales detail list: the after-sales type, the refund amount and
 * the reason. All three come from the order bean set by withMacReturnListBean, which must be
 * called before the item is bound.
 */
package com.selnovio.SellerAssistant.adapter.item.after;

import android.animation.Animator;
import android.view.View;
import android.widget.TextView;

import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.MacReturnListNewBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class OrderWaitingAfterDetailFooterItem extends AbstractFlexibleItem<OrderWaitingAfterDetailFooterItem.LayoutViewHolder> {

    private MacReturnListNewBean.ItemsBean mItemsBean;


    public OrderWaitingAfterDetailFooterItem withMacReturnListBean(MacReturnListNewBean.ItemsBean macineOrderInfo) {
        mItemsBean = macineOrderInfo;
        return this;
    }

    /**
     * Always false, so no two footer instances are treated as the same row.
     */
    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, LayoutViewHolder holder, int position, List<Object> payloads) {

        // Type code 1 shows "refund only" (仅退款), 2 shows "return and refund" (退货退款), and any other
        // value shows "--".
        switch (mItemsBean.getType()) {
            case 1:
                holder.tv_after_type.setText("仅退款");
                break;
            case 2:
                holder.tv_after_type.setText("退货退款");
                break;
            default:
                holder.tv_after_type.setText("--");
                break;

        }

        // Two decimal places with no space after the currency sign, for example 30 becomes
        // "￥30.00".
        holder.tv_refund_price.setText("￥" + String.format("%.2f", mItemsBean.getRealReturnAmount()));
        // When StringUtil.isEmpty reports the remark as empty, "--" is shown instead.
        holder.tv_after_reason.setText(StringUtil.isEmpty(mItemsBean.getRemark()) ? "--" : mItemsBean.getRemark());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_order_waitting_after_footer_new_rv_view;
    }

    public static class LayoutViewHolder extends FlexibleViewHolder {

        private TextView tv_after_type;
        private TextView tv_refund_price;
        private TextView tv_after_reason;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);

            tv_after_type = view.findViewById(R.id.tv_after_type);
            tv_refund_price = view.findViewById(R.id.tv_refund_price);
            tv_after_reason = view.findViewById(R.id.tv_after_reason);
        }

        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
