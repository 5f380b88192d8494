/*
 * Renders the header of an order in a FlexibleAdapter list: hospital, order number, salesperson
 * and doctor. Empty values are shown as "--". A relation button appears only for orders without a
 * linked doctor in status 2 or 3. Tapping it builds an OrderNewEntity from the order's ids and
 * opens SearchRelationNewActivity from the activity passed to withMacineOrderInfo, which must be
 * called before the item is bound.
 */
package com.selnovio.SellerAssistant.adapter.item;

import android.animation.Animator;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import com.app.base.BaseActivity;
import com.app.library.utils.StringUtil;
import com.app.library.widget.ShapeButton;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.ShopMachineOrderListNewBean;
import com.selnovio.business.search.model.entity.OrderNewEntity;
import com.selnovio.business.search.view.SearchRelationNewActivity;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class OrderDetailHeaderItem extends AbstractFlexibleItem<OrderDetailHeaderItem.LayoutViewHolder> {
    /**
     * Activity used only as the launching context for the relation screen; the item keeps a
     * reference to it for as long as the item lives.
     */
    private BaseActivity mBaseActivity;
    private ShopMachineOrderListNewBean.ItemsBean mMacineOrderInfo;

    /**
     * Sets both the launching activity and the order in one call and returns this for chaining;
     * both are read later, without null checks, in bind and click handling.
     */
    public OrderDetailHeaderItem withMacineOrderInfo(BaseActivity baseActivity, ShopMachineOrderListNewBean.ItemsBean macineOrderInfo) {
        mBaseActivity = baseActivity;
        mMacineOrderInfo = macineOrderInfo;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_order_box_header_new_rv_view;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, OrderDetailHeaderItem.LayoutViewHolder holder, int position, List payloads) {

        // Hospital, salesperson and doctor fall back to "--" when empty, but the order number is
        // shown exactly as the bean returns it.
        holder.mTvHosName.setText(StringUtil.isEmpty(mMacineOrderInfo.getHosName()) ? "--" : mMacineOrderInfo.getHosName());
        holder.mTvOrderNo.setText(mMacineOrderInfo.getOrderNo());
        holder.mTvSalemanName.setText(StringUtil.isEmpty(mMacineOrderInfo.getSalemanName()) ? "--" : mMacineOrderInfo.getSalemanName());
        holder.mTvDoctorName.setText(StringUtil.isEmpty(mMacineOrderInfo.getDoctorName()) ? "--" : mMacineOrderInfo.getDoctorName());
        // Both conditions must hold. For example, status 3 with an empty doctor id shows the
        // button, while status 3 with a doctor id, or status 1 without one, hides it.
        if (StringUtil.isEmpty(mMacineOrderInfo.getDoctorId()) && (mMacineOrderInfo.getOrderStatus()==2||mMacineOrderInfo.getOrderStatus()==3)){
            holder.tv_relation.setVisibility(View.VISIBLE);
        }else{
            holder.tv_relation.setVisibility(View.GONE);
        }
        // The entity is filled at click time from the currently attached order, carrying the order
        // id, order number and business id to the relation search screen.
        holder.tv_relation.setOnClickListener(view -> {
            OrderNewEntity orderNewEntity = new OrderNewEntity();
            orderNewEntity.orderId = mMacineOrderInfo.getOrderId();
            orderNewEntity.orderNo = mMacineOrderInfo.getOrderNo();
            orderNewEntity.businessId = mMacineOrderInfo.getBusinessId();

            SearchRelationNewActivity.openActivity(mBaseActivity,orderNewEntity);
        });
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    /**
     * Caches the header's text views and the relation button once per inflated view.
     */
    public static class LayoutViewHolder extends FlexibleViewHolder {
        //订单号
        private AppCompatTextView mTvOrderNo;
        //销售
        private AppCompatTextView mTvSalemanName;
        //医生
        private AppCompatTextView mTvDoctorName;
        //所属医院
        private AppCompatTextView mTvHosName;
        private LinearLayout mLlContent;
        //去关联
        private ShapeButton tv_relation;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter,false);

            mTvOrderNo = view.findViewById(R.id.tv_order_no);
            mTvSalemanName = view.findViewById(R.id.tv_saleman_name);
            mTvDoctorName = view.findViewById(R.id.tv_doctor_name);
            mTvHosName = view.findViewById(R.id.tv_hos_name);
            mLlContent = view.findViewById(R.id.ll_content);
            tv_relation = view.findViewById(R.id.tv_relation);
        }

        /**
         * Adds a slide-in-from-top animator for this row to the animations the adapter runs on
         * scroll.
         */
        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
