/*
 * Shows an order's price breakdown in one FlexibleAdapter row: item total, discount, amount paid
 * and amount refunded. The order bean is attached with withShopMachineOrderListBean before
 * binding. bindViewHolder copies four preformatted amount strings into the holder's text views and
 * adds only the currency sign to each.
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
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class OrderDetailNewPriceItem extends AbstractFlexibleItem<OrderDetailNewPriceItem.LayoutViewHolder>  {

    /**
     * Order whose amounts are displayed; bindViewHolder dereferences it directly, so it must be
     * set before the row is bound.
     */
    private ShopMachineOrderListNewBean.ItemsBean mMacineOrderInfo;

    /**
     * Chaining setter, the counterpart of withMacineOrderInfo on the sibling items; it stores the
     * reference and returns this.
     */
    public OrderDetailNewPriceItem withShopMachineOrderListBean(ShopMachineOrderListNewBean.ItemsBean macineOrderInfo) {
        this.mMacineOrderInfo = macineOrderInfo;
        return this;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new LayoutViewHolder(view,adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, LayoutViewHolder holder, int position, List<Object> payloads) {
        // The amount strings are already formatted by the bean. This line adds "￥", and the
        // discount line below adds "-￥" so the discount reads as a deduction from the total.
        holder.tv_total_price.setText("￥" + mMacineOrderInfo.getOrderPriceStr());
        holder.tv_preferential_price.setText("-￥" + mMacineOrderInfo.getDiscountAmountStr());
        holder.tv_real_price.setText("￥"+ mMacineOrderInfo.getPayAmountStr());
        holder.tv_refund_price.setText("￥"+ mMacineOrderInfo.getReturnAmountStr());
    }

    /**
     * Always returns false, so this item never compares equal to any object, itself included.
     */
    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_order_box_detail_price_rv_view;
    }

    /**
     * Holds the four amount text views, looked up once when the row view is inflated.
     */
    public static class LayoutViewHolder extends FlexibleViewHolder {
        //商品合计
        private AppCompatTextView tv_total_price;
        //优惠
        private AppCompatTextView tv_preferential_price;
        //实付款
        private AppCompatTextView tv_real_price;
        //退款
        private AppCompatTextView tv_refund_price;

        public LayoutViewHolder(View view, FlexibleAdapter adapter){
            super(view,adapter);
            tv_total_price = view.findViewById(R.id.tv_total_price);
            tv_preferential_price = view.findViewById(R.id.tv_preferential_price);
            tv_real_price = view.findViewById(R.id.tv_real_price);
            tv_refund_price = view.findViewById(R.id.tv_refund_price);
        }

        /**
         * Adds a slide-in-from-top animator for this row to the animations the adapter plays on
         * scroll.
         */
        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
