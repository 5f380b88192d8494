/*
 * Fetches profile information for one person: run forwards Params.perId to
 * KpiService.getPersonUserInfo and returns its DataResponse of PersonUserInfo unchanged.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.PersonUserInfo
import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class GetOtherPersonUserInfoCase constructor(private val kpiService: KpiService) :
    UseCase<PersonUserInfo, GetOtherPersonUserInfoCase.Params>() {
    override suspend fun run(params: Params): DataResponse<PersonUserInfo> {
        return kpiService.getPersonUserInfo(params.perId)
    }

    data class Params(var perId: String)
}
