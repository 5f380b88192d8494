/*
 * Its two added fields have getters only; the class never assigns them, so they stay null and 0
 * unless filled from outside.
 */
package com.selnovio.SellerAssistant.model;

/**
 * 代收售后单里的一件商品：与售货机售后的商品行相同（名称、规格、图、单价、退货数），另带价格文字与数量
 */
public class PayRefundItemListBean extends MacReturnListNewBean.ItemsBean.AfterDetail {

    private String priceStr;
    private int count;

    public String getPriceStr() { return priceStr; }
    public int getCount() { return count; }
}
