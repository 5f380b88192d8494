package com.selnovio.SellerAssistant.model.kpi

/**
 * Every field is nullable, so a missing count or amount arrives as null rather than zero.
 */
data class TotalOrderByTimeBean(
    /**
     *活跃的订单量
     */
    var activeOrderQty: Long?,

    /**
     * 活跃用户数
     */
    var activeUserQty: Long?,

    /**
     * 不同类型订单汇总列表
     */
    var orderList: List<Order>?,

    /**
     * 结算的金额　(实际支付金额)
     */
    var orderSettleMoney: Double?,

    /**
     * 成交的订单数
     */
    var orderSettleQty: Long?,

    /**
     *成交金额 (预支付金额)
     */
    var orderTradeMoney: Double?,

    /**
     * 有效的订单数成交的订单数 (截止结算前所有已存在的订单)
     */
    var orderTradeQty: Long?,

    /**
     * 访问的人数
     */
    var totalCustom: Long?) {

    /**
     * One summary row per order type. The codes are listed on type, and every count may be null.
     */
    data class Order(
        /**
         * 完成单数
         */
        var completeQty: Long?,

        /**
         * 已付款单数
         */
        var payQty: Long?,

        /**
         * 待发货分单
         */
        var receiveQty: Long?,

        /**
         * 待收货分单
         */
        var sendQty: Long?,

        /**
         * 默认：0　有效订单
         * 1 成功的订单
         * 2 待付款的订单
         * 3 已取消
         */
        var type: Int?
    )


}
