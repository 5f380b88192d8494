/*
 * Carries settle and trade figures for one person: curent and up amounts, each with a completion
 * percent and a plain percent, all nullable.
 */
package com.selnovio.SellerAssistant.model.kpi

/**
 * Only the curent side has targets, and they are stored as Long rather than Double.
 */
data class PersonRecordBean(
    var curentSettle: Double?,
    var curentSettleCompletionPercent: Double?,
    var curentSettlePercent: Double?,
    var curentTargetSettle: Long?,
    var curentTargetTrade: Long?,
    var curentTrade: Double?,
    var curentTradeCompletionPercent: Double?,
    var curentTradePercent: Double?,
    var upSettle: Double?,
    var upSettleCompletionPercent: Double?,
    var upSettlePercent: Double?,
    var upTrade: Double?,
    var upTradeCompletionPercent: Double?,
    var upTradePercent: Double?
)
