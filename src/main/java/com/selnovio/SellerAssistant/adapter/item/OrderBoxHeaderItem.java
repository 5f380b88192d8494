/*
 * Top row of an order card: store, order number, salesperson and doctor, with "--" for empty
 * names. Tapping the content area opens the order detail. A relation button appears only when the
 * order has no doctor and its status is 2 or 3; it packs the order id, number and business id into
 * an entity and opens the relation search screen. That screen is started from the activity passed
 * to the setter, or, when none was given, from the view's context, which must then be a
 * BaseActivity.
 */
package com.selnovio.SellerAssistant.adapter.item;

import android.animation.Animator;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import com.app.base.BaseActivity;
import com.app.library.utils.StringUtil;
import com.app.library.widget.ShapeButton;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.OrderMacDetailActivity;
import com.selnovio.SellerAssistant.model.ShopMachineOrderListNewBean;
import com.selnovio.business.search.model.entity.OrderNewEntity;
import com.selnovio.business.search.view.SearchRelationNewActivity;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * 主订单header
 */

public class OrderBoxHeaderItem extends AbstractFlexibleItem<OrderBoxHeaderItem.LayoutViewHolder> {

    private ShopMachineOrderListNewBean.ItemsBean mItemsBean;
    /**
     * Activity used to open the relation screen; it stays null when the item is built with either
     * constructor instead of the setter.
     */
    private BaseActivity mBaseActivity;

    public OrderBoxHeaderItem() {
    }

    /**
     * A header for this order; the relation screen is then opened from the row's own activity.
     */
    public OrderBoxHeaderItem(ShopMachineOrderListNewBean.ItemsBean itemsBean) {
        mItemsBean = itemsBean;
    }

    /**
     * Returns this for chaining; sets both the host activity and the order bean.
     */
    public OrderBoxHeaderItem withShopMachineOrderListBean(BaseActivity activity,ShopMachineOrderListNewBean.ItemsBean membersBean) {
        mBaseActivity = activity;
        mItemsBean = membersBean;
        return this;
    }

    public ShopMachineOrderListNewBean.ItemsBean getmItemsBean() {
        return mItemsBean;
    }

    @Override
    public boolean equals(Object o) {
        // Two headers count as equal when their orders share the same order id, regardless of the
        // activity each holds.
        if (o instanceof OrderBoxHeaderItem) {
            return ((OrderBoxHeaderItem) o).getmItemsBean().getOrderId().equals(getmItemsBean().getOrderId());
        }
        return false;
    }

    /**
     * 核心方法:设置内容
     *
     * @param adapter  灵活的适配器
     * @param holder   与bindViewHolder性质对应的ViewHolder
     * @param position 此项的位置
     * @param payloads 此参数来源于扩展方法
     */
    @Override
    public void bindViewHolder(FlexibleAdapter adapter, LayoutViewHolder holder, int position, List payloads) {

        //门店名称
        holder.mTvHosName.setText(StringUtil.isEmpty(mItemsBean.getHosName()) ? "--" : mItemsBean.getHosName());
        // The order number is shown as given, with no "--" fallback unlike the name fields.
        holder.mTvOrderNo.setText(mItemsBean.getOrderNo());
        holder.mTvSalemanName.setText(StringUtil.isEmpty(mItemsBean.getSalemanName()) ? "--" : mItemsBean.getSalemanName());
        holder.mTvDoctorName.setText(!StringUtil.isEmpty(mItemsBean.getDoctorName()) ? mItemsBean.getDoctorName() : "--");
        // Only the content area opens the detail, not the whole row, so the relation button keeps
        // its own click.
        holder.mLlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderMacDetailActivity.open(view.getContext(), mItemsBean.getOrderId());
            }
        });
        //未关联医生且订单状态为2或3时显示关联按钮
        if (StringUtil.isEmpty(mItemsBean.getDoctorId()) && (mItemsBean.getOrderStatus() == 2||mItemsBean.getOrderStatus() == 3)) {
        // E.g. status 2 with an empty doctor id shows the button; status 2 with a doctor id, or
        // status 1 without one, hides it.
        holder.tv_relation.setVisibility(View.VISIBLE);
        } else {
            holder.tv_relation.setVisibility(View.GONE);
        }
        // The listener is attached even when the button is hidden; it only fires while the button
        // is visible.
        holder.tv_relation.setOnClickListener(view -> {
            OrderNewEntity orderEntity = new OrderNewEntity();
            orderEntity.orderId = mItemsBean.getOrderId();
            orderEntity.orderNo = mItemsBean.getOrderNo();
            orderEntity.businessId = mItemsBean.getBusinessId();
            // The fallback cast throws ClassCastException if the row's context is not a
            // BaseActivity.
            SearchRelationNewActivity.openActivity(mBaseActivity != null ? mBaseActivity : (BaseActivity) view.getContext(), orderEntity);
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_order_box_header_new_rv_view;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        //此视图将是adapter.onCreateViewHolder(viewType)中
        //ViewHolder构造函数(View, FlexibleAdapter)的有效输入
        return new LayoutViewHolder(view, adapter);
    }

    public static class LayoutViewHolder extends FlexibleViewHolder {

        private AppCompatTextView mTvOrderNo, mTvSalemanName, mTvDoctorName, mTvHosName;
        private LinearLayout mLlContent;
        /**
         * Relation button toggled by the doctor and status check in bindViewHolder.
         */
        private ShapeButton tv_relation;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, false/*True for sticky head*/);

            mTvOrderNo = view.findViewById(R.id.tv_order_no);
            mTvSalemanName = view.findViewById(R.id.tv_saleman_name);
            mTvDoctorName = view.findViewById(R.id.tv_doctor_name);
            mTvHosName = view.findViewById(R.id.tv_hos_name);
            mLlContent = view.findViewById(R.id.ll_content);
            tv_relation = view.findViewById(R.id.tv_relation);
        }

        @Override
        public void scrollAnimators(@NonNull List<Animator> animators, int position, boolean isForward) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
