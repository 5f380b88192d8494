package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class PersonTeamListCase(private val kipService: KpiService) : UseCase<Any?, Any?>() {

    /**
     * params is ignored, and the result is untyped (Any?).
     */
    override suspend fun run(params: Any?): DataResponse<Any?> {
        return kipService.getPersonTeamList()
    }
}
