/*
 * Fetches the list of sale goods pages from KpiService with a single call.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.SaleGoodsPageBean
import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class GetSaleGoodsPageCase(private val kpiService: KpiService) :
    UseCase<List<SaleGoodsPageBean>, Any>() {
    /**
     * Takes no filter or paging, and ignores params.
     */
    override suspend fun run(params: Any): DataResponse<List<SaleGoodsPageBean>> {
        return kpiService.getSaleGoodsPage()

    }
}
