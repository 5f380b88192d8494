/*
 * Fetches a KPI head record for the person whose perId is given, by handing only that id to
 * KpiService and returning its DataResponse.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.KpiHeadBean
import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class OtherMyselfInfoCase(private val kpiService: KpiService) : UseCase<KpiHeadBean, OtherMyselfInfoCase.Params>() {

    override suspend fun run(params: Params): DataResponse<KpiHeadBean> {
        return kpiService.getOtherMyselfInfo(params.perId)
    }

    data class Params(var perId: String)
}
