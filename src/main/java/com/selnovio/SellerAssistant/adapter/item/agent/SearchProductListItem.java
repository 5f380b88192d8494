/*
 * Renders one goods row in a search results list. A caller builds the item with
 * withGetDocAgentGoodsBean. FlexibleAdapter then inflates the row layout and creates a
 * LayoutViewHolder that caches the row's views. bindViewHolder fills those views with the picture,
 * combined name, discount, consulting fee and ERP number. It also swaps between an add card and an
 * already-added card, and passes taps on the add card to the hosting search activity.
 */
package com.selnovio.SellerAssistant.adapter.item.agent;

import android.animation.Animator;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.View;

import com.app.library.glide.GlideUtilPlus;
import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.agent.doctor.SearchDoctorsProductActivity;
import com.selnovio.SellerAssistant.model.DoctorAgentGoodsBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * 搜索商品
 */
public class SearchProductListItem extends AbstractFlexibleItem<SearchProductListItem.LayoutViewHolder> {

    /**
     * Goods data for the row, set only through withGetDocAgentGoodsBean. That call must come
     * before the adapter binds, because bindViewHolder reads the bean with no null check.
     */
    private DoctorAgentGoodsBean.ItemsBean mItemsBean;

    public SearchProductListItem() {

    }

    /**
     * Stores the bean and returns this item, so creation and setup can be chained in one
     * expression.
     */
    public SearchProductListItem withGetDocAgentGoodsBean(DoctorAgentGoodsBean.ItemsBean mItemsBean) {
        this.mItemsBean = mItemsBean;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_search_products_list_rv_view;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, LayoutViewHolder holder, int position, List payloads) {
        GlideUtilPlus.display(holder.mIvProductPic, mItemsBean.getPic());
        // Joins the three parts with single spaces: brand A, name B and spec C give "A B C". A
        // null part appears as the text null.
        holder.mTvGoodsName.setText(mItemsBean.getBrand() + " " +
                mItemsBean.getName() + " " + mItemsBean.getSpec());
        // Appending an empty string turns the value into text. If the getter returns a number,
        // setText shows it instead of treating it as a string resource id.
        holder.mTvDiscount.setText(mItemsBean.getDiscount() + "");
        holder.mTvFee.setText(mItemsBean.getConsultingFee() + "");
        // Both cards are set in each branch because holders are recycled and would otherwise keep
        // the previous row's visibility.
        if (mItemsBean.isIsAgentGoods()) {
            holder.mCvAddAgent.setVisibility(View.GONE);
            holder.mCvAddedAgent.setVisibility(View.VISIBLE);
        } else {
            holder.mCvAddAgent.setVisibility(View.VISIBLE);
            holder.mCvAddedAgent.setVisibility(View.GONE);
        }

        // The listener is attached again on every bind, so a recycled holder passes this row's
        // bean. The cast requires the row to be shown inside a SearchDoctorsProductActivity.
        holder.mCvAddAgent.setOnClickListener(v -> {
            SearchDoctorsProductActivity context = ((SearchDoctorsProductActivity) v.getContext());
            context.addDoctor(mItemsBean);
        });
        // An empty ERP number is shown as two dashes.
        String erpText=StringUtil.isEmpty(mItemsBean.getErpNumber())?"--":mItemsBean.getErpNumber();
        holder.tv_erp.setText(erpText);
    }

    public static class LayoutViewHolder extends FlexibleViewHolder {

        private AppCompatImageView mIvProductPic;
        private AppCompatTextView mTvGoodsName;
        private AppCompatTextView mTvDiscount;
        private AppCompatTextView mTvFee;
        private CardView mCvAddAgent;
        private CardView mCvAddedAgent;
        private AppCompatTextView tv_erp;//erp编号
        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, false);

            mIvProductPic = view.findViewById(R.id.iv_product_pic);
            mTvGoodsName = view.findViewById(R.id.tv_goods_name);
            mTvDiscount = view.findViewById(R.id.tv_discount);
            mTvFee = view.findViewById(R.id.tv_fee);
            mCvAddAgent = view.findViewById(R.id.cv_add_agent);
            mCvAddedAgent = view.findViewById(R.id.cv_added_agent);
            tv_erp=view.findViewById(R.id.tv_erp);
        }

        /**
         * Slides the row in from the top of the adapter's RecyclerView whenever the adapter runs
         * scroll animations.
         */
        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
