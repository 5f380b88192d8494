/*
 * Gives one goods item's stock across machines: a goods summary plus a wrapped list of per-machine
 * rows with a total count. Every level is Serializable with getters only, so the whole object can
 * be passed as one extra and read but not changed.
 */
package com.selnovio.SellerAssistant.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一个商品在各机器中的余量：商品信息与各机器的货道
 */
public class GetMacineGoodsInfoWithListBean implements Serializable {

    private GoodsInfoBean goodsInfo;
    /**
     * The rows are wrapped in BoxListBean together with totalCount, not held as a bare list.
     */
    private BoxListBean boxList;

    public GoodsInfoBean getGoodsInfo() { return goodsInfo; }
    public BoxListBean getBoxList() { return boxList; }

    public static class GoodsInfoBean implements Serializable {
        private String pic;
        private String brand;
        private String name;
        private String spec;
        private double discount;
        private int totalStock;
        private int waitTakeCount;
        /**
         * Goods-level counts are stored as sent; no code here sums them from the machine rows.
         */
        private int waitGoodsCount;

        public String getPic() { return pic; }
        public String getBrand() { return brand; }
        public String getName() { return name; }
        public String getSpec() { return spec; }
        public double getDiscount() { return discount; }
        public int getTotalStock() { return totalStock; }
        public int getWaitTakeCount() { return waitTakeCount; }
        public int getWaitGoodsCount() { return waitGoodsCount; }
    }

    public static class BoxListBean implements Serializable {
        /**
         * Kept apart from items and not derived from items.size().
         */
        private int totalCount;
        private List<ItemsBean> items;

        public int getTotalCount() { return totalCount; }
        public List<ItemsBean> getItems() { return items; }

        public static class ItemsBean implements Serializable {
            private String macineName;
            private int stock;
            /**
             * 机器状态，1 为正常
             */
            private int stata;
            private int goodsPlanCount;

            public String getMacineName() { return macineName; }
            public int getStock() { return stock; }
            /**
             * Returns the raw state code with no check, so any value other than 1 reaches the
             * caller unchanged.
             */
            public int getStata() { return stata; }
            public int getGoodsPlanCount() { return goodsPlanCount; }
        }
    }
}
