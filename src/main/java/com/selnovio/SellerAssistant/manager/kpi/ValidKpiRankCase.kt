/*
 * Asks KpiService for a Boolean rank check; run accepts Any as params and never reads it.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class ValidKpiRankCase(private val kpiService: KpiService): UseCase<Boolean, Any>() {
    override suspend fun run(params: Any): DataResponse<Boolean> {
        return kpiService.validKpiRank()
    }
}
