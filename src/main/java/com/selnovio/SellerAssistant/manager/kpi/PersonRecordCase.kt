/*
 * Fetches the current person's team performance record; run ignores its nullable Any parameter
 * because the KpiService call takes no arguments.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.TeamPerfBean
import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class PersonRecordCase(private val kpiService: KpiService) : UseCase<TeamPerfBean, Any?>() {

    override suspend fun run(params: Any?): DataResponse<TeamPerfBean> {
        return kpiService.getPersonRecord()
    }
}
