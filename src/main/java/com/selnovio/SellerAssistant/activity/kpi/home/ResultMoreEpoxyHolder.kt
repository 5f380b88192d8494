/*
 * Epoxy model for the KPI summary row, with the Chinese yuan sign ¥ before the trade total. It
 * copies the totals from a KpiHeadBean into the text views of ResultHolder and passes taps on
 * llMore to a caller-supplied listener.
 */
package com.selnovio.SellerAssistant.activity.kpi.home

import com.airbnb.epoxy.EpoxyModelClass
import com.selnovio.SellerAssistant.R
import com.airbnb.epoxy.EpoxyAttribute

import android.view.View
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.model.kpi.KpiHeadBean

@EpoxyModelClass(layout = R.layout.item_kpi_result_more)
abstract class ResultMoreEpoxyHolder : EpoxyModelWithHolder<ResultHolder>() {
    @EpoxyAttribute lateinit var kpiHeadBean: KpiHeadBean
    /**
     * Not an EpoxyAttribute, so a change here doesn't count as a model change; it must be assigned
     * before bind runs or lateinit access throws.
     */
    lateinit var listener: (view: View) -> Unit
    override fun bind(holder: ResultHolder): Unit = with(holder) {
        llMore.setOnClickListener(listener)
        // Each total is written only when non-null, so a null field leaves whatever text the
        // recycled view last held.
        kpiHeadBean.totalTrade?.let { tvTotalTrade.text = "¥$it" }
        kpiHeadBean.totalUsers?.let { tvTotalUsers.text = it.toString() }
        kpiHeadBean.totalCustoms?.let { tvTotalCustoms.text = it.toString() }
    }
}
