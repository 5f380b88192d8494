/*
 * Holds one page of clean tasks as a list of rows, each describing one task and the machine it
 * belongs to. Every field has a plain getter and setter with no checks or conversion, so a value
 * missing from the reply stays null for strings and 0 for numbers.
 */
package com.selnovio.SellerAssistant.model;

import java.util.List;

/**
 * One page of clean (清理) tasks from goodsPlan/CleanPlanListWithBusinesSys.
 */
public class CleanPlanListWithBusinesSysBean {

    /**
     * Stays null until something sets it; getItems returns it as is, with no empty-list default.
     */
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {
        private String id;
        /** 状态：0未完成 1已超时 2 已完成 */
        private int state;
        private String publishTime;
        private String hosName;
        private String macineAddress;
        private String macineSerialNumber;
        /**
         * Holds a plain count that is 0 when the reply leaves it out.
         */
        private int goodsTypeCount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Returns the raw code; a value outside 0 to 2 passes through unchanged.
         */
        public int getState() {
            return state;
        }

        /**
         * Stores any int without a range check, so a caller can set a code that the comment on
         * state does not list.
         */
        public void setState(int state) {
            this.state = state;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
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
