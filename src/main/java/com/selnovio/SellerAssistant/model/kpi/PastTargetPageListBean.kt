/*
 * Holds one past target record: a performance date with nullable settlement and transaction quotas
 * and rates.
 */
package com.selnovio.SellerAssistant.model.kpi

data class PastTargetPageListBean(
    var id: String?,
    var performanceDate: String?,
    var settlementQuota: Double?,
    var settlementRate: Double?,
    var taSettlementQuota: Double?,
    var taTransactionQuota: Double?,
    var transactionQuota: Double?,
    var transactionRate: Double?
)
