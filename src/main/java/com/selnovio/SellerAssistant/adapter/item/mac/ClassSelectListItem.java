/*
 * Renders one entry in a shelf filter list by showing the name from a GetMacineShelvesBean. A
 * caller attaches the bean with withGetMacineShelvesBean. FlexibleAdapter then inflates the row
 * layout, builds a holder that caches the name view, and binds the name into it.
 */
package com.selnovio.SellerAssistant.adapter.item.mac;

import android.animation.Animator;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.GetMacineShelvesBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * 过滤货道
 */
public class ClassSelectListItem extends AbstractFlexibleItem<ClassSelectListItem.LayoutViewHolder> {

    /**
     * Must be set before binding, because bindViewHolder reads its name without a null check.
     */
    private GetMacineShelvesBean mModelsBean;

    public ClassSelectListItem() {

    }

    /**
     * Stores the bean and returns this item so setup can be chained onto the constructor.
     */
    public ClassSelectListItem withGetMacineShelvesBean(GetMacineShelvesBean modelsBean) {
        this.mModelsBean = modelsBean;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_class_select_list_rv_view;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, LayoutViewHolder holder, int position, List payloads) {
        holder.itemView.getContext();
        holder.mTvClassName.setText(mModelsBean.getName());
        holder.mTvClassName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public static class LayoutViewHolder extends FlexibleViewHolder {

        private AppCompatTextView mTvClassName;

        /**
         * Looks up the name view once per holder, so rebinding a recycled row needs no view
         * search.
         */
        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, false);

            mTvClassName = view.findViewById(R.id.tv_class_name);
        }

        /**
         * Slides each row in from the top of the RecyclerView when the adapter animates scrolling.
         */
        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
