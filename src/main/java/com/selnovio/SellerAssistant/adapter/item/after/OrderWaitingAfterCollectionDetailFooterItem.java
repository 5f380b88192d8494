/*
 * Renders the footer of an after-sale refund detail list: the refund kind, the refund amount and
 * the stated reason. All three are read from the whole response bean passed to
 * withMacReturnListBean, which must be set before the adapter binds the footer.
 */
package com.selnovio.SellerAssistant.adapter.item.after;

import android.animation.Animator;
import android.view.View;
import android.widget.TextView;

import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.AfterSaleGetProxyRefuntDetailResponseBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class OrderWaitingAfterCollectionDetailFooterItem extends AbstractFlexibleItem<OrderWaitingAfterCollectionDetailFooterItem.LayoutViewHolder> {
    /**
     * Whole refund detail response, not a single goods line. It gives the type code, price string
     * and remark.
     */
    private AfterSaleGetProxyRefuntDetailResponseBean mItemsBean;


    /**
     * Stores the response bean and returns this for chaining.
     */
    public OrderWaitingAfterCollectionDetailFooterItem withMacReturnListBean(AfterSaleGetProxyRefuntDetailResponseBean goodListBean) {
        mItemsBean = goodListBean;
        return this;
    }

    @Override
    public boolean equals(Object inObject) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        // Footer layout holding the kind, amount and reason text views.
        return R.layout.item_order_waitting_after_footer_new_rv_view;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view,
                                             FlexibleAdapter<IFlexible> adapter) {
        return new LayoutViewHolder(view, adapter);
    }


    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter,
                               LayoutViewHolder holder,
                               int position,
                               List<Object> payloads) {
        // Here type 1 means 仅退款 (refund only) and 2 means 退货退款 (return and refund). Any other code
        // shows a -- placeholder. These codes differ from the finished-record row, where return
        // and refund is type 4.
        switch (mItemsBean.getType()) {
            case 1:
                holder.tv_after_type.setText("仅退款");
                break;
            case 2:
                holder.tv_after_type.setText("退货退款");
                break;
            default:
                holder.tv_after_type.setText("--");
                break;
        }

        // Amount is the bean's price string after a yuan sign, with no space, unlike the goods
        // rows.
        holder.tv_refund_price.setText("￥" + mItemsBean.getPriceStr());
        // When StringUtil.isEmpty reports the remark empty, the reason shows -- instead of blank
        // text.
        holder.tv_after_reason.setText(StringUtil.isEmpty(mItemsBean.getRemark()) ? "--" : mItemsBean.getRemark());

    }

    public static class LayoutViewHolder extends FlexibleViewHolder {
        private TextView tv_after_type;
        private TextView tv_refund_price;
        private TextView tv_after_reason;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            // Two-argument constructor, as in the detail goods row.
            super(view, adapter);
            tv_after_type = view.findViewById(R.id.tv_after_type);
            tv_refund_price = view.findViewById(R.id.tv_refund_price);
            tv_after_reason = view.findViewById(R.id.tv_after_reason);

        }

        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            // Slides the footer in from the top as it scrolls into view.
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
