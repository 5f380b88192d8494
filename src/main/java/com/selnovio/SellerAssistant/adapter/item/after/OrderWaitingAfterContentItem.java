/*
 * Shows one goods line of a pending after-sale record as a FlexibleAdapter row and opens the
 * after-sale detail screen when tapped. The record bean and its goods detail bean are attached
 * through overloaded withMacReturnListBean calls, and both must be set before binding. On bind,
 * the detail bean fills the picture, name, count and a two-decimal price. The record bean's refund
 * id is read only when the row is tapped.
 */
package com.selnovio.SellerAssistant.adapter.item.after;

import android.animation.Animator;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.app.library.glide.GlideUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.AfterSaleDetailActivity;
import com.selnovio.SellerAssistant.model.MacReturnListNewBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class OrderWaitingAfterContentItem
        extends AbstractFlexibleItem<OrderWaitingAfterContentItem.LayoutViewHolder> {


    /**
     * Record bean. Only its refund id is read, inside the click listener.
     */
    private MacReturnListNewBean.ItemsBean mItemsBean;
    /**
     * Goods detail bean behind the picture, name, count and price.
     */
    private MacReturnListNewBean.ItemsBean.AfterDetail mGoodListBean;

    /**
     * Overloads share a name, so the argument's static type chooses which field is set. Each
     * returns this for chaining.
     */
    public OrderWaitingAfterContentItem withMacReturnListBean(MacReturnListNewBean.ItemsBean itemsBean) {
        mItemsBean = itemsBean;
        return this;
    }

    public OrderWaitingAfterContentItem withMacReturnListBean(MacReturnListNewBean.ItemsBean.AfterDetail goodListBean) {
        mGoodListBean = goodListBean;
        return this;
    }

    @Override
    public boolean equals(Object inObject) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        // Same layout name as the collection row, so both row types share view ids.
        return R.layout.item_order_waiting_after_content_rv_view;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view,
            FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter,
            LayoutViewHolder holder, int position, List payloads) {
        // Loads the goods image into the product view through the shared GlideUtil displayer.
        GlideUtil.getInstance().getImageDisplayer()
                .displayRoundPhoto(holder.iv_product_pic.getContext(),
                        holder.iv_product_pic, mGoodListBean.getGoodsImg(),
                        6);
        holder.tv_product_name.setText(mGoodListBean.getGoodsBrand() + " " + mGoodListBean.getGoodsName() + " " + mGoodListBean.getGoodsSpec());
        // The empty-string join makes the count text, so a numeric count never reaches setText's
        // resource-id overload.
        holder.tv_product_count.setText("" + mGoodListBean.getReturnCount());
        // Unlike the collection row, this formats a numeric price to two decimals. For example,
        // 12.5 shows as ￥ 12.50 and 3.456 as ￥ 3.46.
        holder.tv_product_price.setText("￥ " + String.format("%.2f",mGoodListBean.getPrice()));
        // Each bind replaces the listener, so a recycled row opens the refund id of the record it
        // now shows.
        holder.itemView.setOnClickListener(view-> AfterSaleDetailActivity.open(view.getContext(), mItemsBean.getRefundId()));
    }

    public static class LayoutViewHolder extends FlexibleViewHolder {

        private AppCompatImageView iv_product_pic;
        private AppCompatTextView tv_product_name;
        private AppCompatTextView tv_product_price;
        private AppCompatTextView tv_product_count;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            // The false argument marks the holder as not a sticky header.
            super(view, adapter, false);
            iv_product_pic = (AppCompatImageView) view.findViewById(R.id
                    .iv_product_pic);
            tv_product_name = (AppCompatTextView) view.findViewById(R.id
                    .tv_product_name);
            tv_product_price = (AppCompatTextView) view.findViewById(R.id
                    .tv_product_price);
            tv_product_count = (AppCompatTextView) view.findViewById(R.id
                    .tv_product_count);
        }

        @Override
        public void scrollAnimators(List<Animator> animators,
                int position,
                boolean isForward) {
            // Adds the slide-in-from-top animator for this row, ignoring position and scroll
            // direction.
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter
                    .getRecyclerView());
        }
    }
}
