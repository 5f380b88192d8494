/*
 * Carries one after-sale record as public, directly writable fields, with the returned goods as a
 * nested list; the whole graph is Serializable.
 */
package com.selnovio.SellerAssistant.model;

import java.io.Serializable;
import java.util.List;

/**
 * 售后详情（售货机与代收共用）
 */
public class AfterSaleDetailEntity implements Serializable {

    public String refundId;
    public String refundNo;
    public String orderNo;
    public String machineId;
    public String machineSerialNumber;
    public int type;
    public int checkState;
    /**
     * checkStateStr is sent alongside the numeric checkState; nothing here keeps the two in
     * agreement.
     */
    public String checkStateStr;
    public String contactName;
    public String contactTel;
    public String remark;
    public String refuseReason;
    /**
     * This amount is a String here, while MacReturnListNewBean.ItemsBean carries the amount of the
     * same name as a double.
     */
    public String realReturnAmount;
    public String hosName;
    public String hosAddress;
    public String adminName;
    public String adminPhone;
    public String doctorName;
    public String salemanName;
    public String createdTime;
    public List<Goods> refundItemList;

    public static class Goods implements Serializable {
        public String goodsName;
        public String goodsBrand;
        public String goodsSpec;
        public String goodsImg;
        public String price;
        public int returnCount;
    }
}
