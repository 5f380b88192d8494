/*
 * One row of the after-sale list, built over an UnRefundOrderListBean. withData must run before
 * binding, because bindViewHolder reads mBean. Binding fills six text views, printing "--" for
 * each empty value. It also sets a click that picks a detail screen by the bean's mType and passes
 * refundId. LayoutViewHolder looks up its views once per inflated row.
 */
package com.selnovio.SellerAssistant.adapter.item;

import android.view.View;
import android.widget.TextView;

import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.AfterSaleCollectionDetailActivity;
import com.selnovio.SellerAssistant.activity.AfterSaleDetailActivity;
import com.selnovio.SellerAssistant.model.UnRefundOrderListBean;

import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

/**
 * 售后列表的一行；点击按 mType 打开售货机售后详情（0）或代收售后详情（1）
 */
public class AfterItem extends AbstractFlexibleItem<AfterItem.LayoutViewHolder> {

    private UnRefundOrderListBean mBean;

    /**
     * Returns this, so rows can be built as new AfterItem().withData(bean).
     */
    public AfterItem withData(UnRefundOrderListBean bean) {
        mBean = bean;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // Two items are equal only when they are the same object, even over the same bean.
        return this == o;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_after_sale_list_rv_view;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, LayoutViewHolder holder, int position, List payloads) {
        holder.tv_refund_no.setText("售后单号：" + text(mBean.refundNo));
        holder.tv_order_no.setText("订单号：" + text(mBean.orderNo));
        holder.tv_check_state.setText(text(mBean.checkStateStr));
        holder.tv_contact.setText("联系人：" + text(mBean.contactName) + " " + text(mBean.contactTel));
        holder.tv_created_time.setText("申请时间：" + text(mBean.createdTime));
        holder.tv_refund_price.setText("退款金额：￥" + text(mBean.realReturnAmount));
        // The listener is set again on each bind, so a recycled holder opens the detail of its
        // current bean.
        holder.itemView.setOnClickListener(v -> {
            // Any mType other than 0, not just 1, opens the collection detail.
            if (mBean.mType == 0) {
                AfterSaleDetailActivity.open(v.getContext(), mBean.refundId);
            } else {
                AfterSaleCollectionDetailActivity.open(v.getContext(), mBean.refundId);
            }
        });
    }

    private static String text(String s) {
        // A null or empty value prints "--", giving for example "订单号：--".
        return StringUtil.isEmpty(s) ? "--" : s;
    }

    public static class LayoutViewHolder extends FlexibleViewHolder {
        TextView tv_refund_no;
        TextView tv_order_no;
        TextView tv_check_state;
        TextView tv_contact;
        TextView tv_created_time;
        TextView tv_refund_price;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            tv_refund_no = view.findViewById(R.id.tv_refund_no);
            tv_order_no = view.findViewById(R.id.tv_order_no);
            tv_check_state = view.findViewById(R.id.tv_check_state);
            tv_contact = view.findViewById(R.id.tv_contact);
            tv_created_time = view.findViewById(R.id.tv_created_time);
            tv_refund_price = view.findViewById(R.id.tv_refund_price);
        }
    }
}
