/*
 * Holds team performance figures: document and user counts, trade and settle amounts, targets and
 * percentages, grouped under curent and up prefixes.
 */
package com.selnovio.SellerAssistant.model.kpi

/**
 * Every property is nullable and mutable, and none has a default, so callers must supply all
 * seventeen.
 */
data class TeamPerfBean(
    var docCount: Int?,
    var totalTrade: Double?,
    var userCount: Int?,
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
