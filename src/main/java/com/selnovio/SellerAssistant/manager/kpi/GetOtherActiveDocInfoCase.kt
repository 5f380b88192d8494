/*
 * Variant of GetActiveDocInfoCase keyed by a person id. run passes Params.perId to
 * KpiService.getActiveDocInfo, where the parameterless case passes no argument, and returns the
 * response unchanged.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.ActiveDocInfoBean
import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class GetOtherActiveDocInfoCase constructor(private val kpiService: KpiService) :
    UseCase<ActiveDocInfoBean, GetOtherActiveDocInfoCase.Params>() {

    override suspend fun run(params: Params): DataResponse<ActiveDocInfoBean> {
        return kpiService.getActiveDocInfo(params.perId)
    }

    data class Params(var perId: String)
}
