package com.selnovio.SellerAssistant.activity.kpi.home

/**
 * Whether the KPI home's head card shows the 特殊客户 entry. PerformanceHomeActivity sets it from
 * the ranking permission; HeadEpoxyHolder reads it on each bind.
 */
object SpecialCustomerConstant {
    @JvmStatic
    var isShowSpecialCustomer: Boolean = false
}
