/*
 * Renders one returned product in an after-sales detail list built with FlexibleAdapter, showing
 * its image, a name line, return count, unit price and up to four result counters. The product
 * comes from the detail bean that the two builder methods fill in. withMacReturnListBean falls
 * back to the first payRefundItemList entry of an ItemsProxyPullBean only when no detail was set
 * earlier, so a detail passed to withMacReturnListItemBean beforehand takes priority.
 * bindViewHolder reads only that detail bean, so it must be non-null before the item is bound.
 */
package com.selnovio.SellerAssistant.adapter.item.after;

import android.animation.Animator;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import com.app.library.glide.GlideUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.ItemsProxyPullBean;
import com.selnovio.SellerAssistant.model.MacReturnListNewBean;
import com.selnovio.SellerAssistant.model.PayRefundItemListBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class OrderWaitingAfterDetailContentItem extends AbstractFlexibleItem<OrderWaitingAfterDetailContentItem.LayoutViewHolder> {

    private MacReturnListNewBean.ItemsBean mMacineOrderInfo;
    /**
     * The product shown by this row; every value bindViewHolder displays comes from here.
     */
    private MacReturnListNewBean.ItemsBean.AfterDetail mOrderDetailsBean;

    /**
     * Sets the product directly; to take priority over the fallback in withMacReturnListBean, call
     * this first.
     */
    public OrderWaitingAfterDetailContentItem withMacReturnListItemBean(MacReturnListNewBean.ItemsBean.AfterDetail orderDetailsBean) {
        mOrderDetailsBean = orderDetailsBean;
        return this;
    }

    public OrderWaitingAfterDetailContentItem withMacReturnListBean(MacReturnListNewBean.ItemsBean macineOrderInfo) {
        mMacineOrderInfo = macineOrderInfo;
        // 代收售后单只传单据：本行的商品是 AfterCollectionOperatorActivity 放在 payRefundItemList 第一位的那件
        if (mOrderDetailsBean == null && macineOrderInfo instanceof ItemsProxyPullBean) {
            List<PayRefundItemListBean> goods = ((ItemsProxyPullBean) macineOrderInfo).getPayRefundItemList();
            // A null or empty goods list leaves the detail unset, and bindViewHolder needs it
            // non-null.
            if (goods != null && !goods.isEmpty()) {
                mOrderDetailsBean = goods.get(0);
            }
        }
        return this;
    }

    /**
     * Always false, even for the same instance, so the adapter never matches this row to another
     * one by content.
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
        // Loads the goods image through GlideUtil's shared displayer as a rounded photo, with 6
        // passed as the rounding argument.
        GlideUtil.getInstance().getImageDisplayer().displayRoundPhoto(holder.mIvProductPic.getContext(), holder.mIvProductPic, mOrderDetailsBean.getGoodsImg(), 6);
        // Brand, name and spec are joined with single spaces; Java string concatenation renders a
        // null part as the text "null".
        holder.mTvProductName.setText(mOrderDetailsBean.getGoodsBrand() + " " + mOrderDetailsBean.getGoodsName()+" "+mOrderDetailsBean.getGoodsSpec());
        // Prefixing "" turns the count into text, for example 3 becomes "3"; an int passed
        // straight to setText would be read as a string resource id.
        holder.mTvProductCount.setText(""+mOrderDetailsBean.getReturnCount());
        // Two decimal places using the default locale, for example 12.5 becomes "￥ 12.50".
        holder.mTvProductPrice.setText("￥ " + String.format("%.2f", mOrderDetailsBean.getPrice()));

        // The container is always shown; each counter row inside it is hidden on its own when its
        // count is 0, so counts of card 2, failure 0, doubt 0 and success 1 show only the card and
        // success rows.
        holder.ll_result_number_container.setVisibility(View.VISIBLE);
        // Holders are recycled, so each branch sets the row's visibility explicitly; a row hidden
        // for an earlier item is shown again here.
        if (mOrderDetailsBean.getCardCount() == 0) {
            holder.ll_card_number.setVisibility(View.GONE);
        } else {
            holder.ll_card_number.setVisibility(View.VISIBLE);
            holder.tv_card_number.setVisibility(View.VISIBLE);
            holder.tv_card_number.setText("" + mOrderDetailsBean.getCardCount());
        }

        if (mOrderDetailsBean.getFailureCount() == 0) {
            holder.ll_failure_number.setVisibility(View.GONE);
        } else {
            holder.ll_failure_number.setVisibility(View.VISIBLE);
            holder.tv_failure_number.setVisibility(View.VISIBLE);
            holder.tv_failure_number.setText("" + mOrderDetailsBean.getFailureCount());
        }

        if (mOrderDetailsBean.getDoubtFailureCount() == 0) {
            holder.ll_doubt_failure_number.setVisibility(View.GONE);
        } else {
            holder.ll_doubt_failure_number.setVisibility(View.VISIBLE);
            holder.tv_doubt_failure_number.setVisibility(View.VISIBLE);
            holder.tv_doubt_failure_number.setText("" + mOrderDetailsBean.getDoubtFailureCount());
        }
        if(mOrderDetailsBean.getSuccessCount() == 0){
            holder.ll_success_number.setVisibility(View.GONE);
        }else {
            holder.ll_success_number.setVisibility(View.VISIBLE);
            holder.tv_success_number.setVisibility(View.VISIBLE);
            holder.tv_success_number.setText(""+mOrderDetailsBean.getSuccessCount());
        }
    }

    @Override
    public int getLayoutRes() {
        // FlexibleAdapter also uses this layout id as the item's view type.
        return R.layout.item_order_detail_box_content_new_rv_view;
    }

    /**
     * Looks up every view once at creation, so binding only assigns values.
     */
    public static class LayoutViewHolder extends FlexibleViewHolder {

        private AppCompatImageView mIvProductPic;
        private AppCompatTextView mTvProductName;
        private AppCompatTextView mTvProductPrice;
        private AppCompatTextView mTvProductCount;

        private LinearLayout ll_result_number_container;
        private LinearLayout ll_card_number;
        private AppCompatTextView tv_card_number;
        private LinearLayout ll_failure_number;
        private AppCompatTextView tv_failure_number;
        private LinearLayout ll_doubt_failure_number;
        private AppCompatTextView tv_doubt_failure_number;
        private LinearLayout ll_success_number;
        private AppCompatTextView tv_success_number;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);

            mIvProductPic = view.findViewById(R.id.iv_product_pic);
            mTvProductName = view.findViewById(R.id.tv_product_name);
            mTvProductPrice = view.findViewById(R.id.tv_product_price);
            mTvProductCount = view.findViewById(R.id.tv_product_count);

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
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
