/*
 * Fetches the person's user info from KpiService in one call.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.PersonUserInfo
import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class GetPersonUserInfoCase(private val kpiService: KpiService) :
    UseCase<PersonUserInfo, Any>() {
    /**
     * The params argument is never read, so callers may pass any value.
     */
    override suspend fun run(params: Any): DataResponse<PersonUserInfo> {
        return kpiService.getPersonUserInfo()
    }
}
