/*
 * Fetches one page of goods totals for a sale goods item from KpiService and returns its response
 * unchanged.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.SaleGoodsTotalBean
import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class GetSaleGoodsTotalCase(private val kpiService: KpiService) :
    UseCase<SaleGoodsTotalBean, GetSaleGoodsTotalCase.Params>() {
    /**
     * Unlike the person and team cases, no bizId is sent here.
     */
    override suspend fun run(params: Params): DataResponse<SaleGoodsTotalBean> {
        return kpiService.getSaleGoodsTotal(
            asc = params.asc,
            pageNo = params.pageNo,
            pageSize = params.pageSize,
            saleGoodsId = params.saleGoodsId
        )
    }

    /**
     * Only saleGoodsId must be given; paging starts at page 1 with 20 rows, and asc is false.
     */
    data class Params(
        var asc: Boolean = false,
        var pageNo: Int = 1, var pageSize: Int = 20, var saleGoodsId: String
    )
}
