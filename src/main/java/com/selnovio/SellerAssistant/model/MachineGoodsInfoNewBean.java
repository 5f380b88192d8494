/*
 * Describes one machine box in detail: box identity and state, stock figures, batch number, images
 * and properties, plus a nested description of the goods item in the box. Every level is
 * Serializable; the outer class and GoodsDto are read-only through getters, while CatePropVOList
 * also has setters. No values are checked or converted, so codes and counts pass through as sent.
 */
package com.selnovio.SellerAssistant.model;

import java.io.Serializable;
import java.util.List;

/**
 * 货道详情（getBoxGoodsDetail）：货道、库存、生产批号与商品信息
 */
public class MachineGoodsInfoNewBean implements Serializable {

    private String id;
    private String detailId;
    /**
     * The box is identified twice: boxId as an int and boxNumber as a String; nothing here ties
     * one to the other.
     */
    private int boxId;
    private String boxNumber;
    private String name;
    private String spec;
    /**
     * 货道状态 1 正常 2 下柜 3 货道故障
     */
    private int state;
    private int stock;
    private int takeCount;
    /**
     * Stored as sent; no code here checks stock against this value.
     */
    private int maxCount;
    private String batchNumber;
    private List<String> images;
    private String goodsCode;
    /**
     * Price held as a String, so it keeps the reply's exact text and is not a number.
     */
    private String discountPrice;
    /**
     * This top-level property list is separate from the one inside goodsDTO; either can be null,
     * and the two are not merged.
     */
    private List<CatePropVOList> catePropVOList;
    private GoodsDto goodsDTO;

    public String getId() { return id; }
    public String getDetailId() { return detailId; }
    public int getBoxId() { return boxId; }
    public String getBoxNumber() { return boxNumber; }
    public String getName() { return name; }
    public String getSpec() { return spec; }
    /**
     * Returns the raw state code without checking it against the values in the field comment.
     */
    public int getState() { return state; }
    public int getStock() { return stock; }
    public int getTakeCount() { return takeCount; }
    public int getMaxCount() { return maxCount; }
    public String getBatchNumber() { return batchNumber; }
    public List<String> getImages() { return images; }
    public String getGoodsCode() { return goodsCode; }
    public String getDiscountPrice() { return discountPrice; }
    public List<CatePropVOList> getCatePropVOList() { return catePropVOList; }
    public GoodsDto getGoodsDTO() { return goodsDTO; }

    /**
     * 商品属性：名称与值
     */
    public static class CatePropVOList implements Serializable {
        private String propName;
        private String propValue;

        public String getPropName() { return propName; }
        /**
         * This is the only nested type with setters, so property rows can be built or edited after
         * parsing.
         */
        public void setPropName(String propName) { this.propName = propName; }
        public String getPropValue() { return propValue; }
        public void setPropValue(String propValue) { this.propValue = propValue; }
    }

    /**
     * 货道里的商品
     */
    public static class GoodsDto implements Serializable {
        private String goodsId;
        private String name;
        private String brand;
        private String spec;
        private String erpNumber;
        private String approvalNo;
        private String indicatio;
        /**
         * 1 处方药
         */
        private int isRx;
        /**
         * Plain String fields, passed through as sent.
         */
        private String manufacturer;
        private String meter;
        private String minUnit;
        /**
         * 1 通用名称
         */
        private int nameType;
        private String taboo;
        /**
         * 有效期（月）
         */
        private int validTime;
        /**
         * Held as an int here, while DoctorAgentGoodsBean keeps its consulting fee as a double.
         */
        private int consultFee;
        private int goodsState;
        private String miniImg;
        private String titleImg;
        /**
         * A second property list, separate from the outer one; null when the reply leaves it out.
         */
        private List<CatePropVOList> catePropVOList;

        public String getGoodsId() { return goodsId; }
        public String getName() { return name; }
        public String getBrand() { return brand; }
        public String getSpec() { return spec; }
        public String getErpNumber() { return erpNumber; }
        public String getApprovalNo() { return approvalNo; }
        public String getIndicatio() { return indicatio; }
        public int getIsRx() { return isRx; }
        public String getManufacturer() { return manufacturer; }
        public String getMeter() { return meter; }
        public String getMinUnit() { return minUnit; }
        public int getNameType() { return nameType; }
        public String getTaboo() { return taboo; }
        public int getValidTime() { return validTime; }
        public int getConsultFee() { return consultFee; }
        public int getGoodsState() { return goodsState; }
        public String getMiniImg() { return miniImg; }
        public String getTitleImg() { return titleImg; }
        public List<CatePropVOList> getCatePropVOList() { return catePropVOList; }
    }
}
