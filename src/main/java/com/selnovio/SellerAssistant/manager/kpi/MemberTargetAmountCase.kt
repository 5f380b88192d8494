/*
 * Runs the parameterless myKpi target-amount request as a use case, ignoring whatever params it
 * receives.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.MemberTargetAmountBean
import com.selnovio.SellerAssistant.utils.UseCase

class MemberTargetAmountCase constructor(private val kpiService: KpiService) : UseCase<MemberTargetAmountBean, Any>() {

    override suspend fun run(params: Any) = kpiService.getMemberTargetAmount()
}
