/*
 * Renders the closing row of an order in a FlexibleAdapter list: the total unit count, the paid
 * amount and an after-sale button. The order bean is attached with withMacineOrderInfo, and a
 * click listener can be attached with setupOrderDetailFooterItemListener. On each bind the count
 * is summed from the order's item lines. The button is shown only for one order status, and its
 * clicks are forwarded to the listener with the order's machine id and order id.
 */
package com.selnovio.SellerAssistant.adapter.item;

import android.animation.Animator;
import android.view.View;
import android.widget.TextView;

import com.app.library.widget.ShapeButton;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.ShopMachineOrderListNewBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.lang.ref.WeakReference;
import java.util.List;

public class OrderDetailFooterItem extends AbstractFlexibleItem<OrderDetailFooterItem.LayoutViewHolder>{

    /**
     * Order shown by this row; it must be set before binding, since bindViewHolder reads it
     * without checking for null.
     */
    private ShopMachineOrderListNewBean.ItemsBean mMacineOrderInfo;

    public OrderDetailFooterItem withMacineOrderInfo(ShopMachineOrderListNewBean.ItemsBean macineOrderInfo) {
        mMacineOrderInfo = macineOrderInfo;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_order_detail_footer_rv_view;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, OrderDetailFooterItem.LayoutViewHolder holder, int position, List payloads) {
        // Counts units, not lines: for example, two item lines with counts 2 and 3 give 5. An
        // empty list gives 0, and getItemInfos must return a list, because the for-each loop
        // throws on null.
        int orderNum = 0;
        List<ShopMachineOrderListNewBean.ItemsBean.OrderDetailsBean> order_details = mMacineOrderInfo.getItemInfos();
        for (ShopMachineOrderListNewBean.ItemsBean.OrderDetailsBean details:order_details) {
            orderNum += details.getCount();
        }
        holder.tv_order_count.setText("共" + orderNum + "件商品");

        // The paid amount comes as a preformatted string and is shown as-is, with no currency sign
        // added here.
        holder.tv_order_price.setText(mMacineOrderInfo.getPayAmountStr());

        // The after-sale button is visible only when the order status equals 3. Both branches set
        // visibility because a recycled holder may keep the state of another order.
        if (mMacineOrderInfo.getOrderStatus() == 3) {
            holder.sb_apply_after_sale.setVisibility(View.VISIBLE);
        } else {
            holder.sb_apply_after_sale.setVisibility(View.GONE);
        }

        // The listener is attached again on every bind, so a recycled holder reports the order it
        // currently shows. itemListener is read at click time, so a listener set after binding
        // still receives the click. A null listener makes the click do nothing.
        holder.sb_apply_after_sale.setOnClickListener(v -> {
            if (itemListener != null) itemListener.onClick(mMacineOrderInfo.getMachineId(), mMacineOrderInfo.getOrderId());
        });
    }
    private OrderDetailFooterItemListener itemListener;

    /**
     * Keeps whatever the WeakReference returns at this moment in a plain field. Passing null
     * leaves the after-sale click with no effect.
     */
    public void setupOrderDetailFooterItemListener(OrderDetailFooterItemListener itemListener) {
        WeakReference<OrderDetailFooterItemListener> weakInstance = new WeakReference<>(itemListener);
        this.itemListener = weakInstance.get();
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    /**
     * Holds the count text, the price text and the after-sale button, looked up once per inflated
     * view.
     */
    public static class LayoutViewHolder extends FlexibleViewHolder {

        private TextView tv_order_count;
        private TextView tv_order_price;
        private ShapeButton sb_apply_after_sale;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter,false);
            tv_order_count = view.findViewById(R.id.tv_order_count);
            tv_order_price = view.findViewById(R.id.tv_order_price);
            sb_apply_after_sale = view.findViewById(R.id.sb_apply_after_sale);
        }

        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }

    /**
     * Callback for the after-sale button; onClick receives the machine id first and the order id
     * second.
     */
    public interface OrderDetailFooterItemListener{
        /**
         * @param uuid 服务站id
         * @param orderId 订单id
         */
        void onClick(String uuid, String orderId);
    }
}
