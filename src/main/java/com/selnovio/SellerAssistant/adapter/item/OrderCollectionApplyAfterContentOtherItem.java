/*
 * Binds one ordered product into an after-sale request row: its image, a name built from brand,
 * name and spec, the ordered count, the price, an optional already-returned label, and a
 * minus/number/add stepper for the quantity to return. The stepper writes the chosen quantity back
 * into the bound bean and, on each tap, posts an event with the new quantity and the item id. The
 * quantity is capped at ordered minus already-returned, recomputed on every bind.
 */
package com.selnovio.SellerAssistant.adapter.item;

import android.animation.Animator;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.app.library.glide.GlideUtil;
import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.event.OrderMacApplyAfterNeedRefundEvent;
import com.selnovio.SellerAssistant.model.OrderGetAgentSalemanProxyOrderDetailResponseBean;
import com.selnovio.SellerAssistant.model.OrderMacApplyAfterSaleNeedRefundModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class OrderCollectionApplyAfterContentOtherItem extends AbstractFlexibleItem<OrderCollectionApplyAfterContentOtherItem.LayoutViewHolder> {
    /**
     * Held by reference: stepper taps change this bean's choice number, so the chosen quantity
     * survives rebinding and is seen by any other holder of the same object.
     */
    private OrderGetAgentSalemanProxyOrderDetailResponseBean.Item mOrderDetailsBean;

    /**
     * Must be called before the adapter binds, since bindViewHolder reads the bean without a null
     * check.
     */
    public OrderCollectionApplyAfterContentOtherItem withOrderDetailsBean(OrderGetAgentSalemanProxyOrderDetailResponseBean.Item orderDetailsBean) {
        mOrderDetailsBean = orderDetailsBean;
        return this;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, LayoutViewHolder holder, int position, List payloads) {
        GlideUtil.getInstance().getImageDisplayer()
                .displayRoundPhoto(holder.iv_product_pic.getContext(),
                        holder.iv_product_pic, mOrderDetailsBean.getGoodsImg(),
                        6);
        // Brand and name each get a trailing space only when non-empty; e.g. brand "A", empty name
        // and spec "500ml" give "A 500ml".
        String brand = StringUtil.isEmpty(mOrderDetailsBean.getGoodsBrand()) ? "" : mOrderDetailsBean.getGoodsBrand() + " ";
        String name = StringUtil.isEmpty(mOrderDetailsBean.getGoodsName()) ? "" : mOrderDetailsBean.getGoodsName() + " ";
        String spec = StringUtil.isEmpty(mOrderDetailsBean.getGoodsSpec()) ? "" : mOrderDetailsBean.getGoodsSpec();
        holder.tv_product_name.setText(brand + name + spec);
        holder.tv_product_count.setText(mOrderDetailsBean.getGoodsNumber() + "");
        holder.tv_product_price.setText("￥ " + mOrderDetailsBean.getPriceStr());

        // The returned-count label is shown only when at least one unit has been returned;
        // otherwise it is removed from the layout.
        if (mOrderDetailsBean.getReturnCount() > 0) {
            holder.tv_already_refund_count.setVisibility(View.VISIBLE);
            holder.tv_already_refund_count.setText("已退" + mOrderDetailsBean.getReturnCount() + "件");
        } else {
            holder.tv_already_refund_count.setVisibility(View.GONE);
        }

        int reCount = mOrderDetailsBean.getReturnCount();
        int productCount = mOrderDetailsBean.getGoodsNumber();
        // E.g. 5 ordered and 2 already returned gives a cap of 3; add disables once the choice
        // reaches 3, and if everything was returned the cap is 0 and add starts disabled.
        final int maxCount = productCount - reCount;

        setAddAndMinusState(maxCount, holder.tv_minus, holder.tv_number, holder.tv_add);
        // Listeners are set again on every bind, replacing any left on a recycled holder; each tap
        // updates the bean, redraws the stepper, then posts the new total with the item id.
        holder.tv_minus.setOnClickListener(view -> {
            mOrderDetailsBean.setChoiceNumber(mOrderDetailsBean.getChoiceNumber() - 1);
            setAddAndMinusState(maxCount, holder.tv_minus, holder.tv_number, holder.tv_add);
            OrderMacApplyAfterNeedRefundEvent.post(new OrderMacApplyAfterSaleNeedRefundModel(mOrderDetailsBean.getChoiceNumber(), mOrderDetailsBean.getItemId()));
        });
        // Same flow as minus, one step up; add is enabled only while the choice is below the cap.
        holder.tv_add.setOnClickListener(view -> {
            mOrderDetailsBean.setChoiceNumber(mOrderDetailsBean.getChoiceNumber() + 1);
            setAddAndMinusState(maxCount, holder.tv_minus, holder.tv_number, holder.tv_add);
            OrderMacApplyAfterNeedRefundEvent.post(new OrderMacApplyAfterSaleNeedRefundModel(mOrderDetailsBean.getChoiceNumber(), mOrderDetailsBean.getItemId()));
        });
    }

    /**
     * Redraws the stepper from the bean: at zero, minus and number are INVISIBLE so they keep
     * their space and the row does not shift; above zero both show and the number shows the
     * choice.
     */
    private void setAddAndMinusState(int maxValue, final AppCompatTextView tv_minus, AppCompatTextView tv_number, final AppCompatTextView tv_add) {
        if (mOrderDetailsBean.getChoiceNumber() > 0) {
            tv_minus.setVisibility(View.VISIBLE);
            tv_number.setVisibility(View.VISIBLE);
            tv_number.setText(mOrderDetailsBean.getChoiceNumber() + "");
        } else {
            tv_minus.setVisibility(View.INVISIBLE);
            tv_number.setVisibility(View.INVISIBLE);
        }
        tv_add.setEnabled(mOrderDetailsBean.getChoiceNumber() < maxValue);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_order_mac_apply_after_sale_other_rv_view;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    /**
     * Looks up each view once per holder so rebinding only sets data.
     */
    public static class LayoutViewHolder extends FlexibleViewHolder {
        private AppCompatImageView iv_product_pic;
        private AppCompatTextView tv_product_name, tv_product_count, tv_product_price, tv_already_refund_count, tv_minus,
                tv_number, tv_add;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, false);
            iv_product_pic = view.findViewById(R.id.iv_product_pic);
            tv_product_name = view.findViewById(R.id.tv_product_name);
            tv_product_count = view.findViewById(R.id.tv_product_count);
            tv_product_price = view.findViewById(R.id.tv_product_price);
            tv_already_refund_count = view.findViewById(R.id.tv_already_refund_count);
            tv_minus = view.findViewById(R.id.tv_minus);
            tv_number = view.findViewById(R.id.tv_number);
            tv_add = view.findViewById(R.id.tv_add);
        }

        /**
         * Rows slide in from the top as they scroll into view.
         */
        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
