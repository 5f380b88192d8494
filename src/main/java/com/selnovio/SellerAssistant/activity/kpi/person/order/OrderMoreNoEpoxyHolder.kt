/*
 * Binds one order row of the personal KPI order detail list, for orders in the other states, to a
 * two-line item that shows the order number and one timestamp. Epoxy sets personOrderListBeanRow
 * on the generated model before bind runs, and bind then writes both text views from it. The row's
 * orderType and the orderStatus of its first item decide which timestamp appears. The time text
 * ends with a word saying whether it is the order time or the payment time.
 */
package com.selnovio.SellerAssistant.activity.kpi.person.order

import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyAttribute

import android.support.v7.widget.AppCompatTextView
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.model.kpi.PersonOrderListBean
import com.selnovio.SellerAssistant.receiver.KotlinEpoxyHolder

//个人KPI--订单详情--其他状态
@EpoxyModelClass(layout = R.layout.item_kpi_order_more_no)
abstract class OrderMoreNoEpoxyHolder : EpoxyModelWithHolder<OrderMoreNoEpoxyHolder.Holder>() {

    /**
     * Must be set before bind is called; reading it while it is still unassigned throws, as with
     * any lateinit property.
     */
    @EpoxyAttribute lateinit var personOrderListBeanRow: PersonOrderListBean.Row

    override fun bind(holder: Holder) {
        // Each branch sets the text, even to an empty string, because a recycled holder may still
        // show the previous row's values. Example: orderNo "A1" gives "订单号 A1", while null or
        // whitespace-only gives an empty line.
        if (personOrderListBeanRow.orderNo.isNullOrBlank()) {
            holder.tv_order_no.text = ""
        } else {
            holder.tv_order_no.text = "订单号 ${personOrderListBeanRow.orderNo}"
        }

        // Only the first item's status is read. If the item list is null or empty, or orderType
        // matches none of the four types below, tv_order_time stays empty.
        holder.tv_order_time.text = ""
        personOrderListBeanRow.ordersItemVOS?.firstOrNull()?.let {
            // Types 1, 3 and 4 pick the time the same way: status 1 shows createTime with 下单, and
            // any other status shows payTime with 支付. Type 2 shows payTime whatever the status.
            when (personOrderListBeanRow.orderType) {
                PerOrderFragment.ORDER_TYPE_1 -> {
                    //订单状态为 1 时显示下单时间，否则显示支付时间
                    if (it.orderStatus == 1) {
                        if (personOrderListBeanRow.createTime.isNullOrBlank()) {
                            holder.tv_order_time.text = ""
                        } else {
                            holder.tv_order_time.text = "${personOrderListBeanRow.createTime}下单"
                        }
                    } else {
                        if (personOrderListBeanRow.payTime.isNullOrBlank()) {
                            holder.tv_order_time.text = ""
                        } else {
                            holder.tv_order_time.text = "${personOrderListBeanRow.payTime}支付"
                        }
                    }
                }

                // The first item's status is not consulted here, but this branch still runs only
                // when a first item exists.
                PerOrderFragment.ORDER_TYPE_2 -> {
                    if (personOrderListBeanRow.payTime.isNullOrBlank()) {
                        holder.tv_order_time.text = ""
                    } else {
                        holder.tv_order_time.text = "${personOrderListBeanRow.payTime}支付"
                    }
                }

                PerOrderFragment.ORDER_TYPE_3 -> {
                    if (it.orderStatus == 1) {
                        if (personOrderListBeanRow.createTime.isNullOrBlank()) {
                            holder.tv_order_time.text = ""
                        } else {
                            holder.tv_order_time.text = "${personOrderListBeanRow.createTime}下单"
                        }
                    } else {
                        if (personOrderListBeanRow.payTime.isNullOrBlank()) {
                            holder.tv_order_time.text = ""
                        } else {
                            holder.tv_order_time.text = "${personOrderListBeanRow.payTime}支付"
                        }
                    }
                }

                PerOrderFragment.ORDER_TYPE_4 -> {
                    if (it.orderStatus == 1) {
                        if (personOrderListBeanRow.createTime.isNullOrBlank()) {
                            holder.tv_order_time.text = ""
                        } else {
                            holder.tv_order_time.text = "${personOrderListBeanRow.createTime}下单"
                        }
                    } else {
                        if (personOrderListBeanRow.payTime.isNullOrBlank()) {
                            holder.tv_order_time.text = ""
                        } else {
                            holder.tv_order_time.text = "${personOrderListBeanRow.payTime}支付"
                        }
                    }
                }
            }
        }
    }


    /**
     * Holds the two text views of item_kpi_order_more_no, fetched by id through the bind delegate
     * from KotlinEpoxyHolder.
     */
    class Holder : KotlinEpoxyHolder() {

        val tv_order_no: AppCompatTextView by bind(R.id.tv_order_no)
        val tv_order_time: AppCompatTextView by bind(R.id.tv_order_time)

    }
}
