/*
 * Renders the customer and order section of a proxy-refund detail as one list row. The detail
 * object is attached through the chained setter and read again on each bind. Each text field shows
 * -- when StringUtil.isEmpty reports its value empty, and the phone row is hidden when there is no
 * phone. Tapping the phone row posts an OrderAfterCallPhoneEvent carrying the number on the app's
 * event bus. The row itself never places the call.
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
import com.selnovio.SellerAssistant.model.AfterSaleGetProxyRefuntDetailResponseBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class OrderAfterCollectionCustomerBottomItem extends AbstractFlexibleItem<OrderAfterCollectionCustomerBottomItem.LayoutViewHolder> {
    private AfterSaleGetProxyRefuntDetailResponseBean mItemsBean;

    /**
     * Must be called before binding, because bindViewHolder dereferences the detail object on its
     * first line.
     */
    public OrderAfterCollectionCustomerBottomItem withMacReturnListBean(AfterSaleGetProxyRefuntDetailResponseBean itemsBean) {
        mItemsBean = itemsBean;
        return this;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, LayoutViewHolder holder, int position, List<Object> payloads) {
        // If the contact name is empty, the row shows --. Otherwise it shows the raw value. The
        // order, refund, time, doctor, hospital and salesman fields below follow the same pattern.
        holder.tv_customer_name.setText(StringUtil.isEmpty(mItemsBean.getContactName()) ? "--" : mItemsBean.getContactName());
        // Visibility is set in both branches because a recycled holder keeps whatever visibility
        // an earlier row left on it. Without the VISIBLE branch, a row with a phone could stay
        // hidden.
        if (StringUtil.isEmpty(mItemsBean.getContactPhone())) {
            holder.ll_customer_phone.setVisibility(View.GONE);
        } else {
            holder.ll_customer_phone.setVisibility(View.VISIBLE);
            holder.tv_customer_phone.setText(mItemsBean.getContactPhone());
        }
        // The listener is attached again on every bind and reads the phone from the detail object
        // at tap time. It is attached even when the row is GONE, where it cannot be tapped.
        holder.ll_customer_phone.setOnClickListener(v -> {
            EventBusHelper.postEvent(new OrderAfterCallPhoneEvent(mItemsBean.getContactPhone()));
        });
        holder.tv_order_no.setText(StringUtil.isEmpty(mItemsBean.getOrderNo()) ? "--" : mItemsBean.getOrderNo());
        holder.tv_after_no.setText(StringUtil.isEmpty(mItemsBean.getRefundNo()) ? "--" : mItemsBean.getRefundNo());
        // The creation time is shown exactly as the string the detail object holds, with no
        // formatting.
        holder.tv_apply_time.setText(StringUtil.isEmpty(mItemsBean.getCreatedTime()) ? "--" : mItemsBean.getCreatedTime());
        holder.tv_connect_name.setText(StringUtil.isEmpty(mItemsBean.getDoctorName()) ? "--" : mItemsBean.getDoctorName());
        holder.tv_hospital_name.setText(StringUtil.isEmpty(mItemsBean.getDoctorHos()) ? "--" : mItemsBean.getDoctorHos());
        holder.tv_connect_sell_man_name.setText(StringUtil.isEmpty(mItemsBean.getSalemanName()) ? "--" : mItemsBean.getSalemanName());
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_order_after_collection_customer_bottom_rv_view;
    }

    /**
     * Holds references to the nine views bound above, looked up once when the row is inflated.
     */
    public static class LayoutViewHolder extends FlexibleViewHolder {
        private AppCompatTextView tv_customer_name;
        private LinearLayout ll_customer_phone;
        private AppCompatTextView tv_customer_phone;
        private AppCompatTextView tv_hospital_name;
        private AppCompatTextView tv_order_no;
        private AppCompatTextView tv_after_no;
        private AppCompatTextView tv_apply_time;
        private AppCompatTextView tv_connect_name;
        private AppCompatTextView tv_connect_sell_man_name;
        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            tv_customer_name=view.findViewById(R.id.tv_customer_name);
            ll_customer_phone=view.findViewById(R.id.ll_customer_phone);
            tv_customer_phone=view.findViewById(R.id.tv_customer_phone);
            tv_hospital_name=view.findViewById(R.id.tv_hospital_name);
            tv_order_no=view.findViewById(R.id.tv_order_no);
            tv_after_no=view.findViewById(R.id.tv_after_no);
            tv_apply_time=view.findViewById(R.id.tv_apply_time);
            tv_connect_name=view.findViewById(R.id.tv_connect_name);
            tv_connect_sell_man_name=view.findViewById(R.id.tv_connect_sell_man_name);
        }


        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            // Rows slide in from the top during adapter scroll animations.
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }

    }
}
