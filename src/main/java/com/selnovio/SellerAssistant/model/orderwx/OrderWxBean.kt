/*
 * Holds order data as nested data classes: an OrderWxBean carries a list of order rows and a total
 * count, each Row carries order-level amounts, statuses and names plus its items, and each
 * OrderItem carries amounts, statuses, times and a tracking code.
 */
package com.selnovio.SellerAssistant.model.orderwx

/**
 * Every property is a nullable var with no default, so callers must supply each value and handle
 * null when reading.
 */
data class OrderWxBean (
    var rows: List<Row>?,
    var total: Int?
){

    data class Row (
        var buyType: Int?,
        var code: String?,
        var consultHospitalName: String?,
        var consultName: String?,
        var createdTime: String?,
        var freight: Double?,
        var freightType: Int?,
        var couponAmount: Double?,
        var hospitalName: String?,
        var orderItems: List<OrderItem>?,
        var orderStatus: Int?,
        var productCunot: Int?,
        var receivName: String?,
        var receiveRemark: String?,
        var recommName: String?,
        var refundAmount: Double?,
        var salesManCompany: String?,
        var salesManName: String?,
        var splitOrder: Int?,
        var supplierName: String?,
        var totalAmount: Double?,
        var totalNetAmount: Double?,
        var type: Int?,
        var userId: String?
    ){
        /**
         * Nested inside Row, so outside code refers to it as OrderWxBean.Row.OrderItem.
         */
        data class OrderItem (
            var amount: Double?,
            var orderDetails: List<OrderProductDetail>?,
            var orderItemId: String?,
            var orderStatus: Int?,
            var productNumber: Int? ,
            var receiveTime: String?,
            var refundAmount: Double?,
            var sendTime: String?,
            var sn: Int?,
            var splitOrder: Int?,
            var supplierName: String?,
            var trackingCode: String?
        )
    }
}
