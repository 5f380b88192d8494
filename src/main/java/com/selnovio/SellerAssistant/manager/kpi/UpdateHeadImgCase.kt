/*
 * Sends a new head image URL to KpiService.updateHeadImg and returns the service's Boolean
 * DataResponse as the use case result.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class UpdateHeadImgCase(private val kpiService: KpiService): UseCase<Boolean, UpdateHeadImgCase.Params>() {
    override suspend fun run(params: Params): DataResponse<Boolean> {
        return kpiService.updateHeadImg(params.url)
    }

    data class Params(
        var url: String
    )
}
