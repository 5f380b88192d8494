/*
 * ORMLite-mapped record of one sale, holding order number, outbound type, sold quantity and price
 * text under a generated id.
 */
package com.galrator.library.model.sales;

import com.j256.ormlite.field.DatabaseField;

public class SalesRecord {

    /**
     * Boxed Integer, so the id can be null.
     */
    @DatabaseField(generatedId = true)
    public Integer id;

    /**
     * 订单号
     */
    @DatabaseField
    public String orderId;

    /**
     * 出库类型
     */
    @DatabaseField
    public int orderType;

    /**
     * 销售数量
     */
    @DatabaseField
    public int saleCount;

    /**
     * 售价
     */
    @DatabaseField
    public String content;

}
