/*
 * Carries one collection order as reply data: order-level text, counts and time strings, plus a
 * list of Item rows for its goods. Every field is set and read through plain accessors with no
 * checks, so nulls and zeros pass through untouched. Both classes implement Serializable, so Java
 * serialization can write the whole graph, including orderItems, as long as the list
 * implementation is serializable too. OrderCollectionApplyAfterSaleDetailModel extends it without
 * adding fields, so any change here also reshapes that model.
 */
package com.selnovio.SellerAssistant.model;

import java.io.Serializable;
import java.util.List;

/**
 * One collection (代收) order: machine/proxy/config/salemanProxyOrderDetail.
 */
public class OrderGetAgentSalemanProxyOrderDetailResponseBean implements Serializable {
    private String orderId;
    private String productName;
    /**
     * Defaults to 0 when never set, so an int here cannot tell an absent count from a real zero.
     */
    private int productNum;
    /**
     * Price kept as display text; nothing here parses it, so no arithmetic is done on it.
     */
    private String purchasePriceString;
    private String statusDesc;
    /**
     * Read through isComment(), the boolean accessor form; false is also its unset default.
     */
    private boolean comment;
    /**
     * All five time fields are plain strings with no format enforced here; unset ones stay null.
     */
    private String orderTime;
    private String payTime;
    private String receiveTime;
    private String finishTime;
    private String refundTime;
    /**
     * Stored and returned by reference, so callers that change the list change this bean too; null
     * until set.
     */
    private List<Item> orderItems;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public String getPurchasePriceString() {
        return purchasePriceString;
    }

    public void setPurchasePriceString(String purchasePriceString) {
        this.purchasePriceString = purchasePriceString;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public boolean isComment() {
        return comment;
    }

    public void setComment(boolean comment) {
        this.comment = comment;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public List<Item> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<Item> orderItems) {
        this.orderItems = orderItems;
    }

    /**
     * One goods line of the order; static and Serializable so it can be built on its own and
     * travel with the parent bean.
     */
    public static class Item implements Serializable {
        private String itemId;
        private String goodsName;
        private String goodsBrand;
        private String goodsSpec;
        private String goodsImg;
        /**
         * goodsNumber, returnCount and choiceNumber are independent ints; none is derived from or
         * checked against another, so callers keep any bound between them.
         */
        private int goodsNumber;
        /**
         * Price of this line as text, in the same unparsed style as the order's
         * purchasePriceString.
         */
        private String priceStr;
        private int returnCount;
        private int choiceNumber;

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsBrand() {
            return goodsBrand;
        }

        public void setGoodsBrand(String goodsBrand) {
            this.goodsBrand = goodsBrand;
        }

        public String getGoodsSpec() {
            return goodsSpec;
        }

        public void setGoodsSpec(String goodsSpec) {
            this.goodsSpec = goodsSpec;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public void setGoodsImg(String goodsImg) {
            this.goodsImg = goodsImg;
        }

        public int getGoodsNumber() {
            return goodsNumber;
        }

        public void setGoodsNumber(int goodsNumber) {
            this.goodsNumber = goodsNumber;
        }

        public String getPriceStr() {
            return priceStr;
        }

        public void setPriceStr(String priceStr) {
            this.priceStr = priceStr;
        }

        public int getReturnCount() {
            return returnCount;
        }

        public void setReturnCount(int returnCount) {
            this.returnCount = returnCount;
        }

        public int getChoiceNumber() {
            return choiceNumber;
        }

        public void setChoiceNumber(int choiceNumber) {
            this.choiceNumber = choiceNumber;
        }
    }
}
