/*
 * Holds one page of restock plans as a list of rows, each describing one plan and the machine it
 * runs on. Fields have plain getters and setters with no checks, so a missing string stays null
 * and a missing count stays 0.
 */
package com.selnovio.SellerAssistant.model;

import java.util.List;

/**
 * One page of restock (上货) plans from goodsPlan/GoodsPlanListWithBusinesSys. An empty endTime
 * means the plan has not been run yet.
 */
public class GoodsPlanListWithBusinesSysBean {

    /**
     * Stays null until set; getItems returns it with no empty-list default.
     */
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {
        private String planId;
        private String publishTime;
        /**
         * The class comment marks an empty value as not yet run; a null value is also possible
         * when the reply omits the field, and this class does not tell the two apart.
         */
        private String endTime;
        private String hosName;
        private String macineAddress;
        private String macineSerialNumber;
        /**
         * Plain count that is 0 when absent.
         */
        private int goodsTypeCount;

        public String getPlanId() {
            return planId;
        }

        public void setPlanId(String planId) {
            this.planId = planId;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }

        /**
         * Returns the stored value as is, so a caller checking whether the plan has run has to
         * handle both null and empty.
         */
        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getHosName() {
            return hosName;
        }

        public void setHosName(String hosName) {
            this.hosName = hosName;
        }

        public String getMacineAddress() {
            return macineAddress;
        }

        public void setMacineAddress(String macineAddress) {
            this.macineAddress = macineAddress;
        }

        public String getMacineSerialNumber() {
            return macineSerialNumber;
        }

        public void setMacineSerialNumber(String macineSerialNumber) {
            this.macineSerialNumber = macineSerialNumber;
        }

        public int getGoodsTypeCount() {
            return goodsTypeCount;
        }

        public void setGoodsTypeCount(int goodsTypeCount) {
            this.goodsTypeCount = goodsTypeCount;
        }
    }
}
