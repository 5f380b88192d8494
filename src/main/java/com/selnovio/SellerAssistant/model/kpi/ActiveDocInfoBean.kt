/*
 * Groups active-doc, active-order and added-doc counts, each paired with a ratio; every field is
 * nullable.
 */
package com.selnovio.SellerAssistant.model.kpi

data class ActiveDocInfoBean(
    var activeDocCount: Int?,
    var activeDocRatio: Double?,
    var activeOrderCount: Int?,
    var activeOrderRatio: Double?,
    var addDocCount: Int?,
    var addDocRatio: Double?
)
