/*
 * Looks up a TeamAuthorityBean for a team id via KpiService.getTeamAuthority; run only forwards
 * Params.teamId and returns the service's DataResponse unchanged, with no validation here.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.TeamAuthorityBean
import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class TeamAuthorityCase (
    private val kpiService: KpiService
) : UseCase<TeamAuthorityBean, TeamAuthorityCase.Params>() {
    data class Params(
        var teamId :String
    )
    override suspend fun run(params: Params): DataResponse<TeamAuthorityBean> {
        return kpiService.getTeamAuthority(params.teamId)
    }

}
