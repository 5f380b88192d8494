/*
 * Shows one name and value pair of a goods property from a MacineGoodInfoBean.GoodPropertyDtoBean
 * in a FlexibleAdapter list. withGoodPropertyDtoBean stores the bean, and bindViewHolder copies
 * its property name and property value into two text views found once by the holder.
 */
package com.selnovio.SellerAssistant.adapter.item;

import android.animation.Animator;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.MacineGoodInfoBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class GoodsPropertyListItem extends AbstractFlexibleItem<GoodsPropertyListItem.LayoutViewHolder> {

    /**
     * Must be set before binding, because bindViewHolder reads it without a null check.
     */
    private MacineGoodInfoBean.GoodPropertyDtoBean mGoodPropertyDtoBean;

    public GoodsPropertyListItem withGoodPropertyDtoBean(MacineGoodInfoBean.GoodPropertyDtoBean goodPropertyDtoBean) {
        this.mGoodPropertyDtoBean = goodPropertyDtoBean;
        return this;
    }

    /**
     * Returns false for any object, so equal property rows are never matched as the same item.
     */
    @Override
    public boolean equals(Object inObject) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_goods_property_rv_view;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, final LayoutViewHolder holder, int position, List payloads) {
        // The value goes to tv_content and the name to tv_name. A null from either getter shows as
        // empty text.
        holder.mTvContent.setText(mGoodPropertyDtoBean.getGoodPropertyValue());
        holder.mTvName.setText(mGoodPropertyDtoBean.getGoodPropertyName());
    }

    public static class LayoutViewHolder extends FlexibleViewHolder {

        private AppCompatTextView mTvName;
        private AppCompatTextView mTvContent;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, false);

            // The name view's id comes from the com.app.base R class, while the content view's id
            // comes from this app's R class. Both ids must exist in the item layout, or the lookup
            // returns null and binding fails.
            mTvName = view.findViewById(com.app.base.R.id.tv_name);
            mTvContent = view.findViewById(R.id.tv_content);
        }

        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            // Rows slide in from the top whenever they scroll into view.
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
