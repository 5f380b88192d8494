/*
 * Fetches a TeamPerfBean for one id via KpiService.getTeamPerfById; run forwards Params.id and
 * returns the service's DataResponse unchanged, with no checks here.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.TeamPerfBean
import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class TeamPerfCase(
    private val kpiService: KpiService
) : UseCase<TeamPerfBean, TeamPerfCase.Params>() {

    data class Params(
        var id: String
    )

    override suspend fun run(params: Params): DataResponse<TeamPerfBean> {
        return kpiService.getTeamPerfById(params.id)
    }
}
