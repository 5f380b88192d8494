/*
 * Models a three-level order listing: order rows, each holding its order items, each item holding
 * its product detail lines. Every field is a nullable var with no default, so callers must handle
 * null at any level, lists included.
 */
package com.selnovio.SellerAssistant.model.kpi

data class PersonOrderListBean(

    var rows: List<Row>?

) {
    /**
     * One order with its parties, amounts and times; times stay strings, so no date parsing
     * happens here.
     */
    data class Row(
        var consultHospitalName: String?,
        var consultId: String?,
        var consultName: String?,
        var discountAmount: Double?,
        var freight: Double?,
        var orderId: String?,
        var orderNo: String?,
        var orderType: Int?,
        var ordersItemVOS: List<OrdersItemVOS>?,
        var payTime: String?,
        var createTime: String?,
        var salesManId: String?,
        var salesManName: String?,
        var totalNetAmount: Double?
    ) {
        data class OrdersItemVOS(
            var orderItemId: String?,
            var orderStatus: Int?,
            var ordersDetailVOS: List<OrdersDetailVOS>?,
            var sn: Int?
        ) {
            /**
             * Product line whose price, quantity, subtotal and refund figures are stored as given,
             * never computed or cross-checked here.
             */
            data class OrdersDetailVOS(
                var approvalNo: String?,
                var detailId: String?,
                var goodsCode: String?,
                var goodsTitle: String?,
                var goodsTitleImg: String?,
                var isRx: Int?,
                var number: Int?,
                var price: Double?,
                var productId: String?,
                var refundMoney: Double?,
                var refundNumber: Int?,
                var sn: Int?,
                var subtotal: Double?
            )
        }
    }
}
