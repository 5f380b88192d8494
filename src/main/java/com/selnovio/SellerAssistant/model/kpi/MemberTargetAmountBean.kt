/*
 * Holds a user's settlement and transaction quotas as nullable Long values.
 */
package com.selnovio.SellerAssistant.model.kpi

data class MemberTargetAmountBean(
        var settlementQuota: Long?,// 结汇额度
        var transactionQuota: Long?,// 交易额度
        var userId: String? = ""
)
