/*
 * Holds one plan as private fields with getters and setters, including a list of CleanGoodsDtoBean
 * entries, one per goods line with its box, counts and image. The outer and inner classes each
 * keep their own planId, and nothing here copies one into the other, so whoever fills them must
 * set both. Accessors store and return references as given, with no checks or copies.
 */
package com.selnovio.SellerAssistant.model;

import java.util.List;

public class CleanGoodPlanInfo {
    private int planType;
    private String excuteTime;
    private String publishTime;
    private String hosName;
    private String macineSerialNumber;
    private String macineAddress;
    /**
     * A stored number of its own; nothing here derives it from cleanGoodsDto or keeps the two in
     * step.
     */
    private int goodsTypeCount;
    private String macineId;
    private String planId;

    public int getPlanType() {
        return planType;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    public String getExcuteTime() {
        return excuteTime;
    }

    public void setExcuteTime(String excuteTime) {
        this.excuteTime = excuteTime;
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

    public String getMacineSerialNumber() {
        return macineSerialNumber;
    }

    public void setMacineSerialNumber(String macineSerialNumber) {
        this.macineSerialNumber = macineSerialNumber;
    }

    public String getMacineAddress() {
        return macineAddress;
    }

    public void setMacineAddress(String macineAddress) {
        this.macineAddress = macineAddress;
    }

    public int getGoodsTypeCount() {
        return goodsTypeCount;
    }

    public void setGoodsTypeCount(int goodsTypeCount) {
        this.goodsTypeCount = goodsTypeCount;
    }

    public String getMacineId() {
        return macineId;
    }

    public void setMacineId(String macineId) {
        this.macineId = macineId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list show in this
     * object; it is null until assigned.
     */
    public List<CleanGoodsDtoBean> getCleanGoodsDto() {
        return cleanGoodsDto;
    }

    /**
     * Keeps the caller's list reference rather than a copy, and accepts null.
     */
    public void setCleanGoodsDto(List<CleanGoodsDtoBean> cleanGoodsDto) {
        this.cleanGoodsDto = cleanGoodsDto;
    }

    private List<CleanGoodsDtoBean> cleanGoodsDto;

    /**
     * Static nested class, so entries can be created without an outer instance and placed in any
     * CleanGoodPlanInfo list.
     */
    public static class CleanGoodsDtoBean {
        private String goodsBrand;

        public String getGoodsBrand() {
            return goodsBrand;
        }

        public void setGoodsBrand(String goodsBrand) {
            this.goodsBrand = goodsBrand;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsSpecifications() {
            return goodsSpecifications;
        }

        public void setGoodsSpecifications(String goodsSpecifications) {
            this.goodsSpecifications = goodsSpecifications;
        }

        public String getBox() {
            return box;
        }

        public void setBox(String box) {
            this.box = box;
        }

        public int getClearCount() {
            return clearCount;
        }

        public void setClearCount(int clearCount) {
            this.clearCount = clearCount;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getBoxId() {
            return boxId;
        }

        public void setBoxId(String boxId) {
            this.boxId = boxId;
        }

        /**
         * No check ties maxCleanCount to clearCount; a value of 5 with clearCount 7 is stored as
         * is.
         */
        public int getMaxCleanCount() {
            return maxCleanCount;
        }

        public void setMaxCleanCount(int maxCleanCount) {
            this.maxCleanCount = maxCleanCount;
        }

        /**
         * Separate from the outer planId; the two can differ unless the code that fills them keeps
         * them equal.
         */
        public String getPlanId() {
            return planId;
        }

        public void setPlanId(String planId) {
            this.planId = planId;
        }

        /**
         * Fields sit below the accessors; the int fields default to 0 and the strings to null
         * until set.
         */
        private String goodsName;
        private String planId;
        private String box;
        private int clearCount;
        private String img;
        private String goodsSpecifications;
        private String boxId;
        private int maxCleanCount;
    }
}
