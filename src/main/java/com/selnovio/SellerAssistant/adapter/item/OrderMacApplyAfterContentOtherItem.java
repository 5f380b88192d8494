/*
 * Binds one order line of a machine order into a row of the after-sale application list:
 * thumbnail, a combined brand/name/spec title, ordered count, price, and a stepper for choosing
 * how many units to refund. The chosen number is stored on the order detail bean itself, so it
 * survives rebinding, and setAddAndMinusState reads it back to decide which stepper controls show.
 * Each plus or minus click changes that number, redraws the stepper and posts an
 * OrderMacApplyAfterNeedRefundEvent carrying the new number and the line's item id.
 * withOrderDetailsBean must be called before the item is bound, because every bind reads the bean.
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

public class OrderMacApplyAfterContentOtherItem extends AbstractFlexibleItem<OrderMacApplyAfterContentOtherItem.LayoutViewHolder> {

    /**
     * Order line shown by this row; it also holds the chosen refund count, which the stepper
     * clicks change in place.
     */
    private ShopMachineOrderListNewBean.ItemsBean.OrderDetailsBean mOrderDetailsBean;

    public OrderMacApplyAfterContentOtherItem withOrderDetailsBean(ShopMachineOrderListNewBean.ItemsBean.OrderDetailsBean mOrderRowsBean) {
        mOrderDetailsBean = mOrderRowsBean;
        return this;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_order_mac_apply_after_sale_other_rv_view;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, LayoutViewHolder holder, int position, List payloads) {
        // Loads the bean's mini image into the thumbnail with rounded corners through the shared
        // Glide helper.
        GlideUtil.getInstance().getImageDisplayer()
                .displayRoundPhoto(
                        holder.iv_product_pic.getContext(),
                        holder.iv_product_pic,
                        mOrderDetailsBean.getMiniImg(),
                        6
                );

        // Each empty part is dropped together with its trailing space, so brand "A", an empty name
        // and spec "500ml" give "A 500ml".
        String brand = StringUtil.isEmpty(mOrderDetailsBean.getGoodsBrand()) ? "" : mOrderDetailsBean.getGoodsBrand() + " ";
        String name = StringUtil.isEmpty(mOrderDetailsBean.getGoodsName()) ? "" : mOrderDetailsBean.getGoodsName() + " ";
        String specs = StringUtil.isEmpty(mOrderDetailsBean.getGoodsSpec()) ? "" : mOrderDetailsBean.getGoodsSpec();
        holder.tv_product_name.setText(brand + name + specs);

        // Appending "" turns the int into text; setText(int) would instead look up a string
        // resource id.
        holder.tv_product_count.setText(mOrderDetailsBean.getCount() + "");
        holder.tv_product_price.setText("￥ " + mOrderDetailsBean.getPriceStr());

        // A line with nothing returned hides the label; with 2 returned it reads 已退2件.
        if (mOrderDetailsBean.getReturnCount() <= 0) {
            holder.tv_already_refund_count.setVisibility(View.GONE);
        } else {
            holder.tv_already_refund_count.setVisibility(View.VISIBLE);
            holder.tv_already_refund_count.setText("已退" + mOrderDetailsBean.getReturnCount() + "件");
        }

        final int returnCount = mOrderDetailsBean.getReturnCount();
        // Units still open for refund; for example a count of 5 with 2 already returned leaves 3,
        // which caps the stepper.
        final int remainCount = mOrderDetailsBean.getCount() - returnCount;

        setAddAndMinusState(remainCount, holder.tv_minus, holder.tv_number, holder.tv_add);

        // The lambdas capture remainCount from this bind, so a later rebind installs new listeners
        // with the limit recomputed from the bean.
        holder.tv_minus.setOnClickListener(view -> {
            // Steps the chosen number down by one, redraws the stepper, then broadcasts the new
            // total for this item id.
            mOrderDetailsBean.setChoiceNumber(mOrderDetailsBean.getChoiceNumber() - 1);
            setAddAndMinusState(remainCount, holder.tv_minus, holder.tv_number, holder.tv_add);
            OrderMacApplyAfterNeedRefundEvent.post(new OrderMacApplyAfterSaleNeedRefundModel(mOrderDetailsBean.getChoiceNumber(), mOrderDetailsBean.getItemId()));
        });

        holder.tv_add.setOnClickListener(view -> {
            // Steps the chosen number up by one; the plus button is disabled once the choice
            // reaches remainCount, which stops further increments.
            mOrderDetailsBean.setChoiceNumber(mOrderDetailsBean.getChoiceNumber()+ 1);
            setAddAndMinusState(remainCount, holder.tv_minus, holder.tv_number, holder.tv_add);
            OrderMacApplyAfterNeedRefundEvent.post(new OrderMacApplyAfterSaleNeedRefundModel(mOrderDetailsBean.getChoiceNumber(), mOrderDetailsBean.getItemId()));
        });
    }

    /**
     * Minus and the number show only once at least one unit is chosen; plus is enabled only while
     * the choice is below remainCount, so with remainCount 3 and a choice of 3 plus is disabled
     * while minus stays visible.
     */
    private void setAddAndMinusState(int remainCount, AppCompatTextView tv_minus, AppCompatTextView tv_number, AppCompatTextView tv_add) {
        if (mOrderDetailsBean.getChoiceNumber() <= 0) {
            tv_minus.setVisibility(View.INVISIBLE);
            tv_number.setVisibility(View.INVISIBLE);
        } else {
            tv_minus.setVisibility(View.VISIBLE);
            tv_number.setVisibility(View.VISIBLE);
            tv_number.setText(mOrderDetailsBean.getChoiceNumber() + "");
        }

        tv_add.setEnabled(mOrderDetailsBean.getChoiceNumber() < remainCount);
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    public static class LayoutViewHolder extends FlexibleViewHolder {

        private AppCompatImageView iv_product_pic; // 商品图片
        private AppCompatTextView tv_product_name;
        private AppCompatTextView tv_product_count;
        private AppCompatTextView tv_product_price;
        private AppCompatTextView tv_already_refund_count;

        private AppCompatTextView tv_minus;
        private AppCompatTextView tv_number;
        private AppCompatTextView tv_add;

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

        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            // Rows slide in from the top as they scroll into view.
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
