/*
 * Loads a single team performance record: run passes Params.teamId straight to
 * KpiService.getTeamRecord and returns the resulting DataResponse without any changes.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.TeamPerfBean
import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class TeamRecordCase(private val kpiService: KpiService): UseCase<TeamPerfBean, TeamRecordCase.Params>() {
    override suspend fun run(params: Params): DataResponse<TeamPerfBean> {
        return kpiService.getTeamRecord(params.teamId)
    }

    data class Params(
        var teamId: String
    )
}
