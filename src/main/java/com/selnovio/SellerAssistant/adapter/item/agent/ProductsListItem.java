/*
 * Shows one salesman-goods row in a FlexibleAdapter list. withDoctorAgentGoodsBean stores the bean
 * and a permission flag. bindViewHolder then writes the image, name, price, fee, proxy count,
 * stock and ERP number onto the views that LayoutViewHolder cached. It also tints the stock label
 * according to whether stock is zero and toggles the sold-out overlay. A tap hands both the bean
 * and the flag to the product doctors screen, so that screen applies the same permission.
 */
package com.selnovio.SellerAssistant.adapter.item.agent;

import android.animation.Animator;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.library.glide.GlideUtilPlus;
import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.agent.product.AgentProductDoctorsActivity;
import com.selnovio.SellerAssistant.model.agent.SalesmanGoodsRowsBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class ProductsListItem extends AbstractFlexibleItem<ProductsListItem.LayoutViewHolder> {

    /**
     * Read on every bind, and passed whole to the next screen on a tap.
     */
    private SalesmanGoodsRowsBean mItemsBean;
    /**
     * Controls the fee value: without this flag, the fee shows "--".
     */
    private boolean mHasAuth; // 是否可以查看小萌指数

    /**
     * Fluent setter returning this; it must run before the item is bound.
     */
    public ProductsListItem withDoctorAgentGoodsBean(SalesmanGoodsRowsBean doctorAgentGoodsBean, boolean hasAuth) {
        this.mItemsBean = doctorAgentGoodsBean;
        this.mHasAuth = hasAuth;
        return this;
    }

    /**
     * Returns false for any argument, itself included, so no two items ever compare equal.
     */
    @Override
    public boolean equals(Object inObject) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_agent_products_list_rv_view;
    }

    @Override
    public ProductsListItem.LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new ProductsListItem.LayoutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter,
                               ProductsListItem.LayoutViewHolder holder,
                               int position,
                               List payloads) {
        GlideUtilPlus.display(holder.mIvProductPic, mItemsBean.getMiniImg());
        String goodsName = StringUtil.isEmpty(mItemsBean.getGoodsName()) ? "" : mItemsBean.getGoodsName();
        // Here the space is put in front of the spec instead of after the name. Name "A" with spec
        // "10mg" gives "A 10mg", while the spec alone gives " 10mg", with a leading space.
        String spec = StringUtil.isEmpty(mItemsBean.getSpec()) ? "" : " " + mItemsBean.getSpec();
        holder.mTvGoodsName.setText(goodsName + spec);
        holder.mTvDiscount.setText("价格:" + mItemsBean.getPriceStr());
        // The permission flag chooses between the real fee and "--"; for example, a fee of 12
        // shows "小萌指数:12" only when mHasAuth is true.
        holder.mTvFee.setText("小萌指数:" + (mHasAuth ? mItemsBean.getConsultFee() : "--"));
        holder.mTvAgentCount.setText("代收人数:" + mItemsBean.getProxyNumber());
        // A true flag hides the sold-out overlay; a false flag shows it.
        if (mItemsBean.getFlagBool()) {
            holder.rl_sold_out.setVisibility(View.GONE);
        } else {
            holder.rl_sold_out.setVisibility(View.VISIBLE);
        }
        // Stock of exactly zero uses the F34637 colour resource; any other value, negatives
        // included, uses the 7A8799 one. Both branches set a colour, so a recycled row never keeps
        // the previous tint.
        if (mItemsBean.getStock() == 0) {
            holder.tv_remain_count.setTextColor(ContextCompat.getColor(holder.tv_remain_count.getContext(), R.color.color_F34637));
        } else {
            holder.tv_remain_count.setTextColor(ContextCompat.getColor(holder.tv_remain_count.getContext(), R.color.color_7A8799));
        }
        holder.tv_remain_count.setText("剩余数量:" + mItemsBean.getStock());
        // A missing ERP number shows as "--" rather than as a blank field.
        String erp = StringUtil.isEmpty(mItemsBean.getErpNumber()) ? "--" : mItemsBean.getErpNumber();
        holder.tv_erp.setText(erp);

        //点击事件
        holder.itemView.setOnClickListener(view -> {
            // The bean object itself is passed on, together with the permission flag.
            AgentProductDoctorsActivity.open(view.getContext(), mItemsBean, mHasAuth);
        });
    }

    /**
     * Caches the row's child views so that each bind sets them without repeating the lookups.
     */
    public static class LayoutViewHolder extends FlexibleViewHolder {

        private AppCompatImageView mIvProductPic;
        private AppCompatTextView mTvGoodsName;
        private AppCompatTextView mTvDiscount;
        private AppCompatTextView mTvFee;
        private AppCompatTextView mTvAgentCount;
        private AppCompatTextView tv_remain_count;
        private RelativeLayout rl_sold_out;
        private AppCompatTextView tv_erp;

        /**
         * Called by the adapter when scroll animation is enabled; every row slides in from the
         * top, whatever its position or direction.
         */
        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            // The false argument marks this holder as not being a sticky header.
            super(view, adapter, false);
            mIvProductPic = view.findViewById(R.id.iv_product_pic);
            mTvGoodsName = view.findViewById(R.id.tv_goods_name);
            mTvDiscount = view.findViewById(R.id.tv_discount);
            mTvFee = view.findViewById(R.id.tv_fee);
            mTvAgentCount = view.findViewById(R.id.tv_agent_count);
            tv_remain_count = view.findViewById(R.id.tv_remain_count);
            rl_sold_out = view.findViewById(R.id.rl_sold_out);
            tv_erp = view.findViewById(R.id.tv_erp);
        }
    }
}
