/*
 * Requests team order totals for a date range: run forwards begin date, end date and a business id
 * to KpiService and returns its response unchanged.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.TotalOrderByTimeBean
import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class TeamTotalOrderByTimeCase(private val kpiService: KpiService):  UseCase<TotalOrderByTimeBean, TeamTotalOrderByTimeCase.Params>() {

    override suspend fun run(params: Params): DataResponse<TotalOrderByTimeBean> {
        return kpiService.getTeamTotalOrderByTime(params.beginDate, params.endDate, params.bizId)
    }
    data class Params(
            var beginDate: String,
            var endDate: String,
            var bizId: String = "teamId"
    )
}
