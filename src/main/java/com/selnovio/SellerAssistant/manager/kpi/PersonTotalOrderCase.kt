/*
 * Fetches a person's order totals over a date range for one bizId, forwarding the three Params
 * strings to KpiService in begin, end, bizId order.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.TotalOrderByTimeBean
import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class PersonTotalOrderCase(private val kpiService: KpiService) : UseCase<TotalOrderByTimeBean, PersonTotalOrderCase.Params>() {

    override suspend fun run(params: Params): DataResponse<TotalOrderByTimeBean> {
        return kpiService.getPersonTotalOrder(params.beginDate, params.endDate, params.bizId)
    }

    data class Params(var beginDate: String, var endDate: String, var bizId: String)
}
