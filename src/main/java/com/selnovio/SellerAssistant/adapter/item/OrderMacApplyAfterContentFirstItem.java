/*
 * Renders one purchased product in the after-sale request list: its image, name, unit price,
 * bought count and already-returned count, plus a minus/number/plus stepper for choosing how many
 * units to return. The chosen number lives on the OrderDetailsBean itself as choiceNumber, so it
 * survives rebinding and recycling. Each stepper tap updates that field, redraws the stepper
 * through setAddAndMinusState, and posts an OrderMacApplyAfterNeedRefundEvent with the new number
 * and the item id. The plus button stays enabled only while the choice is below the units not yet
 * returned.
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
import com.selnovio.SellerAssistant.model.OrderMacApplyAfterSaleNeedRefundModel;
import com.selnovio.SellerAssistant.model.ShopMachineOrderListNewBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * 售后申请第一个item(包括产品图片，名字等)
 *
 */

public class OrderMacApplyAfterContentFirstItem extends AbstractFlexibleItem<OrderMacApplyAfterContentFirstItem.LayoutViewHolder>{

    /**
     * Product line being edited; its choiceNumber field is the state shared between the stepper
     * buttons, the redraw helper and the posted events.
     */
    private ShopMachineOrderListNewBean.ItemsBean.OrderDetailsBean mOrderDetailsBean;

    /**
     * Chaining setter that stores the product line by reference, so stepper changes write into the
     * caller's bean.
     */
    public OrderMacApplyAfterContentFirstItem withOrderDetailsBean(ShopMachineOrderListNewBean.ItemsBean.OrderDetailsBean orderDetailsBean) {
        mOrderDetailsBean = orderDetailsBean;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_order_mac_apply_after_sale_fist_rv_view;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, OrderMacApplyAfterContentFirstItem.LayoutViewHolder holder, int position, List payloads) {
        // - 图片
        GlideUtil.getInstance().getImageDisplayer().displayRoundPhoto(holder.iv_product_pic.getContext(), holder.iv_product_pic, mOrderDetailsBean.getMiniImg(), 6);
        // - 名称
        String brand = StringUtil.isEmpty(mOrderDetailsBean.getGoodsBrand()) ? "" : mOrderDetailsBean.getGoodsBrand() + " ";
        // Parts are joined with single spaces and empty parts are skipped. For example, brand "A",
        // no name and spec "S" give "A S", and if all three are empty the text is "".
        String name = StringUtil.isEmpty(mOrderDetailsBean.getGoodsName()) ? "" : mOrderDetailsBean.getGoodsName() + " ";
        String spec = StringUtil.isEmpty(mOrderDetailsBean.getGoodsSpec()) ? "" : mOrderDetailsBean.getGoodsSpec();
        holder.tv_product_name.setText(brand + name + spec);
        //- 数量
        holder.tv_product_count.setText("" + mOrderDetailsBean.getCount());
        // - 价格
        holder.tv_product_price.setText("￥ " + mOrderDetailsBean.getPriceStr());

        // The already-returned label appears only when at least one unit was returned; otherwise
        // it is hidden, which also clears state left over from a recycled holder.
        if (mOrderDetailsBean.getReturnCount() > 0) {
            holder.tv_already_refund_count.setVisibility(View.VISIBLE);
            holder.tv_already_refund_count.setText("已退" + mOrderDetailsBean.getReturnCount() + "件");
        } else {
            holder.tv_already_refund_count.setVisibility(View.GONE);
        }

        // Units still open for return: for example, 5 bought and 2 already returned leave 3. The
        // value is captured once per bind and reused by both click lambdas.
        int orderOldRefundCount = mOrderDetailsBean.getReturnCount();
        int orderNewRefundCount = mOrderDetailsBean.getCount()-orderOldRefundCount;
        // Draws the stepper from the choice already stored on the bean, so a rebound row shows the
        // number picked earlier.
        setAddAndMinusState(orderNewRefundCount, holder.tv_minus, holder.tv_number, holder.tv_add);

        // Decrements without a lower-bound check. The minus view is INVISIBLE whenever the choice
        // is 0, and an invisible view does not receive taps, so the count cannot go below 0 from
        // this button.
        holder.tv_minus.setOnClickListener(v -> {
            // 减
            mOrderDetailsBean.setChoiceNumber(mOrderDetailsBean.getChoiceNumber() - 1);
            setAddAndMinusState(orderNewRefundCount, holder.tv_minus, holder.tv_number, holder.tv_add);
            OrderMacApplyAfterNeedRefundEvent.post(new OrderMacApplyAfterSaleNeedRefundModel(mOrderDetailsBean.getChoiceNumber(),mOrderDetailsBean.getItemId()));

        });

        // Increments, then redraws. The redraw disables plus once the choice reaches the open
        // count; for example, with 3 open units the choice can go 0, 1, 2, 3 and then plus is
        // disabled.
        holder.tv_add.setOnClickListener(v -> {
            // 加
            mOrderDetailsBean.setChoiceNumber(mOrderDetailsBean.getChoiceNumber() + 1);
            setAddAndMinusState(orderNewRefundCount, holder.tv_minus, holder.tv_number, holder.tv_add);
            OrderMacApplyAfterNeedRefundEvent.post(new OrderMacApplyAfterSaleNeedRefundModel(mOrderDetailsBean.getChoiceNumber(),mOrderDetailsBean.getItemId()));
        });



    }


    /**
     * Shows minus and the number only when at least one unit is chosen. INVISIBLE, unlike GONE,
     * keeps their layout space, so the plus button does not shift when the choice drops to 0.
     */
    private void setAddAndMinusState(int differNewOldCount, AppCompatTextView tv_minus, AppCompatTextView tv_number, AppCompatTextView tv_add) {
        if (mOrderDetailsBean.getChoiceNumber() > 0) {
            tv_minus.setVisibility(View.VISIBLE);
            tv_number.setVisibility(View.VISIBLE);
            tv_number.setText(mOrderDetailsBean.getChoiceNumber() + "");
        } else {
            tv_minus.setVisibility(View.INVISIBLE);
            tv_number.setVisibility(View.INVISIBLE);
        }

        // Enabled only while the choice is strictly below the open count; with nothing left to
        // return (open count 0) plus is disabled from the start.
        tv_add.setEnabled(mOrderDetailsBean.getChoiceNumber() < differNewOldCount);
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    /**
     * Caches the image, the text views and the three stepper views once per inflated row view.
     */
    public static class LayoutViewHolder extends FlexibleViewHolder {

        private AppCompatImageView iv_product_pic;
        private AppCompatTextView tv_product_name;
        private AppCompatTextView tv_product_count;
        private AppCompatTextView tv_product_price;
        private AppCompatTextView tv_already_refund_count;
        private AppCompatTextView tv_minus;
        private AppCompatTextView tv_number;
        private AppCompatTextView tv_add;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter,false);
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
         * Adds a slide-in-from-top animator for this row to the animations FlexibleAdapter plays
         * when the row scrolls in.
         */
        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
