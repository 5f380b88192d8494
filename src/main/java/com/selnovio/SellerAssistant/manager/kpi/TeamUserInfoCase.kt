/*
 * Retrieves a person's user info for a given id by delegating run to KpiService.getTeamUserInfo
 * and passing its DataResponse back untouched.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.PersonUserInfo
import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class TeamUserInfoCase(private val kpiService: KpiService): UseCase<PersonUserInfo, TeamUserInfoCase.Params>() {
    override suspend fun run(params: Params): DataResponse<PersonUserInfo> {
        return kpiService.getTeamUserInfo(params.id)
    }

    data class Params(
        var id: String
    )
}
