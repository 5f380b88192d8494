/*
 * Shows one order row as a list item: its order number, a time line, a status label and a coloured
 * bar. Epoxy generates a concrete model from this abstract class and calls bind with a Holder
 * whose four views come from the item_kpi_order_no layout. bind first resets the time, the label
 * and the bar colour, because holders are reused and may still show the last row. It then picks
 * the time source, the label text and the colour from the row's orderType and the first item's
 * orderStatus.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.order

import com.airbnb.epoxy.EpoxyModelClass

import android.graphics.Color
import android.support.v7.widget.AppCompatTextView
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.model.kpi.PersonOrderListBean
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

/**
 * The annotation makes Epoxy's processor generate a concrete subclass that inflates
 * item_kpi_order_no. Lists build that generated model, not this abstract class.
 */
@EpoxyModelClass(layout = R.layout.item_kpi_order_no)
abstract class OrderNoEpoxyHolder : EpoxyModelWithHolder<OrderNoEpoxyHolder.Holder>() {
    /**
     * The generated model sets this before bind runs. Because it is lateinit, reading it in bind
     * before it is set throws. As an Epoxy attribute, it also takes part in the model's equality,
     * which Epoxy uses to tell whether a row changed.
     */
    @EpoxyAttribute
    lateinit var personOrderListBeanRow: PersonOrderListBean.Row

