/*
 * Renders one goods entry under a machine header: brand, name and specification joined by spaces,
 * plus the pending restock count behind a fixed label. Each child wraps one GoodItemsBean set
 * through withGoodItemsBean, and the adapter matches children by equality of that bean.
 */
package com.selnovio.SellerAssistant.adapter.item;

import android.animation.Animator;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.RestockInfoByMachineBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFilterable;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * 按机器罗列
 */

public class StatistiByMacSubItem extends AbstractFlexibleItem<StatistiByMacSubItem.ChildViewHolder>
        implements IFilterable<String> {
    /**
     * Must be set before binding, because bindViewHolder and equals read it without null checks.
     */
    private RestockInfoByMachineBean.GoodItemsBean mGoodItemsBean;

    public StatistiByMacSubItem withGoodItemsBean(RestockInfoByMachineBean.GoodItemsBean goodItemsBean) {
        mGoodItemsBean = goodItemsBean;
        return this;
    }

    public StatistiByMacSubItem() {
        super();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_statistical_sub_rv_view;
    }

    @Override
    public ChildViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new ChildViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter,
                               ChildViewHolder holder, int position, List<Object> payloads) {
        holder.mTvContent.setText(
                mGoodItemsBean.getGoodsBrand()+" "
                +mGoodItemsBean.getGoodsName()+" "
                +mGoodItemsBean.getGoodsSpecifications() );
        // The count is joined to the label by concatenation, so it needs no String.valueOf here.
        holder.mTvCount.setText("待补货:"+mGoodItemsBean.getGoodsCount());
    }

    @Override
    public String toString() {
        return "SubItem[" + super.toString() + "]";
    }

    static final class ChildViewHolder extends FlexibleViewHolder {

        private AppCompatTextView mTvContent;
        private AppCompatTextView mTvCount;

        public ChildViewHolder(View view, FlexibleAdapter adapter) {
            // Uses the two-argument constructor, unlike the other rows in this package, which pass
            // false as a third argument.
            super(view, adapter);
            mTvContent = view.findViewById(R.id.tv_content);
            mTvCount = view.findViewById(R.id.tv_count);
        }

        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            // Rows scale up from zero size as they scroll into view.
            AnimatorHelper.scaleAnimator(animators, itemView, 0f);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof StatistiByMacSubItem) {
            StatistiByMacSubItem inItem = (StatistiByMacSubItem) o;
            // Children match when their beans are equal; the other child's bean must be non-null.
            return inItem.mGoodItemsBean.equals(this.mGoodItemsBean);
        }
        return false;
    }

    @Override
    public boolean filter(String constraint) {
        // Returns false for every constraint, so no child matches while the adapter filters.
        return false;
    }

    @Override
    public boolean shouldNotifyChange(IFlexible newItem) {
        // Tells the adapter not to report a change when an updated item equals an existing one, so
        // such rows keep their bound content.
        return false;
    }
}
