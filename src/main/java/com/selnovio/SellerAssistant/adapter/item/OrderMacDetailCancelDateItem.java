/*
 * Row of the machine order detail that offers cancel and transfer buttons for one order. Both
 * buttons hand the order given to withMacineOrderInfo to an OrderCancelInterface supplied through
 * setupOrderCancelInterface, and each tap checks that a handler is set before calling it.
 */
package com.selnovio.SellerAssistant.adapter.item;

import android.animation.Animator;
import android.view.View;

import com.app.library.widget.ShapeButton;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.ShopMachineOrderListNewBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class OrderMacDetailCancelDateItem extends AbstractFlexibleItem<OrderMacDetailCancelDateItem.LayoutViewHolder> {

    /**
     * Order passed back to the handler; stays null if withMacineOrderInfo was never called.
     */
    private ShopMachineOrderListNewBean.ItemsBean mMacineOrderInfo;

    public OrderMacDetailCancelDateItem withMacineOrderInfo(ShopMachineOrderListNewBean.ItemsBean macineInfo) {
        mMacineOrderInfo = macineInfo;
        return this;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_order_box_mac_detail_cancel_rv_view;
    }

    /**
     * Caller-supplied handler, null-checked on each tap.
     */
    private OrderCancelInterface orderCancelInterface;

    public void setupOrderCancelInterface(OrderCancelInterface orderCancelInterface) {
        this.orderCancelInterface = orderCancelInterface;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, LayoutViewHolder holder, int position, List payloads) {
        // Listeners are reattached on every bind, so they always reference this item's order and
        // current handler.
        holder.sb_cancel.setOnClickListener(view -> {
            if (orderCancelInterface != null) {
                orderCancelInterface.cancel(mMacineOrderInfo);
            }
        });

        holder.sb_transfer.setOnClickListener(view -> {
            if (orderCancelInterface != null) {
                orderCancelInterface.transfer(mMacineOrderInfo);
            }
            StringBuilder tip = new StringBuilder();
            tip.append("您是否已经开柜门将商品拿给了顾客？确认后订单将转为【已取货】！\n\n");
            tip.append("请遵循以下取货位置，避免盘点有误：\n\n");
        });

    }

    /**
     * Callback receiving the order for each button: cancel for the cancel button, transfer for the
     * transfer button.
     */
    public interface OrderCancelInterface {
        void cancel(ShopMachineOrderListNewBean.ItemsBean macineInfo);

        void transfer(ShopMachineOrderListNewBean.ItemsBean macineInfo);
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    public static class LayoutViewHolder extends FlexibleViewHolder {

        private ShapeButton sb_cancel;
        private ShapeButton sb_transfer;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, false);
            sb_cancel = view.findViewById(R.id.sb_cancel);
            sb_transfer = view.findViewById(R.id.sb_transfer);
        }

        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            // Rows slide in from the top as they scroll into view.
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
