/*
 * Gets a boolean menu result for one member: run passes Params.memberId to KpiService.getMenus and
 * returns its DataResponse directly.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class GetMenusCase constructor(private val kpiService: KpiService) :
    UseCase<Boolean, GetMenusCase.Params>() {
    override suspend fun run(params: Params): DataResponse<Boolean> {
        return kpiService.getMenus(params.memberId)
    }

    data class Params(var memberId: String)
}
