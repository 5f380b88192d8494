/*
 * Fetches an ActiveDocInfoBean for one id through KpiService.getTeamActiveDocInfo; run forwards
 * Params.id and returns the service's DataResponse unchanged, adding no checks of its own.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.ActiveDocInfoBean
import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class TeamActiveDocInfoCase(
    private val kpiService: KpiService
) : UseCase<ActiveDocInfoBean, TeamActiveDocInfoCase.Params>() {
    data class Params(
        var id: String
    )

    override suspend fun run(params: Params): DataResponse<ActiveDocInfoBean> {
        return kpiService.getTeamActiveDocInfo(params.id)
    }
}
