/*
 * Holds one item's details as a Serializable bean of plain fields with getters and setters. Most
 * String getters return "" in place of null, so callers can use the result without a null check.
 * The exceptions are titleImg, spec and erpNumber, which return whatever was stored, null
 * included. Three int codes also have boolean views (getBoolGoodsState, getBoolState,
 * getBoolStockState), each true for a single code value, and the price is only read back as
 * formatted text.
 */
package com.selnovio.SellerAssistant.net.box;

import java.io.Serializable;

public class BoxDetailBean implements Serializable {

    private String bizGoodsId;
    private String detailId;
    private String machineSerialNumber;
    private String machineId;
    /**
     * Backs the isSelected()/setSelected() pair. It starts false and is set only through
     * setSelected.
     */
    private boolean isSelected;
    private String hosArea;
    private String goodsName;
    private String goodsImg;
    private String businessId;
    private String id;
    private String boxNumberStr;
    private String goodsBrand;
    /**
     * Unset int fields, this one and the counts, states and ids below, read as 0. That value is
     * false for every boolean view below.
     */
    private int state;
    private int boxId;
    private String boxNumber;
    private int takeCount;
    /**
     * The field and its accessors keep the spelling goodsSate, and getBoolGoodsState reads this
     * field.
     */
    private int goodsSate;
    private int realCount;
    private int stockState;
    private int consultFee;
    private double discountPrice;
    private String spec;
    private String goodsSpec;
    private String goodsCode;
    private int stock;
    private String erpNumber;

    private int maxCount;
    private String titleImg;
    

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getBizGoodsId() {
        return bizGoodsId;
    }

    public void setBizGoodsId(String bizGoodsId) {
        this.bizGoodsId = bizGoodsId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getBoxId() {
        return boxId;
    }

    public void setBoxId(int boxId) {
        this.boxId = boxId;
    }

    public String getBoxNumber() {
        // A null boxNumber reads as "". So an unset value cannot be told apart from one set to the
        // empty string.
        return boxNumber==null?"":boxNumber;
    }

    public void setBoxNumber(String boxNumber) {
        this.boxNumber = boxNumber;
    }

    public String getBoxNumberStr() {
        return boxNumberStr==null?"":boxNumberStr;
    }

    public void setBoxNumberStr(String boxNumberStr) {
        this.boxNumberStr = boxNumberStr;
    }

    public String getBusinessId() {
        return businessId==null?"":businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public int getConsultFee() {
        return consultFee;
    }

    public void setConsultFee(int consultFee) {
        this.consultFee = consultFee;
    }

    public String getDetailId() {
        return detailId==null?"":detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getDiscountPrice() {
        // Formats to two decimals, so 3.5 reads as "3.50" and 2.005 rounds through the double's
        // binary value. String.format uses the default locale, so the separator can be a comma on
        // some devices. The number itself cannot be read back as a double.
        return String.format("%.2f",discountPrice);
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getGoodsBrand() {
        return goodsBrand==null?"":goodsBrand;
    }

    public void setGoodsBrand(String goodsBrand) {
        this.goodsBrand = goodsBrand;
    }

    public String getGoodsCode() {
        return goodsCode==null?"":goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getGoodsImg() {
        return goodsImg==null?"":goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public String getGoodsName() {
        return goodsName==null?"":goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getGoodsSate() {
        return goodsSate;
    }

    public boolean getBoolGoodsState() {
        // True only when the code is exactly 2. Codes 0, 1, 3 and any other value all read as
        // false.
        return goodsSate==2;
    }

    public void setGoodsSate(int goodsSate) {
        this.goodsSate = goodsSate;
    }

    public String getGoodsSpec() {
        return goodsSpec==null?"":goodsSpec;
    }

    public void setGoodsSpec(String goodsSpec) {
        this.goodsSpec = goodsSpec;
    }

    public String getHosArea() {
        return hosArea==null?"":hosArea;
    }

    public void setHosArea(String hosArea) {
        this.hosArea = hosArea;
    }

    public String getMachineId() {
        return machineId==null?"":machineId;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    public String getMachineSerialNumber() {
        return machineSerialNumber==null?"":machineSerialNumber;
    }

    public void setMachineSerialNumber(String machineSerialNumber) {
        this.machineSerialNumber = machineSerialNumber;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getRealCount() {
        return realCount;
    }

    public void setRealCount(int realCount) {
        this.realCount = realCount;
    }

    public int getState() {
        return state;
    }

    public boolean getBoolState() {
        // True only for state 1. The unset default 0 and any other code read as false.
        return state==1;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getStockState() {
        return stockState;
    }

    public boolean getBoolStockState() {
        // Same rule as getBoolState, applied to stockState: only 1 reads as true.
        return stockState==1;
    }

    public void setStockState(int stockState) {
        this.stockState = stockState;
    }

    public int getTakeCount() {
        return takeCount;
    }

    public void setTakeCount(int takeCount) {
        this.takeCount = takeCount;
    }

    public String getTitleImg() {
        // Unlike most String getters here, this returns null as stored. Callers must handle it, as
        // they must for getSpec and getErpNumber.
        return titleImg;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getErpNumber() {
        return erpNumber;
    }

    public void setErpNumber(String erpNumber) {
        this.erpNumber = erpNumber;
    }
}
