/*
 * Renders one goods line of a completed replenishment plan. The attached GoodsPlanDatailesBean
 * supplies the count, the box location, a name built from brand, name and specification, and a
 * picture that GlideUtilPlus loads into the image view. LayoutViewHolder looks up the four views
 * once per inflated layout, and bindViewHolder only writes into them. The bean must therefore be
 * set through withGoodsPlanDatailesBean before binding.
 */
package com.selnovio.SellerAssistant.adapter.item;

import android.animation.Animator;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.app.library.glide.GlideUtilPlus;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.GetGoodsPlanInfoBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class PushTaskDetailCompleteListItem extends AbstractFlexibleItem<PushTaskDetailCompleteListItem.LayoutViewHolder> {

    private GetGoodsPlanInfoBean.GoodsPlanDatailesBean mGoodsPlanDatailesBean;

    public PushTaskDetailCompleteListItem withGoodsPlanDatailesBean(
            GetGoodsPlanInfoBean.GoodsPlanDatailesBean goodsPlanDatailesBean) {
        mGoodsPlanDatailesBean = goodsPlanDatailesBean;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // Returns false for every argument, so adapter lookups never match an existing instance of
        // this item.
        return false;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter,
                               LayoutViewHolder holder, int position, List payloads) {
        // The count is forced visible on every bind, whatever state the layout or an earlier use
        // of the holder left it in.
        holder.mTvCount.setVisibility(View.VISIBLE);
        holder.mTvCount.setText(String.valueOf(mGoodsPlanDatailesBean.getGoodsCount()));
        holder.mTvLocationName.setText(mGoodsPlanDatailesBean.getBox());
        // Brand, name and specification are joined with single spaces; string concatenation prints
        // a null part as the text null.
        holder.mIvProductName.setText(mGoodsPlanDatailesBean.getGoodsBrand()+" "
                +mGoodsPlanDatailesBean.getGoodsName()+" "
                +mGoodsPlanDatailesBean.getGoodsSpecifications());
        GlideUtilPlus.display(holder.mIvProductPic, mGoodsPlanDatailesBean.getPic());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_push_task_complete_list_rv_view;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view,
                                             FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    public static class LayoutViewHolder extends FlexibleViewHolder {

        private AppCompatImageView mIvProductPic;
        private AppCompatTextView mIvProductName;
        private AppCompatTextView mTvLocationName;
        private AppCompatTextView mTvCount;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, false);
            mIvProductPic = view.findViewById(R.id.iv_product_pic);
            mIvProductName = view.findViewById(R.id.iv_product_name);
            mTvLocationName = view.findViewById(R.id.tv_location_name);
            mTvCount = view.findViewById(R.id.tv_count);

        }

        @Override
        public void scrollAnimators(List<Animator> animators, int position,
                                    boolean isForward) {
            // Uses the same slide-in-from-top scroll animation as the other task rows.
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
