/*
 * One after-sale row with public fields read directly; mType is transient, so Java serialization
 * drops it and a deserialized copy reads 0, so it must be set again on such a copy.
 */
package com.selnovio.SellerAssistant.model;

import java.io.Serializable;

/**
 * 售后列表的一条（售货机与代收共用）
 */
public class UnRefundOrderListBean implements Serializable {

    /**
     * 0 售货机售后，1 代收售后（本地赋值，不来自接口）
     */
    public transient int mType;

    public String refundId;
    public String refundNo;
    public String orderNo;
    public String contactName;
    public String contactTel;
    public String createdTime;
    public String checkStateStr;
    public int checkState;
    public String realReturnAmount;
    public String hosName;
    public int goodsCount;
}
