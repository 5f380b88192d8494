/*
 * Holds one finished restock plan: header fields for the plan and its machine, plus a list with
 * one entry for each box that was filled. All fields are private and read-only through getters, so
 * values stay as the reply set them.
 */
package com.selnovio.SellerAssistant.model;

import java.util.List;

/**
 * A finished restock plan from goodsPlan/GetGoodsPlanInfo: the plan's header fields and one line
 * per box that was filled.
 */
public class GetGoodsPlanInfoBean {

    private String id;
    private String creationTime;
    private String endTime;
    /**
     * Plan-level count, stored as sent; it is not computed from the box lines below.
     */
    private int goodsCount;
    private String hosName;
    private String macineArea;
    private String macineName;
    /**
     * Null when the reply leaves it out; the getter returns it with no empty-list default.
     */
    private List<GoodsPlanDatailesBean> goodsPlanDatailes;

    public String getId() {
        return id;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public String getHosName() {
        return hosName;
    }

    public String getMacineArea() {
        return macineArea;
    }

    public String getMacineName() {
        return macineName;
    }

    public List<GoodsPlanDatailesBean> getGoodsPlanDatailes() {
        return goodsPlanDatailes;
    }

    public static class GoodsPlanDatailesBean {
        /**
         * The box label is a String, so it can hold any text the reply gives.
         */
        private String box;
        private String goodsBrand;
        private String goodsName;
        private String goodsSpecifications;
        /**
         * Count for this single box, separate from the plan-level goodsCount.
         */
        private int goodsCount;
        private String pic;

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

        public int getGoodsCount() {
            return goodsCount;
        }

        public String getPic() {
            return pic;
        }
    }
}
