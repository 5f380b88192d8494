/*
 * Requests one page of a person's order list by passing the whole Params object straight to
 * KpiService.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.PersonOrderListBean
import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class PersonOrderListCase(private val kpiService: KpiService) : UseCase<PersonOrderListBean, PersonOrderListCase.Params>() {

    override suspend fun run(params: Params): DataResponse<PersonOrderListBean> {
        return kpiService.getPersonOrderListBean(params)
    }

    /**
     * Without overrides, page 1 with 20 rows is requested.
     */
    data class Params(var bizId: String, var orderType: Int, var pageNo: Int = 1, var pageSize: Int = 20)
}
