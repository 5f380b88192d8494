/*
 * Holds one named share: a Long amount and Float percentage, all nullable.
 */
package com.selnovio.SellerAssistant.model.kpi

data class PerProportionBean(
    var amount: Long?,
    var name: String?,
    var percentage: Float?
)
