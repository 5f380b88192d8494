package com.selnovio.SellerAssistant.model;

/**
 * One product still waiting to be restocked, summed over the member's machines
 * (goodsPlan/GetRestockInfoByGood).
 */
public class RestockInfoByGoodBean {

    private String goodsBrand;
    private String goodsName;
    private String goodsSpecifications;
    private int goodsCount;

    public String getGoodsBrand() {
        return goodsBrand;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsSpecifications() {
        return goodsSpecifications;
    }

    public int getGoodsCount() {
        return goodsCount;
    }
}
