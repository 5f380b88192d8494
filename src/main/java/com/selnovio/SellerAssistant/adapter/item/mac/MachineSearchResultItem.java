/*
 * Renders one machine's entry in the results for a searched product. The entry shows the machine
 * number, remaining stock, planned restock count and a machine state label. A caller attaches an
 * items bean with withGetMacineGoodsInfoWithListBean. FlexibleAdapter then inflates the layout,
 * caches the four text views in a LayoutViewHolder, and binds them.
 */
package com.selnovio.SellerAssistant.adapter.item.mac;

import android.animation.Animator;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.GetMacineGoodsInfoWithListBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * 搜索机器（单个机器）
 */
public class MachineSearchResultItem extends AbstractFlexibleItem<MachineSearchResultItem.LayoutViewHolder> {

    /**
     * Data for one machine. It must be set before binding, since bindViewHolder reads it with no
     * null check.
     */
    private GetMacineGoodsInfoWithListBean.BoxListBean.ItemsBean mItemsBean;

    public MachineSearchResultItem() {

    }

    /**
     * Stores the bean and returns this item so setup chains onto the constructor.
     */
    public MachineSearchResultItem withGetMacineGoodsInfoWithListBean(GetMacineGoodsInfoWithListBean.BoxListBean.ItemsBean itemsBean) {
        this.mItemsBean = itemsBean;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_machine_search_result_rv_view;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, LayoutViewHolder holder, int position, List payloads) {
        // Each text is a fixed label followed by the value: stock 5 gives "余量:5件" and a planned
        // count of 3 gives "计划补货:3件". The state label is shown for every state value other than 1,
        // and its visibility is set on each bind so recycled holders are reset.
        holder.mTvMacNo.setText("机器序号:" + mItemsBean.getMacineName());
        holder.mTvStock.setText("余量:" + mItemsBean.getStock() + "件");
        holder.mTvGoodsPlanCount.setText("计划补货:" + mItemsBean.getGoodsPlanCount() + "件");
        // 状态为1时隐藏机器状态提示
        holder.mTvMacState.setVisibility(1 == (mItemsBean.getStata()) ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public static class LayoutViewHolder extends FlexibleViewHolder {

        private AppCompatTextView mTvMacNo;
        private AppCompatTextView mTvStock;
        private AppCompatTextView mTvGoodsPlanCount;
        private AppCompatTextView mTvMacState;

        /**
         * Finds the four text views once per holder, so rebinding a recycled row needs no view
         * search.
         */
        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, false);

            mTvMacNo = view.findViewById(R.id.tv_mac_no);
            mTvStock = view.findViewById(R.id.tv_stock);
            mTvMacState = view.findViewById(R.id.tv_mac_state);
            mTvGoodsPlanCount = view.findViewById(R.id.tv_goods_plan_count);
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
