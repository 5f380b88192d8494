/*
 * One machine's entry, filled only from outside: the class never assigns its private fields and
 * offers getters alone, so unset text stays null and goodItems may be null.
 */
package com.selnovio.SellerAssistant.model;

import java.util.List;

/**
 * One machine with the products it still waits for (goodsPlan/GetRestockInfoByMachine).
 */
public class RestockInfoByMachineBean {

    private String machineNo;
    private String hospitalName;
    private String address;
    private List<GoodItemsBean> goodItems;

    public String getMachineNo() {
        return machineNo;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getAddress() {
        return address;
    }

    public List<GoodItemsBean> getGoodItems() {
        return goodItems;
    }

    /**
     * Each line names one product by brand, name and specification with its goodsCount, an int
     * that reads 0 when absent.
     */
    public static class GoodItemsBean {
        private String goodsBrand;
        private String goodsName;
        private String goodsSpecifications;
        private int goodsCount;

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
    }
}
