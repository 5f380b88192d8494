/*
 * Wraps one call to KpiService.setUpClinicGuide, passing the member id and clinic guide number
 * from Params and returning the service's Boolean DataResponse unchanged.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class SetUpClinicGuideCase(
    private val kpiService: KpiService
) : UseCase<Boolean, SetUpClinicGuideCase.Params>() {
    data class Params(
        var memberId: String,
        var clinicGuide:Int
    )

    override suspend fun run(params: Params): DataResponse<Boolean> {
        return kpiService.setUpClinicGuide(params.memberId,params.clinicGuide)
    }
}
