/*
 * Fills a KPI result row from one KpiHeadBean, writing its trade total, user count and customer
 * count into the three text views of ResultHolder.
 */
package com.selnovio.SellerAssistant.activity.kpi.person

import com.airbnb.epoxy.EpoxyModelClass
import com.selnovio.SellerAssistant.R
import com.airbnb.epoxy.EpoxyAttribute

import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.model.kpi.KpiHeadBean

@EpoxyModelClass(layout = R.layout.item_kpi_result)
abstract class ResultEpoxyHolder : EpoxyModelWithHolder<ResultHolder>() {
    @EpoxyAttribute lateinit var kpiHeadBean: KpiHeadBean

    override fun bind(holder: ResultHolder) {
        // Each null total is skipped, leaving that view's current text; a trade total of 1200 is
        // shown as ¥1200.
        kpiHeadBean.totalTrade?.let {
            holder.tvTotalTrade.text = "¥${it.toString()}"
        }
        kpiHeadBean.totalUsers?.let {
            holder.tvTotalUsers.text = "${it.toString()}"
        }
        kpiHeadBean.totalCustoms?.let {
            holder.tvTotalCustoms.text = "${it.toString()}"
        }
    }
}
