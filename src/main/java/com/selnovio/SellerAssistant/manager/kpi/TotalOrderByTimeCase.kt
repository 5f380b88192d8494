/*
 * Requests order totals between two dates through KpiService, returning its response unchanged;
 * unlike TeamTotalOrderByTimeCase it sends no business id, only the two date strings.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.TotalOrderByTimeBean
import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class TotalOrderByTimeCase(private val kpiService: KpiService) :  UseCase<TotalOrderByTimeBean, TotalOrderByTimeCase.Params>() {
    override suspend fun run(params: Params): DataResponse<TotalOrderByTimeBean> {
        return kpiService.getTotalOrderByTime(params.beginDate, params.endDate)
    }

    data class Params(
        var beginDate: String,
        var endDate: String
    )

}