    /**
     * Each matched branch sets the same three things: the time text, the label text and one colour
     * shared by the bar and the label. For example, an ORDER_TYPE_1 row whose first item has
     * status 2 and a payTime of "10:30" shows "10:30支付", the label 待发货 and a blue bar.
     */
    override fun bind(holder: Holder) {
        // The order number is the only field filled on every bind, whatever the items, type or
        // status. The time and label are emptied and the colour bar set to the layout's grey first.
        holder.tv_order_no.text = "订单号 ${personOrderListBeanRow.orderNo}"
        holder.tv_order_time.text = ""
        holder.tv_order_type_desc.text = ""
        // This grey is the same value the unpaid (status 1) branches use. An unmatched row
        // therefore looks like an unpaid one with no label.
        holder.view_order_color.setBackgroundColor(Color.parseColor("#969BA3"))
        // Only the first item's orderStatus decides the label. With a null or empty item list, or
        // a type or status not matched below, the time and label stay empty and the bar grey.
        personOrderListBeanRow.ordersItemVOS?.firstOrNull()?.let { t ->
            when (personOrderListBeanRow.orderType) {
                // This type handles statuses 1 to 5 and 8. Only status 1 reads createTime with the
                // 下单 suffix; the others read payTime with 支付.
                PerOrderFragment.ORDER_TYPE_1 -> when (t.orderStatus) {
                    1 -> {
                        // 待支付
                        // 灰色
                        if (personOrderListBeanRow.createTime.isNullOrBlank()) {
                            holder.tv_order_time.text = ""
                        } else {
                            // The suffix is joined with no space, so a createTime of "09:00" shows
                            // "09:00下单".
                            holder.tv_order_time.text = "${personOrderListBeanRow.createTime}下单"
                        }
                        // The label text and the colours are set independently, so the order of
                        // these calls does not change what is shown.
                        holder.tv_order_type_desc.text = "待支付"
                        holder.view_order_color.setBackgroundColor(Color.parseColor("#969BA3"))
                        holder.tv_order_type_desc.setTextColor(Color.parseColor("#969BA3"))
                    }
                    // Statuses 2, 3, 4, 5 and 8 of this type repeat one pattern: payTime with 支付,
                    // then blue. Only the label text differs between them.
                    2 -> {
                        // 待发货
                        // 蓝色
                        if (personOrderListBeanRow.payTime.isNullOrBlank()) {
                            holder.tv_order_time.text = ""
                        } else {
                            holder.tv_order_time.text = "${personOrderListBeanRow.payTime}支付"
                        }
                        holder.view_order_color.setBackgroundColor(Color.parseColor("#00C4EC"))
                        holder.tv_order_type_desc.setTextColor(Color.parseColor("#00C4EC"))
                        holder.tv_order_type_desc.text = "待发货"
                    }
                    3 -> {
                        // 待收货
                        // 蓝色
                        if (personOrderListBeanRow.payTime.isNullOrBlank()) {
                            holder.tv_order_time.text = ""
                        } else {
                            holder.tv_order_time.text = "${personOrderListBeanRow.payTime}支付"
                        }
                        holder.view_order_color.setBackgroundColor(Color.parseColor("#00C4EC"))
                        holder.tv_order_type_desc.setTextColor(Color.parseColor("#00C4EC"))
                        holder.tv_order_type_desc.text = "待收货"
                    }
                    4 -> {
                        // 已收货
                        // 蓝色
                        if (personOrderListBeanRow.payTime.isNullOrBlank()) {
                            holder.tv_order_time.text = ""
                        } else {
                            holder.tv_order_time.text = "${personOrderListBeanRow.payTime}支付"
                        }
                        holder.view_order_color.setBackgroundColor(Color.parseColor("#00C4EC"))
                        holder.tv_order_type_desc.setTextColor(Color.parseColor("#00C4EC"))
                        holder.tv_order_type_desc.text = "已收货"
                    }
                    5 -> {
                        // 已完成
                        // 蓝色
                        if (personOrderListBeanRow.payTime.isNullOrBlank()) {
                            holder.tv_order_time.text = ""
                        } else {
                            holder.tv_order_time.text = "${personOrderListBeanRow.payTime}支付"
                        }
                        holder.view_order_color.setBackgroundColor(Color.parseColor("#00C4EC"))
                        holder.tv_order_type_desc.setTextColor(Color.parseColor("#00C4EC"))
                        holder.tv_order_type_desc.text = "已完成"
                    }
                    // Status 8 reads 待审方 under this type. Under ORDER_TYPE_4, the same code reads
                    // 待收货.
                    8 -> {
                        // 待审方
                        // 蓝色
                        if (personOrderListBeanRow.payTime.isNullOrBlank()) {
                            holder.tv_order_time.text = ""
                        } else {
                            holder.tv_order_time.text = "${personOrderListBeanRow.payTime}支付"
                        }
                        holder.view_order_color.setBackgroundColor(Color.parseColor("#00C4EC"))
                        holder.tv_order_type_desc.setTextColor(Color.parseColor("#00C4EC"))
                        holder.tv_order_type_desc.text = "待审方"
                    }
                }
                // Type 2 has no unpaid branch, so a status 1 order of this type leaves the time
                // and label empty and the bar grey.
                PerOrderFragment.ORDER_TYPE_2 -> when (t.orderStatus) {
                    // This type uses pickup wording: status 2 is 待取货 and status 3 is 已取货, both
                    // blue with the payment time.
                    2 -> {
                        // 待取货
                        // 蓝色
                        if (personOrderListBeanRow.payTime.isNullOrBlank()) {
                            holder.tv_order_time.text = ""
                        } else {
                            holder.tv_order_time.text = "${personOrderListBeanRow.payTime}支付"
                        }
                        holder.view_order_color.setBackgroundColor(Color.parseColor("#00C4EC"))
                        holder.tv_order_type_desc.setTextColor(Color.parseColor("#00C4EC"))
                        holder.tv_order_type_desc.text = "待取货"
                    }
                    3 -> {
                        // 已取货
                        // 蓝色
                        if (personOrderListBeanRow.payTime.isNullOrBlank()) {
                            holder.tv_order_time.text = ""
                        } else {
                            holder.tv_order_time.text = "${personOrderListBeanRow.payTime}支付"
                        }
                        holder.view_order_color.setBackgroundColor(Color.parseColor("#00C4EC"))
                        holder.tv_order_type_desc.setTextColor(Color.parseColor("#00C4EC"))
                        holder.tv_order_type_desc.text = "已取货"
                    }
                }
                // The status codes here shift by one from ORDER_TYPE_1. Status 2 is 待确认, 3 is 待发货
                // and 4 is 待收货. Statuses 5 and 8 are not matched, so they show no time and no
                // label.
                PerOrderFragment.ORDER_TYPE_3 -> when (t.orderStatus) {
                    1 -> {
                        // 待支付
                        // 灰色
                        if (personOrderListBeanRow.createTime.isNullOrBlank()) {
                            holder.tv_order_time.text = ""
                        } else {
                            holder.tv_order_time.text = "${personOrderListBeanRow.createTime}下单"
                        }
                        holder.view_order_color.setBackgroundColor(Color.parseColor("#969BA3"))
                        holder.tv_order_type_desc.setTextColor(Color.parseColor("#969BA3"))
                        holder.tv_order_type_desc.text = "待支付"
                    }
                    // 待确认 appears only under this type. It is blue like the other paid states.
                    2 -> {
                        // 待确认
                        // 蓝色
                        if (personOrderListBeanRow.payTime.isNullOrBlank()) {
                            holder.tv_order_time.text = ""
                        } else {
                            holder.tv_order_time.text = "${personOrderListBeanRow.payTime}支付"
                        }
                        holder.view_order_color.setBackgroundColor(Color.parseColor("#00C4EC"))
                        holder.tv_order_type_desc.setTextColor(Color.parseColor("#00C4EC"))
                        holder.tv_order_type_desc.text = "待确认"
                    }
                    3 -> {
                        // 待发货
                        // 蓝色
                        if (personOrderListBeanRow.payTime.isNullOrBlank()) {
                            holder.tv_order_time.text = ""
                        } else {
                            holder.tv_order_time.text = "${personOrderListBeanRow.payTime}支付"
                        }
                        holder.view_order_color.setBackgroundColor(Color.parseColor("#00C4EC"))
                        holder.tv_order_type_desc.setTextColor(Color.parseColor("#00C4EC"))
                        holder.tv_order_type_desc.text = "待发货"
                    }
                    4 -> {
                        // 待收货
                        // 蓝色
                        if (personOrderListBeanRow.payTime.isNullOrBlank()) {
                            holder.tv_order_time.text = ""
                        } else {
                            holder.tv_order_time.text = "${personOrderListBeanRow.payTime}支付"
                        }
                        // The label is set before the colours here, unlike the neighbouring
                        // branches. Nothing depends on the order.
                        holder.tv_order_type_desc.text = "待收货"
                        holder.view_order_color.setBackgroundColor(Color.parseColor("#00C4EC"))
                        holder.tv_order_type_desc.setTextColor(Color.parseColor("#00C4EC"))
                    }
                }
                // Type 4 handles only statuses 1 and 8. Any other code leaves the time and label
                // empty and the bar grey.
                PerOrderFragment.ORDER_TYPE_4 -> {
                    // This is the same first-item status as the other types, but with only two
                    // branches.
                    when (t.orderStatus) {
                        1 -> {
                            // 待支付
                            // 灰色
                            if (personOrderListBeanRow.createTime.isNullOrBlank()) {
                                holder.tv_order_time.text = ""
                            } else {
                                holder.tv_order_time.text = "${personOrderListBeanRow.createTime}下单"
                            }
                            holder.tv_order_type_desc.text = "待支付"
                            holder.view_order_color.setBackgroundColor(Color.parseColor("#969BA3"))
                            holder.tv_order_type_desc.setTextColor(Color.parseColor("#969BA3"))
                        }
                        // Code 8 under this type shows 待收货, which differs from 待审方 under
                        // ORDER_TYPE_1. The label depends on both the type and the status.
                        8 -> {
                            // 待收货
                            // 蓝色
                            if (personOrderListBeanRow.payTime.isNullOrBlank()) {
                                // The pattern matches the other paid states: a blank or null
                                // payTime empties the line, otherwise the time carries the 支付
                                // suffix.
                                holder.tv_order_time.text = ""
                            } else {
                                holder.tv_order_time.text = "${personOrderListBeanRow.payTime}支付"
                            }
                            holder.tv_order_type_desc.text = "待收货"
                            holder.view_order_color.setBackgroundColor(Color.parseColor("#00C4EC"))
                            holder.tv_order_type_desc.setTextColor(Color.parseColor("#00C4EC"))
                        }
                    }
                }
            }
        }
    }

    /**
     * Each property is a delegate from the base class, tied to a view id in item_kpi_order_no.
     * bind reads these properties through the holder Epoxy passes in.
     */
    class Holder : KotlinEpoxyHolder() {
        /**
         * This view only ever gets a background colour: grey for unpaid or unmatched rows, blue
         * for the paid states.
         */
        val view_order_color by bind<View>(R.id.view_order_color)
        /**
         * This view gets both its text and its text colour from the matched branch. The colour is
         * the same one used for the bar.
         */
        val tv_order_type_desc by bind<AppCompatTextView>(R.id.tv_order_type_desc)
        val tv_order_no by bind<AppCompatTextView>(R.id.tv_order_no)
        /**
         * This view is empty unless a branch finds a non-blank createTime or payTime to show.
         */
        val tv_order_time by bind<AppCompatTextView>(R.id.tv_order_time)
    }
}
