/*
 * Holds overall order and sales totals next to a paged result, nested as page record, then result,
 * then rows, where each row gives one named entry's area, hospital and sold quantity.
 */
package com.selnovio.SellerAssistant.model.kpi

data class SaleGoodsTotalBean(
        var pageRecord: PageRecord?,
        var totalOrders: Int?,
        var totalSell: Int?
) {
    data class PageRecord(
            var result: Result?,
            var success: Boolean?
    ) {
        /**
         * Nothing ties total to the size of rows, so the two can differ.
         */
        data class Result(
                var rows: List<Row?>?,
                var total: Int?
        ) {
            /**
             * totalNumber : 销售数量
             */
            data class Row(
                    var areaCode: String?,
                    var areaName: String?,
                    var docId: String?,
                    var hospitalName: String?,
                    var name: String?,
                    var totalNumber: Int?
            )
        }
    }
}
