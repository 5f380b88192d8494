/*
 * Fetches one page of per-person goods totals for a sale goods item and business id, passing the
 * Params to KpiService and returning its response unchanged.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.SaleGoodsTotalBean
import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class GetPersonGoodsTotalCase(private val kpiService: KpiService) :
    UseCase<SaleGoodsTotalBean, GetPersonGoodsTotalCase.Params>() {
    /**
     * Each Params field is forwarded by name, with no checks or mapping.
     */
    override suspend fun run(params: Params): DataResponse<SaleGoodsTotalBean> {
        return kpiService.getPersonGoodsTotal(
            asc = params.asc,
            bizId = params.bizId,
            pageNo = params.pageNo,
            pageSize = params.pageSize,
            saleGoodsId = params.saleGoodsId
        )
    }

    /**
     * Only bizId and saleGoodsId have no default; unset paging starts at page 1 with 20 rows, and
     * asc is false.
     */
    data class Params(
        var asc: Boolean = false,
        var bizId: String, var pageNo: Int = 1, var pageSize: Int = 20, var saleGoodsId: String
    )
}
