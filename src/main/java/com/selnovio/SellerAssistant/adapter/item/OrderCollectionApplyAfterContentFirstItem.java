/*
 * Product row on the after-sale application screen, where the user picks how many units of each
 * product to claim. It shows the product, how many units have already been returned, and a minus,
 * number and plus stepper. The chosen count lives in the product bean itself, so it survives
 * rebinding, and every change posts an event carrying that count and the item id for the screen to
 * collect. The stepper's ceiling is units ordered minus units already returned.
 */
package com.selnovio.SellerAssistant.adapter.item;

import android.animation.Animator;
import android.support.annotation.NonNull;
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

/**
 * 收款/售后申请的商品列表条目
 */

public class OrderCollectionApplyAfterContentFirstItem extends AbstractFlexibleItem<OrderCollectionApplyAfterContentFirstItem.LayoutViewHolder> {

    //具体每条商品的信息
    private OrderGetAgentSalemanProxyOrderDetailResponseBean.Item mOrderDetailsBean;

    public OrderCollectionApplyAfterContentFirstItem() {
    }

    /**
     * Returns this for chaining; the bean is shared, so the counts chosen here are written back
     * into it.
     */
    public OrderCollectionApplyAfterContentFirstItem withOrderDetailsBean(OrderGetAgentSalemanProxyOrderDetailResponseBean.Item orderDetailsBean) {
        mOrderDetailsBean = orderDetailsBean;
        return this;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, LayoutViewHolder holder, int position, List payloads) {

        //图片
        GlideUtil.getInstance().getImageDisplayer()
                .displayRoundPhoto(holder.iv_product_pic.getContext()
                        , holder.iv_product_pic
                        , mOrderDetailsBean.getGoodsImg()
                        , 6);
        //商品名称
        String goodBrand = StringUtil.isEmpty(mOrderDetailsBean.getGoodsBrand()) ? "" : mOrderDetailsBean.getGoodsBrand() + " ";
        String goodName = StringUtil.isEmpty(mOrderDetailsBean.getGoodsName()) ? "" : mOrderDetailsBean.getGoodsName() + " ";
        String goodClass = StringUtil.isEmpty(mOrderDetailsBean.getGoodsSpec()) ? "" : mOrderDetailsBean.getGoodsSpec();
        holder.tv_product_name.setText(goodBrand + goodName + goodClass);

        //数量
        holder.tv_product_count.setText(mOrderDetailsBean.getGoodsNumber() + "");
        //价格
        holder.tv_product_price.setText("￥ " + mOrderDetailsBean.getPriceStr());

        //已退货数量
        if (mOrderDetailsBean.getReturnCount() > 0) {
            holder.tv_already_refund_count.setVisibility(View.VISIBLE);
            holder.tv_already_refund_count.setText("已退" + mOrderDetailsBean.getReturnCount() + "件");
        } else {
            holder.tv_already_refund_count.setVisibility(View.GONE);
        }

        //已退货数量
        int canChooseMaxCount = mOrderDetailsBean.getReturnCount();

        //申请能退的最大值
        int maxOrderCount = mOrderDetailsBean.getGoodsNumber() - canChooseMaxCount;

        // Applies the stepper state once on bind so a recycled view reflects this bean's stored
        // choice.
        setAddAndMinusState(maxOrderCount, holder.tv_minus, holder.tv_number, holder.tv_add);

        //点击减 首先赋值当前值 然后刷新view
        holder.tv_minus.setOnClickListener((view) -> {
            // The minus button is only visible while the choice is above zero, so through the
            // stepper the count does not drop below zero.
            mOrderDetailsBean.setChoiceNumber(mOrderDetailsBean.getChoiceNumber() - 1);
            setAddAndMinusState(maxOrderCount, holder.tv_minus, holder.tv_number, holder.tv_add);

            // The event is posted after the views update and carries the new total for this item,
            // not the change.
            OrderMacApplyAfterNeedRefundEvent.post(new
                    OrderMacApplyAfterSaleNeedRefundModel(mOrderDetailsBean.getChoiceNumber(), mOrderDetailsBean.getItemId()));
        });

        //点击加
        holder.tv_add.setOnClickListener((view) -> {
            // Plus is disabled once the choice reaches the ceiling, which keeps the count at or
            // below maxOrderCount.
            mOrderDetailsBean.setChoiceNumber(mOrderDetailsBean.getChoiceNumber() + 1);
            setAddAndMinusState(maxOrderCount, holder.tv_minus, holder.tv_number, holder.tv_add);

            OrderMacApplyAfterNeedRefundEvent.post(new
                    OrderMacApplyAfterSaleNeedRefundModel(mOrderDetailsBean.getChoiceNumber(), mOrderDetailsBean.getItemId()));
        });

    }

    //设置加号与减号状态
    private void setAddAndMinusState(int maxOrderCount, AppCompatTextView tv_minus, AppCompatTextView tv_number, AppCompatTextView tv_add) {
        //选择的数量大于0时才显示减号和数量
        if (mOrderDetailsBean.getChoiceNumber() > 0) {
            tv_minus.setVisibility(View.VISIBLE);
            tv_number.setVisibility(View.VISIBLE);
            // The number text is refreshed only while visible; at zero it keeps its last value but
            // cannot be seen.
            tv_number.setText(mOrderDetailsBean.getChoiceNumber() + "");
        } else {
            tv_minus.setVisibility(View.INVISIBLE);
            tv_number.setVisibility(View.INVISIBLE);
        }

        //最多只能选择能退的数量
        if (mOrderDetailsBean.getChoiceNumber() < maxOrderCount) {
            tv_add.setEnabled(true);
        } else {
            tv_add.setEnabled(false);
        }
    }

    @Override
    public boolean equals(Object o) {
        // Returns false for every argument, so no two rows compare equal.
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_order_mac_apply_after_sale_fist_rv_view;
    }

    /**
     * 创建此项的ViewHolder。
     */
    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        //此视图将是adapter.onCreateViewHolder(viewType)中
        //ViewHolder构造函数(View, FlexibleAdapter)的有效输入
        return new LayoutViewHolder(view, adapter);
    }

    public static class LayoutViewHolder extends FlexibleViewHolder {

        private AppCompatImageView iv_product_pic;
        private AppCompatTextView tv_product_name;
        private AppCompatTextView tv_product_count;
        private AppCompatTextView tv_product_price;
        private AppCompatTextView tv_already_refund_count;


        /**
         * Stepper views, driven by setAddAndMinusState on bind and on each tap.
         */
        private AppCompatTextView tv_minus;
        private AppCompatTextView tv_number;
        private AppCompatTextView tv_add;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, false/*True for sticky head*/);

            iv_product_pic = view.findViewById(R.id.iv_product_pic);
            tv_product_name = view.findViewById(R.id.tv_product_name);
            tv_product_count = view.findViewById(R.id.tv_product_count);
            tv_product_price = view.findViewById(R.id.tv_product_price);
            tv_already_refund_count = view.findViewById(R.id.tv_already_refund_count);
            tv_minus = view.findViewById(R.id.tv_minus);
            tv_number = view.findViewById(R.id.tv_number);
            tv_add = view.findViewById(R.id.tv_add);
        }

        @Override
        public void scrollAnimators(@NonNull List<Animator> animators, int position, boolean isForward) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
