/*
 * Fetches one page of team goods totals for a sale goods item and business id from KpiService and
 * returns its response unchanged.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.SaleGoodsTotalBean
import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class GetTeamGoodsTotalCase(private val kpiService: KpiService) :
    UseCase<SaleGoodsTotalBean, GetTeamGoodsTotalCase.Params>() {
    /**
     * Mirrors the person case field for field but calls getTeamGoodsTotal.
     */
    override suspend fun run(params: Params): DataResponse<SaleGoodsTotalBean> {
        return kpiService.getTeamGoodsTotal(
            asc = params.asc,
            bizId = params.bizId,
            pageNo = params.pageNo,
            pageSize = params.pageSize,
            saleGoodsId = params.saleGoodsId
        )
    }

    /**
     * bizId and saleGoodsId have no default; paging starts at page 1 with 20 rows.
     */
    data class Params(
        var asc: Boolean = false,
        var bizId: String, var pageNo: Int = 1, var pageSize: Int = 20, var saleGoodsId: String
    )
}
