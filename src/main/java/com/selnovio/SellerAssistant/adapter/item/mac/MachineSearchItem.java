/*
 * Renders one suggestion row in a machine goods search, showing brand, name and spec from a search
 * result bean. A caller attaches the bean with withSearchMacineGoodsListBean, and the adapter then
 * binds the text and a tap handler. A tap opens MachineSearchResultActivity for that result's id
 * and then closes the search screen.
 */
package com.selnovio.SellerAssistant.adapter.item.mac;

import android.animation.Animator;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;

import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.MachineSearchActivity;
import com.selnovio.SellerAssistant.activity.MachineSearchResultActivity;
import com.selnovio.SellerAssistant.model.SearchMacineGoodsListBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class MachineSearchItem extends AbstractFlexibleItem<MachineSearchItem.LayoutViewHolder> {

    /**
     * Search result for this row. It must be set before binding, because bindViewHolder and the
     * tap handler both read it without a null check.
     */
    private SearchMacineGoodsListBean.ItemsBean mItemsBean;

    public MachineSearchItem() {

    }

    /**
     * Stores the bean and returns this item for chained setup.
     */
    public MachineSearchItem withSearchMacineGoodsListBean(SearchMacineGoodsListBean.ItemsBean itemsBean) {
        this.mItemsBean = itemsBean;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_machine_search_rv_view;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, LayoutViewHolder holder, int position, List payloads) {
        // Joins the three parts with single spaces: brand A, name B and spec C give "A B C". A
        // null part shows as the text null.
        holder.mTvKeywork.setText(mItemsBean.getBrand() + " " +
                mItemsBean.getName() + " " + mItemsBean.getSpec());
        // Attached again on each bind so a recycled holder opens this row's result.
        holder.mFlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the row to be shown inside a MachineSearchActivity. The result
                // screen is started before finish is called on the search screen.
                MachineSearchActivity mChildrenAct = (MachineSearchActivity) v.getContext();
                MachineSearchResultActivity.open(v.getContext(), mItemsBean.getId());
                mChildrenAct.finish();
            }
        });
    }

    public static class LayoutViewHolder extends FlexibleViewHolder {

        private FrameLayout mFlItem;
        private AppCompatTextView mTvKeywork;
        /**
         * Looks up the item container and text view once per holder for reuse across binds.
         */
        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, false);

            mFlItem = view.findViewById(R.id.fl_item);
            mTvKeywork = view.findViewById(R.id.tv_keywork);
        }

        /**
         * Slides the row in from the top of the RecyclerView when the adapter animates scrolling.
         */
        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
