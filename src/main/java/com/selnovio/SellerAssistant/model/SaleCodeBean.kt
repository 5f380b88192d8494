/*
 * Holds an offer code with its amount, balance, usage count and activities flag, all nullable.
 */
package com.selnovio.SellerAssistant.model

data class SaleCodeBean(
    var amount: Float?,
    var balance: Float?,
    var offerCode: String?,
    var usageCount: Int?,
    var hasActivities: Boolean?
)
