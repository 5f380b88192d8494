/*
 * Sends a member's transaction and settlement quotas, together with userId, to KpiService and
 * returns a Boolean response.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class SetMemberTargetAmountCase(private val kpiService: KpiService) : UseCase<Boolean, SetMemberTargetAmountCase.Params>() {
    override suspend fun run(params: Params): DataResponse<Boolean> {
        return kpiService.setMemberTargetAmount(params)
    }

    /**
     * userId may be left out at construction; both quotas are whole Long amounts.
     */
    data class Params(
        var transactionQuota: Long,
        var settlementQuota: Long,
        var userId: String = ""
    )
}
