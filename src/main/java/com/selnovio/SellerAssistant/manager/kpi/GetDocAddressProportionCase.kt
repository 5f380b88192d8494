/*
 * Wraps KpiService.getDocAddressProportion as a use case that yields a list of proportion entries.
 * run ignores its params argument and passes the service's DataResponse back as is.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.PerProportionBean
import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class GetDocAddressProportionCase(private val kpiService: KpiService) : UseCase<List<PerProportionBean>, Any>() {
    override suspend fun run(params: Any): DataResponse<List<PerProportionBean>> {
        return kpiService.getDocAddressProportion()
    }
}
