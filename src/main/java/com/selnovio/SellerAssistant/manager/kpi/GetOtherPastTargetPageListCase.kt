/*
 * Requests one page of past targets for a given user. run passes the whole Params object to
 * KpiService.getPastTargetPageList, so page number, page size and user id travel together in one
 * argument.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.PastTargetPageListsBean
import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class GetOtherPastTargetPageListCase constructor(private val kpiService: KpiService) :
    UseCase<PastTargetPageListsBean, GetOtherPastTargetPageListCase.Params>() {
    override suspend fun run(params: Params): DataResponse<PastTargetPageListsBean> {
        return kpiService.getPastTargetPageList(params)
    }


    /**
     * By default the request asks for the first page of 20 entries. All three fields are vars, so
     * one instance can be adjusted between calls.
     */
    data class Params(
        var pageNo: Int = 1,
        var pageSize: Int = 20,
        var userId: String = ""
    )


}
