/*
 * Fetches active document info by calling KpiService.getActiveDocInfo with no arguments and
 * returns its DataResponse unchanged. The Any params value is never read.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.ActiveDocInfoBean
import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class GetActiveDocInfoCase constructor(private val kpiService: KpiService) :
    UseCase<ActiveDocInfoBean, Any>() {
    override suspend fun run(params: Any): DataResponse<ActiveDocInfoBean> {
        return kpiService.getActiveDocInfo()
    }
}
