/*
 * Shows an order's timeline as up to five label rows (created, paid, collected, completed,
 * cancelled) inside one FlexibleAdapter list row. The order bean is attached through
 * withMacineOrderInfo, then bindViewHolder reads each time string from it and decides, row by row,
 * whether to show it. Each shown value has its 'T' separators replaced by spaces and is then
 * reformatted by TimeUtil.StrLong2StrShort. LayoutViewHolder looks up the row views once, so later
 * binds only change visibility and text.
 */
package com.selnovio.SellerAssistant.adapter.item;

import android.animation.Animator;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.app.library.utils.TimeUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.ShopMachineOrderListNewBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class OrderDetailDateItem extends AbstractFlexibleItem<OrderDetailDateItem.LayoutViewHolder> {

    /**
     * Order whose timestamps are displayed; it must be attached before the adapter binds this
     * item, because bindViewHolder dereferences it without a null check.
     */
    private ShopMachineOrderListNewBean.ItemsBean mMacineOrderInfo;

    /**
     * Builder-style setter that keeps the given reference and returns this, so the item can be
     * created and configured in one expression.
     */
    public OrderDetailDateItem withMacineOrderInfo(ShopMachineOrderListNewBean.ItemsBean macineOrderInfo) {
        mMacineOrderInfo = macineOrderInfo;
        return this;
    }

    /**
     * Returns false for every argument, including this item itself, so no two instances, and no
     * instance with itself, ever compare equal.
     */
    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_order_box_detail_time_rv_view;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, OrderDetailDateItem.LayoutViewHolder holder, int position, List payloads) {

        // TextUtils.isEmpty treats null and "" alike, so a missing or blank created time hides the
        // whole row instead of showing a placeholder.
        if (TextUtils.isEmpty(mMacineOrderInfo.getCreatedTime())) {
            holder.ll_order_time.setVisibility(View.GONE);
        } else {
            holder.ll_order_time.setVisibility(View.VISIBLE);
            // replaceAll takes "T" as a regex, but it has no special characters, so every literal
            // T is turned into a space before the formatter sees the value.
            holder.mTvOrderTime.setText(TextUtils.isEmpty(mMacineOrderInfo.getCreatedTime()) ? "- -" : TimeUtil.StrLong2StrShort(mMacineOrderInfo.getCreatedTime().replaceAll("T", " ")));
        }

        // Pay, collect, complete and cancel times follow the same rule, each on its own, so any
        // subset of the five rows can be visible. Visibility is set in both branches because
        // holders are recycled and may still carry the state of an earlier order.
        if (TextUtils.isEmpty(mMacineOrderInfo.getPayTime())) {
            holder.ll_pay_time.setVisibility(View.GONE);
        } else {
            holder.ll_pay_time.setVisibility(View.VISIBLE);
            holder.mTvPayTime.setText(TextUtils.isEmpty(mMacineOrderInfo.getPayTime()) ? "- -" : TimeUtil.StrLong2StrShort(mMacineOrderInfo.getPayTime().replaceAll("T", " ")));
        }

        if (TextUtils.isEmpty(mMacineOrderInfo.getCollectTime())) {
            holder.ll_get_time.setVisibility(View.GONE);
        } else {
            holder.ll_get_time.setVisibility(View.VISIBLE);
            holder.mTvGetTime.setText(TextUtils.isEmpty(mMacineOrderInfo.getCollectTime()) ? "- -" : TimeUtil.StrLong2StrShort(mMacineOrderInfo.getCollectTime().replaceAll("T", " ")));
        }

        if (TextUtils.isEmpty(mMacineOrderInfo.getCompleteTime())) {
            holder.ll_finish_time.setVisibility(View.GONE);
        } else {
            holder.ll_finish_time.setVisibility(View.VISIBLE);
            holder.tv_finish_time.setText(TextUtils.isEmpty(mMacineOrderInfo.getCompleteTime()) ? "- -" : TimeUtil.StrLong2StrShort(mMacineOrderInfo.getCompleteTime().replaceAll("T", " ")));
        }

        if (TextUtils.isEmpty(mMacineOrderInfo.getCancelTime())) {
            holder.ll_cancel_time.setVisibility(View.GONE);
        } else {
            holder.ll_cancel_time.setVisibility(View.VISIBLE);
            holder.tv_cancel_time.setText(!TextUtils.isEmpty(mMacineOrderInfo.getCancelTime()) ? TimeUtil.StrLong2StrShort(mMacineOrderInfo.getCancelTime().replaceAll("T", " ")) : "- -");
        }
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    /**
     * Caches the five row containers and their text views once per inflated view, so binding only
     * changes visibility and text.
     */
    public static class LayoutViewHolder extends FlexibleViewHolder {

        private LinearLayout ll_order_time;
        //下单时间
        private AppCompatTextView mTvOrderTime;
        private LinearLayout ll_pay_time;
        //付款时间
        private AppCompatTextView mTvPayTime;
        private LinearLayout ll_get_time;
        //用户领取时间
        private AppCompatTextView mTvGetTime;
        private LinearLayout ll_finish_time;
        //完成时间
        private AppCompatTextView tv_finish_time;
        private LinearLayout ll_cancel_time;
        //取消时间
        private AppCompatTextView tv_cancel_time;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter,false);
            ll_order_time = view.findViewById(R.id.ll_order_time);
            mTvOrderTime = view.findViewById(R.id.tv_order_time);
            ll_pay_time = view.findViewById(R.id.ll_pay_time);
            mTvPayTime = view.findViewById(R.id.tv_pay_time);
            ll_get_time = view.findViewById(R.id.ll_get_time);
            mTvGetTime = view.findViewById(R.id.tv_get_time);
            ll_finish_time = view.findViewById(R.id.ll_finish_time);
            tv_finish_time = view.findViewById(R.id.tv_finish_time);
            ll_cancel_time = view.findViewById(R.id.ll_cancel_time);
            tv_cancel_time = view.findViewById(R.id.tv_cancel_time);
        }

        /**
         * Adds a slide-in-from-top animator for this row's view to the list that FlexibleAdapter
         * plays when the row scrolls into view.
         */
        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
