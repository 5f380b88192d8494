/*
 * Binds a per-period sales summary row from a TotalOrderByTimeBean into a TimeSalesHolder, with an
 * optional question icon that opens a click handler. bShowQuestion and the bean are tracked Epoxy
 * attributes, while listener is assigned separately before binding.
 */
package com.selnovio.SellerAssistant.activity.kpi.person

import com.airbnb.epoxy.EpoxyModelClass
import com.selnovio.SellerAssistant.R
import com.airbnb.epoxy.EpoxyAttribute

import android.view.View

import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.model.kpi.TotalOrderByTimeBean

@EpoxyModelClass(layout = R.layout.item_recycler_performance_peson_time_sales_view)
abstract class TimeSalesEpoxyHolder : EpoxyModelWithHolder<TimeSalesHolder>() {
    @EpoxyAttribute var bShowQuestion: Boolean = false
    lateinit var listener: (View?) -> Unit
    @EpoxyAttribute lateinit var totalOrderByTimeBean: TotalOrderByTimeBean

    override fun bind(holder: TimeSalesHolder) {
        // The else branch also clears the click listener, so a recycled icon that is hidden here
        // keeps no handler from an earlier binding; listener is read only when the icon is shown.
        if (bShowQuestion) {
            holder.ivTimeQuestion.visibility = View.VISIBLE
            holder.ivTimeQuestion.setOnClickListener(listener)
        } else {
            holder.ivTimeQuestion.visibility = View.GONE
            holder.ivTimeQuestion.setOnClickListener(null)
        }

        // Null figures are skipped, leaving the view's existing text.
        totalOrderByTimeBean.activeOrderQty?.let {
            holder.tvActiveOrderQty.text = it.toString()
        }

        totalOrderByTimeBean.activeUserQty?.let {
            holder.tvActiveUserQty.text = it.toString()
        }

        // Money values get a ¥ prefix, so 350 becomes ¥350, while counts are shown as plain
        // numbers.
        totalOrderByTimeBean.orderSettleMoney?.let {
            holder.tvOrderSettleMoney.text = "¥${it}"
        }

        totalOrderByTimeBean.orderTradeMoney?.let {
            holder.tvOrderTradeMoney.text = "¥${it}"
        }
        totalOrderByTimeBean.orderTradeQty?.let {
            holder.tvOrderTradeQty.text = it.toString()
        }
        totalOrderByTimeBean.totalCustom?.let {
            holder.tvTotalCustom.text = it.toString()
        }
        totalOrderByTimeBean.orderSettleQty?.let {
            holder.tvOrderSettleQty.text = it.toString()
        }
    }
}
