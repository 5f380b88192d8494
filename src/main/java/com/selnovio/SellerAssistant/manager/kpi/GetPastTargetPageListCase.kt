/*
 * Mirrors GetOtherPastTargetPageListCase with its own Params type that has the same fields. run
 * hands the whole object to KpiService.getPastTargetPageList and returns the paged response
 * unchanged.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.PastTargetPageListsBean
import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class GetPastTargetPageListCase constructor(private val kpiService: KpiService) :
    UseCase<PastTargetPageListsBean, GetPastTargetPageListCase.Params>() {
    override suspend fun run(params: Params): DataResponse<PastTargetPageListsBean> {
        return kpiService.getPastTargetPageList(params)
    }


    /**
     * By default the request asks for the first page of 20 entries. Because pageNo is a var, the
     * same instance can move to later pages.
     */
    data class Params(
        var pageNo: Int = 1,
        var pageSize: Int = 20,
        var userId: String = ""
    )


}
