/*
 * Renders the review outcome of a proxy-refund detail as one list row: the result label, the
 * reviewer, the review time and, only for a rejection with a remark, the rejection reason. The
 * detail object comes in through the chained setter and is read on each bind. Every field is set
 * on every bind, so a recycled holder never shows values left from another row.
 */
package com.selnovio.SellerAssistant.adapter.item.after;

import android.animation.Animator;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.AfterSaleGetProxyRefuntDetailResponseBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class OrderAfterCollectionDealItem extends AbstractFlexibleItem<OrderAfterCollectionDealItem.LayoutViewHolder> {
    private AfterSaleGetProxyRefuntDetailResponseBean mItemsBean;

    /**
     * Must be called before binding, since the switch in bindViewHolder calls a method on the
     * stored object straight away.
     */
    public OrderAfterCollectionDealItem withMacReturnListBean(AfterSaleGetProxyRefuntDetailResponseBean itemsBean) {
        mItemsBean = itemsBean;
        return this;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, LayoutViewHolder holder, int position, List<Object> payloads) {
        // Examine state 1 and 2 each map to a fixed label. Any other value, for example 0, shows
        // --.
        switch (mItemsBean.getExamineState()) {
            case 1:
                holder.tv_deal_result.setText("已同意");
                break;
            case 2:
                holder.tv_deal_result.setText("已拒绝");
                break;
            default:
                holder.tv_deal_result.setText("--");
                break;
        }

        // The reason row appears only when the state is 2 and the remark is non-empty. State 2
        // with an empty remark hides it, and so does state 1 with a remark. The else branch also
        // clears visibility that a recycled holder may carry.
        if (mItemsBean.getExamineState() == 2 && !StringUtil.isEmpty(mItemsBean.getExamineRemark())) {
            holder.ll_reject_reason.setVisibility(View.VISIBLE);
            holder.tv_reject_result.setText(mItemsBean.getExamineRemark());
        } else {
            holder.ll_reject_reason.setVisibility(View.GONE);
        }
        // An empty reviewer name falls back to --.
        holder.tv_deal_person.setText(StringUtil.isEmpty(mItemsBean.getExamineName()) ? "--" : mItemsBean.getExamineName());
        // Unlike the other fields, an empty review time leaves the text blank instead of showing
        // --.
        holder.tv_deal_time.setText(StringUtil.isEmpty(mItemsBean.getExamineTime())?"":mItemsBean.getExamineTime());
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_order_after_collection_deal_rv_view;
    }

    /**
     * Caches the five views the bind writes to, found once for each inflated row.
     */
    public static class LayoutViewHolder extends FlexibleViewHolder {
        private AppCompatTextView tv_deal_result;
        private AppCompatTextView tv_deal_person;
        private AppCompatTextView tv_deal_time;
        private LinearLayout ll_reject_reason;
        private AppCompatTextView tv_reject_result;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            tv_deal_result=view.findViewById(R.id.tv_deal_result);
            tv_deal_person=view.findViewById(R.id.tv_deal_person);
            tv_deal_time=view.findViewById(R.id.tv_deal_time);
            ll_reject_reason=view.findViewById(R.id.ll_reject_reason);
            tv_reject_result=view.findViewById(R.id.tv_reject_result);
        }


        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            // Rows slide in from the top during adapter scroll animations.
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }

    }
}
