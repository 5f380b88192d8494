/*
 * Fetches a list of per-person performance records for one id through KpiService, handing back the
 * service's DataResponse as is without filtering or mapping the list.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.TeamPersonPerfBean
import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class TeamPersonPerfCase(private val kpiService: KpiService): UseCase<List<TeamPersonPerfBean>, TeamPersonPerfCase.Params>() {
    override suspend fun run(params: Params): DataResponse<List<TeamPersonPerfBean>> {
        return kpiService.getTeamPersonPerfById(params.id)
    }

    data class Params(
        var id: String
    )
}
