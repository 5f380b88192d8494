/*
 * Address proportion for a chosen person id. run forwards Params.perId to
 * KpiService.getDocAddressProportion, which GetDocAddressProportionCase calls with no arguments,
 * and returns the list response unchanged.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.PerProportionBean
import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class GetOtherDocAddressProportionCase constructor(private val kpiService: KpiService) :
    UseCase<List<PerProportionBean>, GetOtherDocAddressProportionCase.Params>() {

    override suspend fun run(params: Params): DataResponse<List<PerProportionBean>> {
        return kpiService.getDocAddressProportion(params.perId)
    }

    data class Params(var perId: String)
}
