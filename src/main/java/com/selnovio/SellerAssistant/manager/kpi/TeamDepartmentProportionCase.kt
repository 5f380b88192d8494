/*
 * Fetches a list of PerProportionBean for one id via KpiService.getTeamDepartmentProportion; run
 * adds no checks, so whatever id is given, even an empty one, goes straight to the service.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.PerProportionBean
import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class TeamDepartmentProportionCase (
    private val kpiService: KpiService
) : UseCase<List<PerProportionBean>, TeamDepartmentProportionCase.Params>() {
    data class Params(
        var id: String
    )

    override suspend fun run(params: Params): DataResponse<List<PerProportionBean>> {
        return kpiService.getTeamDepartmentProportion(params.id)
    }
}
