/*
 * Wraps a team person count lookup as a use case: run forwards the id from Params to KpiService
 * and returns the service's DataResponse unchanged.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class TeamPersonCountCase(private val kpiService: KpiService): UseCase<Int, TeamPersonCountCase.Params>() {
    override suspend fun run(params: Params): DataResponse<Int> {
        return kpiService.getTeamPersonCount(params.id)
    }

    data class Params(
        var id: String
    )
}
