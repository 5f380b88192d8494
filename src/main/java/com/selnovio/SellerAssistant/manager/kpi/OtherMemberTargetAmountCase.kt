/*
 * Fetches target-amount data for one person by taking perId from Params and placing it into the
 * salePerson endpoint path.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.MemberTargetAmountBean
import com.selnovio.SellerAssistant.utils.UseCase

class OtherMemberTargetAmountCase constructor(private val kpiService: KpiService) : UseCase<MemberTargetAmountBean, OtherMemberTargetAmountCase.Params>() {

    override suspend fun run(params: Params) = kpiService.getMemberTargetAmount(params.perId)

    data class Params(var perId:String)
}
