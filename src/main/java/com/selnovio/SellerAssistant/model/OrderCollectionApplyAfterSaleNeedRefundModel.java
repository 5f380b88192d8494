/*
 * Pairs an order item id with a return count as an immutable, Serializable value. Both fields are
 * set once in the constructor and only read afterwards, with no check on the count's sign or on a
 * null id.
 */
package com.selnovio.SellerAssistant.model;

import java.io.Serializable;

public class OrderCollectionApplyAfterSaleNeedRefundModel implements Serializable{
    private int returnCount;//增减商品的退货数量
    private String orderItemId;//订单项ID

    public OrderCollectionApplyAfterSaleNeedRefundModel(int returnCount, String orderItemId) {
        this.returnCount = returnCount;
        this.orderItemId = orderItemId;
    }

    public int getReturnCount() {
        return returnCount;
    }

    public String getOrderItemId() {
        return orderItemId;
    }
}
