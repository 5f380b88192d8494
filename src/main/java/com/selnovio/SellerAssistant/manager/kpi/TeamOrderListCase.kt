/*
 * Requests one page of team orders as a PersonOrderListBean by passing the whole Params object to
 * KpiService.getTeamOrderListBean and returning its DataResponse unchanged.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.PersonOrderListBean
import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class TeamOrderListCase (
    private val kpiService: KpiService
) : UseCase<PersonOrderListBean, TeamOrderListCase.Params>() {
    /**
     * Without overrides, a call sends pageNo 1 and pageSize 20.
     */
    data class Params(
        var bizId:String,//机构id
        var orderType:Int,//团队订单类型 0 机构下医生订单,1:医生下团队订单
        var pageNo:Int = 1,
        var pageSize:Int = 20
    )

    override suspend fun run(params: Params): DataResponse<PersonOrderListBean> {
        return kpiService.getTeamOrderListBean(params)
    }
}
