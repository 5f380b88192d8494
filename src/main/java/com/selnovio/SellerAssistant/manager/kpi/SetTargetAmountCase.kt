/*
 * Submits transaction and settlement quotas through KpiService.setTargetAmount; its Params matches
 * the member variant field for field but goes to a different service call.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class SetTargetAmountCase(private val kpiService: KpiService) : UseCase<Boolean, SetTargetAmountCase.Params>() {
    override suspend fun run(params: Params): DataResponse<Boolean> {
        return kpiService.setTargetAmount(params)
    }

    data class Params(
        var transactionQuota: Long,
        var settlementQuota: Long,
        var userId: String = ""
    )
}
