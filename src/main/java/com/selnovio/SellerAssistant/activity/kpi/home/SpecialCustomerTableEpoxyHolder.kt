/*
 * Epoxy model for one row of the special-customer table. It copies a row's name, area, hospital
 * and total count into SpecialCustomerTableHolder's text views.
 */
package com.selnovio.SellerAssistant.activity.kpi.home

import com.airbnb.epoxy.EpoxyModelClass
import com.selnovio.SellerAssistant.R
import com.airbnb.epoxy.EpoxyAttribute

import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.model.kpi.SaleGoodsTotalBean

@EpoxyModelClass(layout = R.layout.item_kpi_special_customer_table)
abstract class SpecialCustomerTableEpoxyHolder : EpoxyModelWithHolder<SpecialCustomerTableHolder>() {
    /**
     * Must be set before bind; being an EpoxyAttribute, a different row counts as a model change
     * and triggers a rebind.
     */
    @EpoxyAttribute lateinit var row: SaleGoodsTotalBean.PageRecord.Result.Row

    override fun bind(holder: SpecialCustomerTableHolder): Unit = with(holder) {
        // Null fields are skipped rather than cleared, so a recycled view keeps its earlier text
        // for them.
        row.name?.let { tvName.text = it }
        row.areaName?.let { tvAreaName.text = it }
        row.hospitalName?.let { tvHospitalName.text = it }
        row.totalNumber?.let { tvTotalNumber.text = it.toString() }
    }
}
