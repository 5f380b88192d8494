/*
 * Closing row of an order card: it totals the item quantities, shows the paid amount, reveals a
 * failure block for orders flagged as exceptions, and opens the order detail when tapped. All
 * values come from a single order bean set through the chained setter, which must be called before
 * binding.
 */
package com.selnovio.SellerAssistant.adapter.item;

import android.animation.Animator;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.OrderMacDetailActivity;
import com.selnovio.SellerAssistant.model.ShopMachineOrderListNewBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * 主订单底部条目
 */
public class OrderBoxFooterItem extends AbstractFlexibleItem<OrderBoxFooterItem.LayoutViewHolder> {

    /**
     * The whole order; binding iterates its product list and reads its totals and flags.
     */
    private ShopMachineOrderListNewBean.ItemsBean mItemsBean;

    public OrderBoxFooterItem() {
    }

    /**
     * Returns this for chaining; the parameter is the order bean despite its name.
     */
    public OrderBoxFooterItem withShopMachineOrderListBean(ShopMachineOrderListNewBean.ItemsBean membersBean) {
        mItemsBean = membersBean;
        return this;
    }

    /**
     *
     * 核心方法
     *
     * @param adapter  灵活的适配器
     * @param holder   与bindViewHolder方法结合使用的ViewHolder
     * @param position 此项的位置
     * @param payloads 此参数来源于扩展方法
     */
    @Override
    public void bindViewHolder(FlexibleAdapter adapter, LayoutViewHolder holder, int position, List payloads) {

        //商品总数
        int count = 0;
        // Sums units across all product lines, e.g. lines with counts 2 and 3 give "共5件商品"; an
        // empty list gives 0.
        for (ShopMachineOrderListNewBean.ItemsBean.OrderDetailsBean bean : mItemsBean.getItemInfos()) {
            count += bean.getCount();
        }
        holder.tv_order_count.setText("共" + count + "件商品");

        // The paid amount is shown as the bean formats it, without a currency prefix added here.
        holder.tv_order_price.setText(mItemsBean.getPayAmountStr());

        // Visibility is set in both branches so a recycled view never keeps the failure block from
        // a previous order.
        if (mItemsBean.isException()) {
            holder.ll_fail_container.setVisibility(View.VISIBLE);
        } else {
            holder.ll_fail_container.setVisibility(View.GONE);

        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderMacDetailActivity.open(view.getContext(), mItemsBean.getOrderId());
            }
        });
    }

    @Override
    public boolean equals(Object o) {
        // Returns false for every argument, so no two rows compare equal.
        return false;
    }

    /**
     * 指向其资源的任何布局ID。
     */
    @Override
    public int getLayoutRes() {

        return R.layout.item_order_box_footer_new_rv_view;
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

        private TextView tv_order_count;//商品总数
        private TextView tv_order_price;//支付金额
        /**
         * Container shown only for orders flagged as exceptions.
         */
        private LinearLayout ll_fail_container;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, false/*True for sticky head*/);
            tv_order_count = view.findViewById(R.id.tv_order_count);
            ll_fail_container = view.findViewById(R.id.ll_fail_container);
            tv_order_price = view.findViewById(R.id.tv_order_price);
        }

        @Override
        public void scrollAnimators(@NonNull List<Animator> animators, int position, boolean isForward) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
