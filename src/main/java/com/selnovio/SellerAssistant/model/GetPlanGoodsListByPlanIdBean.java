package com.selnovio.SellerAssistant.model;

/**
 * One box line of an open restock plan (goodsPlan/GetPlanGoodsListByPlanId): what goes into the
 * box, how many (editable, at most boxCapacity) and the machine the plan runs on.
 */
public class GetPlanGoodsListByPlanIdBean {

    private String macineId;
    private String boxId;
    private String box;
    private String goodsBrand;
    private String goodsName;
    private String goodsSpecifications;
    private String goodImgUrl;
    private int goodsCount;
    private int boxCapacity;

    public String getMacineId() {
        return macineId;
    }

    public String getBoxId() {
        return boxId;
    }

    public String getBox() {
        return box;
    }

    public String getGoodsBrand() {
        return goodsBrand;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsSpecifications() {
        return goodsSpecifications;
    }

    public String getGoodImgUrl() {
        return goodImgUrl;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public int getBoxCapacity() {
        return boxCapacity;
    }
}
