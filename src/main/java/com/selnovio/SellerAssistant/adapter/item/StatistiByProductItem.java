/*
 * Shows one restock record as a single row in a FlexibleAdapter list. The chained setter stores
 * the record, the adapter inflates the row layout and creates the holder, and bindViewHolder
 * writes the record's goods description and pending count into the holder's two text views.
 */
package com.selnovio.SellerAssistant.adapter.item;

import android.animation.Animator;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.RestockInfoByGoodBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class StatistiByProductItem extends AbstractFlexibleItem<StatistiByProductItem.LayoutViewHolder> {
    private RestockInfoByGoodBean mRestockInfoByGoodBean;
    View.OnClickListener mOnClickListener;

    /**
     * Call this before the row is bound, because bindViewHolder reads the record without a null
     * check. It returns this so the call can be chained after the constructor.
     */
    public StatistiByProductItem withRestockInfoByGoodBean(RestockInfoByGoodBean restockInfoByGoodBean) {
        mRestockInfoByGoodBean = restockInfoByGoodBean;
        return this;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_statistical_product_rv_view;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, LayoutViewHolder holder, int position, List payloads) {
        // Brand, name and specifications are joined with single spaces. Java string concatenation
        // renders any null part as the text null.
        holder.mTvContent.setText(mRestockInfoByGoodBean.getGoodsBrand() + " " + mRestockInfoByGoodBean.getGoodsName()
                + " " + mRestockInfoByGoodBean.getGoodsSpecifications());
        // The goods count follows a fixed label prefix, with no separator after the colon.
        holder.mTvCount.setText("待补货:" + mRestockInfoByGoodBean.getGoodsCount());
    }

    /**
     * Looks up the two text views once for each inflated row, so binds reuse them instead of
     * searching the view tree again.
     */
    public static class LayoutViewHolder extends FlexibleViewHolder {

        private AppCompatTextView mTvContent;
        private AppCompatTextView mTvCount;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, false);
            mTvContent = view.findViewById(R.id.tv_content);
            mTvCount = view.findViewById(R.id.tv_count);
        }

        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            // When the adapter runs scroll animations, each row slides in from the top of its
            // RecyclerView.
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
