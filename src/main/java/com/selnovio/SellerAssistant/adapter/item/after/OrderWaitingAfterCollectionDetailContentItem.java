/*
 * Shows one goods line inside the detail screen of an after-sale refund as a FlexibleAdapter row.
 * It is filled from a single Item bean set through withMacReturnListItemBean before binding. Bind
 * writes the picture, name, return count and price text, and always hides the layout's
 * result-number section. The view holder looks up all of the layout's views once, and the row
 * slides in from the top when scrolled into view.
 */
package com.selnovio.SellerAssistant.adapter.item.after;

import android.animation.Animator;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import com.app.library.glide.GlideUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.AfterSaleGetProxyRefuntDetailResponseBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class OrderWaitingAfterCollectionDetailContentItem extends AbstractFlexibleItem<OrderWaitingAfterCollectionDetailContentItem.LayoutViewHolder> {


    /**
     * Goods item of the refund detail response. bindViewHolder reads it without a null check, so
     * it must be set before the adapter binds the row.
     */
    private AfterSaleGetProxyRefuntDetailResponseBean.Item mOrderDetailsBean;

    /**
     * Stores the bean and returns this, so it can be chained where the item is created.
     */
    public OrderWaitingAfterCollectionDetailContentItem withMacReturnListItemBean(AfterSaleGetProxyRefuntDetailResponseBean.Item orderDetailsBean) {
        mOrderDetailsBean = orderDetailsBean;
        return this;
    }

    @Override
    public boolean equals(Object inObject) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        // Layout with the product views plus a result-number section. The holder looks up both
        // parts.
        return R.layout.item_order_detail_box_content_new_rv_view;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view,
                                             FlexibleAdapter<IFlexible> adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter,
                               LayoutViewHolder holder, int position, List<Object> payloads) {

        // Loads the goods image into the product view through the shared GlideUtil displayer.
        GlideUtil.getInstance().getImageDisplayer()
                .displayRoundPhoto(holder.mIvProductPic.getContext(),
                        holder.mIvProductPic, mOrderDetailsBean.getGoodsImg(),
                        6);
        // Brand, name and spec separated by single spaces. A null part appears as the word null.
        holder.mTvProductName.setText(mOrderDetailsBean.getGoodsBrand() + " " + mOrderDetailsBean.getGoodsName() + " " + mOrderDetailsBean.getGoodsSpec());
        // The empty-string join turns the count into text, so a numeric count never reaches
        // setText's resource-id overload.
        holder.mTvProductCount.setText("" + mOrderDetailsBean.getReturnCount());
        // Shows the bean's price string after a yuan sign and a space, unformatted.
        holder.mTvProductPrice.setText("￥ " + mOrderDetailsBean.getPriceStr());
        // Hidden on every bind, so the result-number section in this layout never shows for this
        // item.
        holder.ll_result_number_container.setVisibility(View.GONE);
    }

    /**
     * Caches the layout's views at creation, so each bind only sets content.
     */
    public static class LayoutViewHolder extends FlexibleViewHolder {

        private AppCompatImageView mIvProductPic;
        private AppCompatTextView mTvProductName;
        private LinearLayout ll_card_number;
        private LinearLayout ll_failure_number;
        private LinearLayout ll_doubt_failure_number;
        private LinearLayout ll_success_number;
        private AppCompatTextView tv_card_number;
        private AppCompatTextView tv_failure_number;
        private AppCompatTextView tv_doubt_failure_number;
        private AppCompatTextView tv_success_number;
        private LinearLayout ll_result_number_container;
        private AppCompatTextView mTvProductPrice;
        private AppCompatTextView mTvProductCount;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            // Unlike the list-row holders, this uses the two-argument FlexibleViewHolder
            // constructor.
            super(view, adapter);
            mIvProductPic = (AppCompatImageView) view.findViewById(R.id
                    .iv_product_pic);
            mTvProductName = (AppCompatTextView) view.findViewById(R.id
                    .tv_product_name);
            mTvProductPrice = (AppCompatTextView) view.findViewById(R.id
                    .tv_product_price);
            mTvProductCount = (AppCompatTextView) view.findViewById(R.id
                    .tv_product_count);
            // Looked up without a cast, relying on the generic findViewById to infer the field's
            // type.
            ll_result_number_container = view.findViewById(R.id.ll_result_number_container);
            ll_card_number = view.findViewById(R.id.ll_card_number);
            ll_failure_number = view.findViewById(R.id.ll_failure_number);
            ll_doubt_failure_number = view.findViewById(R.id.ll_doubt_failure_number);
            ll_success_number = view.findViewById(R.id.ll_success_number);
            tv_card_number = view.findViewById(R.id.tv_card_number);
            tv_failure_number = view.findViewById(R.id.tv_failure_number);
            tv_doubt_failure_number = view.findViewById(R.id.tv_doubt_failure_number);
            tv_success_number = view.findViewById(R.id.tv_success_number);
        }

        @Override
        public void scrollAnimators(List<Animator> animators,
                                    int position,
                                    boolean isForward) {
            // Slide-in-from-top scroll animation, the same for both scroll directions.
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter
                    .getRecyclerView());
        }
    }
}
