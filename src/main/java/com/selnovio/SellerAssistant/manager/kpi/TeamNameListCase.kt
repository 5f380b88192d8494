/*
 * Fetches the list of TeamNameListBean for one id via KpiService.getTeamNameListById; run forwards
 * only Params.id and returns the service's DataResponse exactly as it comes back.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.TeamNameListBean
import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class TeamNameListCase (
    private val kpiService: KpiService
) : UseCase<List<TeamNameListBean>, TeamNameListCase.Params>() {
    data class Params(
        var id:String
    )

    override suspend fun run(params: Params): DataResponse<List<TeamNameListBean>> {
        return kpiService.getTeamNameListById(params.id)
    }
}
