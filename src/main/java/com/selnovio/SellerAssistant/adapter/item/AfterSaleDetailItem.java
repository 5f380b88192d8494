/*
 * Renders one after-sale detail as a single FlexibleAdapter item, from the AfterSaleDetailEntity
 * given to the constructor. bindViewHolder fills the header fields, using "--" for empty text, and
 * maps the numeric type to its label. It also rebuilds the goods lines from refundItemList as
 * plain TextViews. Tapping the phone number posts OrderAfterCallPhoneEvent with that number, and
 * whatever subscribes to the event does the dialing.
 */
package com.selnovio.SellerAssistant.adapter.item;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.library.eventbus.EventBusHelper;
import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.event.OrderAfterCallPhoneEvent;
import com.selnovio.SellerAssistant.model.AfterSaleDetailEntity;

import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

/**
 * 售后详情：售后单信息、商品、联系人（点电话拨打）
 */
public class AfterSaleDetailItem extends AbstractFlexibleItem<AfterSaleDetailItem.LayoutViewHolder> {

    private final AfterSaleDetailEntity mEntity;

    public AfterSaleDetailItem(AfterSaleDetailEntity entity) {
        mEntity = entity;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only to itself, so two items over the same entity are still distinct.
        return this == o;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_after_sale_detail_rv_view;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, LayoutViewHolder holder, int position, List payloads) {
        holder.tv_refund_no.setText("售后单号：" + text(mEntity.refundNo));
        holder.tv_order_no.setText("订单号：" + text(mEntity.orderNo));
        holder.tv_check_state.setText(text(mEntity.checkStateStr));
        holder.tv_after_type.setText("售后类型：" + typeName(mEntity.type));
        holder.tv_after_reason.setText("申请原因：" + text(mEntity.remark));
        holder.tv_refund_price.setText("退款金额：￥" + text(mEntity.realReturnAmount));
        holder.tv_contact_name.setText("联系人：" + text(mEntity.contactName));
        // The number sits in its own view so it can carry the click that posts the call event.
        holder.tv_contact_tel.setText(text(mEntity.contactTel));
        holder.tv_contact_tel.setOnClickListener(v -> {
            // An empty number shows "--" but posts nothing.
            if (!StringUtil.isEmpty(mEntity.contactTel)) {
                EventBusHelper.postEvent(new OrderAfterCallPhoneEvent(mEntity.contactTel));
            }
        });
        holder.tv_created_time.setText("申请时间：" + text(mEntity.createdTime));
        // A recycled holder still has the goods lines of its earlier bind. Without this removal
        // the lines would pile up.
        holder.ll_goods.removeAllViews();
        if (mEntity.refundItemList != null) {
            for (AfterSaleDetailEntity.Goods goods : mEntity.refundItemList) {
                TextView tv = new TextView(holder.ll_goods.getContext());
                // Brand "A", name "B", empty spec, price "9.90" and returnCount 2 give "A B --
                // ￥9.90  x2". returnCount is printed as is, not passed through text().
                tv.setText(text(goods.goodsBrand) + " " + text(goods.goodsName) + " " + text(goods.goodsSpec)
                        + "  ￥" + text(goods.price) + "  x" + goods.returnCount);
                holder.ll_goods.addView(tv);
            }
        }
    }

    private static String typeName(int type) {
        // Only 1 and 2 have labels; 0 and every other value show "--".
        switch (type) {
            case 1:
                return "仅退款";
            case 2:
                return "退货退款";
            default:
                return "--";
        }
    }

    private static String text(String s) {
        return StringUtil.isEmpty(s) ? "--" : s;
    }

    public static class LayoutViewHolder extends FlexibleViewHolder {
        TextView tv_refund_no;
        TextView tv_order_no;
        TextView tv_check_state;
        TextView tv_after_type;
        TextView tv_after_reason;
        TextView tv_refund_price;
        TextView tv_contact_name;
        TextView tv_contact_tel;
        TextView tv_created_time;
        LinearLayout ll_goods;

        /**
         * Views are looked up once here and reused on each bind of this holder.
         */
        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            tv_refund_no = view.findViewById(R.id.tv_refund_no);
            tv_order_no = view.findViewById(R.id.tv_order_no);
            tv_check_state = view.findViewById(R.id.tv_check_state);
            tv_after_type = view.findViewById(R.id.tv_after_type);
            tv_after_reason = view.findViewById(R.id.tv_after_reason);
            tv_refund_price = view.findViewById(R.id.tv_refund_price);
            tv_contact_name = view.findViewById(R.id.tv_contact_name);
            tv_contact_tel = view.findViewById(R.id.tv_contact_tel);
            tv_created_time = view.findViewById(R.id.tv_created_time);
            ll_goods = view.findViewById(R.id.ll_goods);
        }
    }
}
