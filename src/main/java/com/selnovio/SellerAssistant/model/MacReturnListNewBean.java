/*
 * Holds vending-machine after-sale orders: a total and a list of items, each with refund header
 * fields and a list of returned goods lines. Every field is private and read through getters only,
 * so parsed values cannot be changed afterwards. ItemsBean is also the base class of
 * ItemsProxyPullBean, so adding a field here adds it to both.
 */
package com.selnovio.SellerAssistant.model;

import java.io.Serializable;
import java.util.List;

/**
 * 售货机售后单（列表与详情）
 */
public class MacReturnListNewBean implements Serializable {

    /**
     * A count sent with the reply, kept apart from items; it is not computed from items.size().
     */
    private int total;
    private List<ItemsBean> items;

    public int getTotal() {
        return total;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean implements Serializable {
        private String refundId;
        private String refundNo;
        private String orderNo;
        /**
         * 售后类型 1 仅退款 2 退货退款
         */
        private int type;
        /**
         * 审核状态 1 待审核 2 已通过 3 已拒绝
         */
        private int checkState;
        private String contactName;
        private String contactTel;
        private String remark;
        private String refuseReason;
        /**
         * Held as a double here, while AfterSaleDetailEntity carries a field of the same name as a
         * String.
         */
        private double realReturnAmount;
        private String hosName;
        private String hosAddress;
        private String machineSerialNumber;
        private String adminName;
        private String adminPhone;
        private String doctorName;
        private String salemanName;
        private String operName;
        private String operTime;
        private String createdTime;
        /**
         * Null when the reply omits it; the getter returns it with no empty-list default.
         */
        private List<AfterDetail> refundItemList;

        public String getRefundId() { return refundId; }
        public String getRefundNo() { return refundNo; }
        public String getOrderNo() { return orderNo; }
        /**
         * Returns the raw code without checking it against the values listed on the field.
         */
        public int getType() { return type; }
        public int getCheckState() { return checkState; }
        public String getContactName() { return contactName; }
        public String getContactTel() { return contactTel; }
        public String getRemark() { return remark; }
        public String getRefuseReason() { return refuseReason; }
        public double getRealReturnAmount() { return realReturnAmount; }
        public String getHosName() { return hosName; }
        public String getHosAddress() { return hosAddress; }
        public String getMachineSerialNumber() { return machineSerialNumber; }
        public String getAdminName() { return adminName; }
        public String getAdminPhone() { return adminPhone; }
        public String getDoctorName() { return doctorName; }
        public String getSalemanName() { return salemanName; }
        public String getOperName() { return operName; }
        public String getOperTime() { return operTime; }
        public String getCreatedTime() { return createdTime; }
        public List<AfterDetail> getRefundItemList() { return refundItemList; }

        /**
         * One returned-goods line. Its counts are stored as sent, and nothing here checks that
         * successCount, failureCount and doubtFailureCount add up to returnCount.
         */
        public static class AfterDetail implements Serializable {
            private String goodsName;
            private String goodsBrand;
            private String goodsSpec;
            private String goodsImg;
            /**
             * Unit price as a double, unlike the String price in AfterSaleDetailEntity.Goods.
             */
            private double price;
            private int returnCount;
            private int successCount;
            private int failureCount;
            private int doubtFailureCount;
            private int cardCount;

            public String getGoodsName() { return goodsName; }
            public String getGoodsBrand() { return goodsBrand; }
            public String getGoodsSpec() { return goodsSpec; }
            public String getGoodsImg() { return goodsImg; }
            public double getPrice() { return price; }
            public int getReturnCount() { return returnCount; }
            public int getSuccessCount() { return successCount; }
            public int getFailureCount() { return failureCount; }
            public int getDoubtFailureCount() { return doubtFailureCount; }
            public int getCardCount() { return cardCount; }
        }
    }
}
