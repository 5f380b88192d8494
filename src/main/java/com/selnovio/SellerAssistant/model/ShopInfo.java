/*
 * Serializable holder for a single int shop type field.
 */
package com.selnovio.SellerAssistant.model;

import java.io.Serializable;

public class ShopInfo implements Serializable {
    /**
     * 商户类型
     */
    public int shopManagementType;
}
