/*
 * Renders order counts as a table. bind clears the holder's TableLayout and adds a header row of
 * five labels. It then adds one row per order: the order's type label, then its pay, send, receive
 * and complete quantities. Rows are rebuilt from scratch on every bind, and the total row is drawn
 * in an accent color.
 */
package com.selnovio.SellerAssistant.activity.kpi.person

import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyAttribute

import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TableRow

import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.model.kpi.TotalOrderByTimeBean

@EpoxyModelClass(layout = R.layout.item_kpi_order)
abstract class OrderEpoxyHolder : EpoxyModelWithHolder<OrderHolder>() {
    /**
     * Each entry becomes one table row, in list order. As a lateinit attribute, it must be set
     * before bind.
     */
    @EpoxyAttribute lateinit var orders: List<TotalOrderByTimeBean.Order>

    /**
     * These codes are compared against Order.type. The private setters keep them unchangeable from
     * outside, so they act as constants.
     */
    companion object {
        var TYPE_MALL = 1
            private set
        var TYPE_EXPRESS = 2//快递类订单
            private set
        var TYPE_PICK = 3//自取类订单
            private set
        var TYPE_COLLECTION = 4//代收类订单
            private set

        var TYPE_TOTAL = 5//合计
            private set
    }

    override fun bind(holder: OrderHolder) {
        // Clearing first keeps rows from an earlier bind on a recycled view from piling up under
        // the new ones.
        holder.tableLayout.removeAllViews()
        val tablRow = TableRow(holder.tableLayout.context)
        // Five header cells line up with each data row's type cell plus its four quantity cells:
        // order type, pending payment, pending shipment, pending receipt, completed.
        for (i in 0..4) {
            val view =
                LayoutInflater.from(holder.tableLayout.context).inflate(R.layout.item_recycler_performance_peson_order_row, tablRow, false) as AppCompatTextView
            view.setBackgroundResource(R.drawable.app_shape_table_head_line)
            when (i) {
                0 -> view.text = "订单类型"
                1 -> view.text = "待支付"
                2 -> view.text = "待发货"
                3 -> view.text = "待收货"
                else -> view.text = "已完成"
            }
            tablRow.addView(view)
        }
        holder.tableLayout.addView(tablRow)

        orders.forEach ordersForEach@{ order ->
            if (order == null) return@ordersForEach
            var ordersTablRow = TableRow(holder.tableLayout.context)
            var ordersView = LayoutInflater.from(holder.tableLayout.context).inflate(R.layout.item_recycler_performance_peson_order_row, ordersTablRow, false) as AppCompatTextView
            ordersView.setBackgroundResource(R.drawable.app_shape_table_line)

            // Total rows (type 5) get the accent color on every cell, both here and in the
            // quantity loop below.
            if (order.type == TYPE_TOTAL) {
                ordersView.setTextColor(ContextCompat.getColor(holder.tableLayout.context, R.color.app_7A83F9))
            }

            // A type outside 1 to 5 matches no branch, so this cell keeps whatever text the
            // inflated layout already has.
            when (order.type) {
                TYPE_MALL -> ordersView.text = "商城类型"
                TYPE_EXPRESS -> ordersView.text = "快递类订单"
                TYPE_PICK -> ordersView.text = "自取类订单"
                TYPE_COLLECTION -> ordersView.text = "代收类订单"
                TYPE_TOTAL -> ordersView.text = "合计"

            }

            ordersTablRow.addView(ordersView)

            // Indices 0 to 3 map in order to payQty, sendQty, receiveQty and completeQty, which
            // places them under header columns 1 to 4.
            for (i in 0..3) {
                var ordersView = LayoutInflater.from(holder.tableLayout.context).inflate(R.layout.item_recycler_performance_peson_order_row, ordersTablRow, false) as AppCompatTextView
                ordersView.setBackgroundResource(R.drawable.app_shape_table_line)

                if (order.type == TYPE_TOTAL) {
                    ordersView.setTextColor(ContextCompat.getColor(holder.tableLayout.context, R.color.app_7A83F9))
                }

                when (i) {
                    0 -> ordersView.text = order.payQty.toString()
                    1 -> ordersView.text = order.sendQty.toString()
                    2 -> ordersView.text = order.receiveQty.toString()
                    3 -> ordersView.text = order.completeQty.toString()
                }
                ordersTablRow.addView(ordersView)
            }
            holder.tableLayout.addView(ordersTablRow)
        }
    }

}
