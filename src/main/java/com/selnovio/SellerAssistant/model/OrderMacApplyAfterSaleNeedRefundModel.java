/*
 * Immutable pair of an order item id and a count, set once in the constructor with no checks, so
 * zero, negative or null values pass through as given.
 */
package com.selnovio.SellerAssistant.model;

import java.io.Serializable;

public class OrderMacApplyAfterSaleNeedRefundModel implements Serializable {
    private int count;
    private String orderItemId;

    public OrderMacApplyAfterSaleNeedRefundModel(int count, String orderItemId) {
        this.count = count;
        this.orderItemId = orderItemId;
    }

    public int getCount() {
        return count;
    }

    public String getOrderItemId() {
        return orderItemId;
    }
}
