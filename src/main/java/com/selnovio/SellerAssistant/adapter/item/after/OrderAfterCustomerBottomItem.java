/*
 * Renders the customer, hospital, machine and contact section of an after-sales return record as a
 * row in a FlexibleAdapter list. A caller stores the record with withMacReturnListBean. The
 * adapter then asks for the layout and builds a LayoutViewHolder that looks up every view once.
 * Finally it calls bindViewHolder to fill those views. Empty text fields show "--", and each of
 * the two phone rows is hidden when its number is empty. Tapping a visible phone row posts an
 * OrderAfterCallPhoneEvent carrying that number on the event bus, so placing the call is left to
 * whatever subscribes to that event.
 */
package com.selnovio.SellerAssistant.adapter.item.after;

import android.animation.Animator;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import com.app.library.eventbus.EventBusHelper;
import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.event.OrderAfterCallPhoneEvent;
import com.selnovio.SellerAssistant.model.MacReturnListNewBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class OrderAfterCustomerBottomItem extends AbstractFlexibleItem<OrderAfterCustomerBottomItem.LayoutViewHolder> {
    /**
     * The record this row is drawn from. bindViewHolder dereferences it without a null check, so
     * it must be set before the item is bound.
     */
    private MacReturnListNewBean.ItemsBean mItemsBean;

    /**
     * 刷新订单item数据
     */
    public OrderAfterCustomerBottomItem withMacReturnListBean(MacReturnListNewBean.ItemsBean itemsBean) {
        // Returns this so the call can be chained when the item is built. A later call replaces
        // the record, and the change shows on the next bind.
        mItemsBean = itemsBean;
        return this;
    }

    /**
     * Always returns false, so no instance compares equal to any object, itself included.
     */
    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_order_after_customer_bottom_rv_view;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(final FlexibleAdapter<IFlexible> adapter, final LayoutViewHolder holder, int position, List<Object>
            payloads) {
        // Every text field here uses the same fallback: a value that StringUtil.isEmpty reports as
        // empty is shown as "--".
        holder.tv_customer_name.setText(StringUtil.isEmpty(mItemsBean.getContactName()) ? "--" : mItemsBean.getContactName());
        // An empty phone hides the whole row instead of showing "--", so there is nothing to tap.
        // Both branches set visibility because a reused holder may still carry the previous row's
        // visibility.
        if (StringUtil.isEmpty(mItemsBean.getContactTel())) {
            holder.ll_customer_phone.setVisibility(View.GONE);
        } else {
            holder.ll_customer_phone.setVisibility(View.VISIBLE);
            holder.tv_customer_phone.setText(mItemsBean.getContactTel());
        }

        // The lambda reads the number from mItemsBean when tapped, not when bound, so it uses
        // whatever record this item holds at click time.
        holder.ll_customer_phone.setOnClickListener((View v) -> EventBusHelper.postEvent(new OrderAfterCallPhoneEvent(mItemsBean.getContactTel())));

        holder.tv_hospital_name.setText(StringUtil.isEmpty(mItemsBean.getHosName()) ? "--" : mItemsBean.getHosName());
        holder.tv_mac_location.setText(StringUtil.isEmpty(mItemsBean.getHosAddress()) ? "--" : mItemsBean.getHosAddress());
        // Joins the hospital name and the machine serial number, each with its own "--" fallback.
        // For example, an empty name and serial "A1" give "-- | A1".
        holder.tv_mac_name.setText((StringUtil.isEmpty(mItemsBean.getHosName()) ? "--" : mItemsBean.getHosName()) + " | " + (StringUtil.isEmpty(mItemsBean.getMachineSerialNumber
                ()) ? "--" : mItemsBean.getMachineSerialNumber()));
        holder.tv_order_no.setText(StringUtil.isEmpty(mItemsBean.getOrderNo()) ? "--" : mItemsBean.getOrderNo());
        holder.tv_after_no.setText(StringUtil.isEmpty(mItemsBean.getRefundNo()) ? "--" : mItemsBean.getRefundNo());
        holder.tv_apply_time.setText(StringUtil.isEmpty(mItemsBean.getCreatedTime()) ? "--" : mItemsBean.getCreatedTime());
        holder.tv_admin_name.setText(StringUtil.isEmpty(mItemsBean.getAdminName()) ? "--" : mItemsBean.getAdminName());
        // Applies the same hide-or-show rule as the customer phone, this time to the admin phone
        // row.
        if (StringUtil.isEmpty(mItemsBean.getAdminPhone())) {
            holder.ll_admin_phone.setVisibility(View.GONE);
        } else {
            holder.ll_admin_phone.setVisibility(View.VISIBLE);
            holder.tv_admin_phone.setText(mItemsBean.getAdminPhone());
        }

        // Posts the admin number in the same way. A hidden row cannot be tapped, so an empty
        // number is not posted from a hidden row.
        holder.ll_admin_phone.setOnClickListener((View v) -> EventBusHelper.postEvent(new OrderAfterCallPhoneEvent(mItemsBean.getAdminPhone())));

        holder.tv_connect_name.setText(StringUtil.isEmpty(mItemsBean.getDoctorName()) ? "--" : mItemsBean.getDoctorName());
        holder.tv_connect_sell_man_name.setText(StringUtil.isEmpty(mItemsBean.getSalemanName()) ? "--" : mItemsBean.getSalemanName());
    }

    /**
     * Keeps direct references to the row's views, found once per inflated view, so rebinding does
     * no lookups.
     */
    public static class LayoutViewHolder extends FlexibleViewHolder {

        private AppCompatTextView tv_customer_name;
        private LinearLayout ll_customer_phone;
        private AppCompatTextView tv_customer_phone;
        private AppCompatTextView tv_hospital_name;
        private AppCompatTextView tv_mac_location;
        private AppCompatTextView tv_mac_name;
        private AppCompatTextView tv_order_no;
        private AppCompatTextView tv_after_no;
        private AppCompatTextView tv_apply_time;
        private AppCompatTextView tv_admin_name;
        private LinearLayout ll_admin_phone;
        private AppCompatTextView tv_admin_phone;
        private AppCompatTextView tv_connect_name;
        private AppCompatTextView tv_connect_sell_man_name;


        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            tv_customer_name = view.findViewById(R.id.tv_customer_name);
            ll_customer_phone = view.findViewById(R.id.ll_customer_phone);
            tv_customer_phone = view.findViewById(R.id.tv_customer_phone);
            tv_hospital_name = view.findViewById(R.id.tv_hospital_name);
            tv_mac_location = view.findViewById(R.id.tv_mac_location);
            tv_mac_name = view.findViewById(R.id.tv_mac_name);
            tv_order_no = view.findViewById(R.id.tv_order_no);
            tv_after_no = view.findViewById(R.id.tv_after_no);
            tv_apply_time = view.findViewById(R.id.tv_apply_time);
            tv_admin_name = view.findViewById(R.id.tv_admin_name);
            ll_admin_phone = view.findViewById(R.id.ll_admin_phone);
            tv_admin_phone = view.findViewById(R.id.tv_admin_phone);
            tv_connect_name = view.findViewById(R.id.tv_connect_name);
            tv_connect_sell_man_name = view.findViewById(R.id.tv_connect_sell_man_name);
        }

        /**
         * Rows slide in from the top when the adapter runs scroll animations; position and
         * direction are ignored.
         */
        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
