package com.selnovio.SellerAssistant.activity.kpi.home

import com.airbnb.epoxy.EpoxyModelWithHolder
import com.selnovio.SellerAssistant.model.kpi.SaleGoodsTotalBean

/**
 * row must be assigned before bind; each null field leaves that cell's current text unchanged.
 */
abstract class SpecialCustomerTableEpoxyHolder : EpoxyModelWithHolder<SpecialCustomerTableHolder>() {
    lateinit var row: SaleGoodsTotalBean.PageRecord.Result.Row

    override fun bind(holder: SpecialCustomerTableHolder): Unit = with(holder) {
        row.name?.let { tvName.text = it }
        row.areaName?.let { tvAreaName.text = it }
        row.hospitalName?.let { tvHospitalName.text = it }
        row.totalNumber?.let { tvTotalNumber.text = it.toString() }
    }
}
