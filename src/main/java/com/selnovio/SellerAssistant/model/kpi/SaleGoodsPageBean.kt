package com.selnovio.SellerAssistant.model.kpi

/*分页查询KPI商品*/
data class SaleGoodsPageBean(
        var createdBy: String?,
        var createdTime: String?,
        var goodsCode: String?,
        var goodsImg: String?,
        var goodsName: String?,
        var goodsTitle: String?,
        var id: String?
)
