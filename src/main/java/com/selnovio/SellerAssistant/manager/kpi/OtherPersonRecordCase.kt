/*
 * Loads another person's team performance record: run is a suspend call that passes only perId to
 * KpiService and returns its DataResponse unchanged.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.TeamPerfBean
import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class OtherPersonRecordCase(private val kpiService: KpiService) : UseCase<TeamPerfBean, OtherPersonRecordCase.Params>() {

    override suspend fun run(params: Params): DataResponse<TeamPerfBean> {
        return kpiService.getOtherPersonRecord(params.perId)
    }

    data class Params(var perId: String)
}
