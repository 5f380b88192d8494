package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.utils.DataResponse
import com.selnovio.SellerAssistant.utils.UseCase

class GetSaleGoodsPageCase(private val kipService: KpiService) :
    UseCase<Any, Any>() {
    /**
     * params is ignored and the result stays untyped as Any.
     */
    override suspend fun run(params: Any): DataResponse<Any> {
        return kipService.getSaleGoodsPage()

    }
}
