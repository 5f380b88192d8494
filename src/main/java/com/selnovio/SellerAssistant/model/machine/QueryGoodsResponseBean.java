/*
 * The outer class has no fields, so parsing the reply into it would yield nothing. The element
 * type to parse each entry into is the nested GoodsDetailBean.
 */
package com.selnovio.SellerAssistant.model.machine;

import java.io.Serializable;

/**
 * Goods found by goods/goodsMain/getBaseInfoByKeyword (a bare array of {@link GoodsDetailBean}).
 */
public class QueryGoodsResponseBean implements Serializable {

    /**
     * One goods entry: code, brand, name and spec, each a mutable string that stays null when the
     * reply leaves it out. The class is Serializable, so an entry can be carried in an Intent
     * extra.
     */
    public static class GoodsDetailBean implements Serializable {
        private String code;
        private String brand;
        private String name;
        private String spec;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSpec() {
            return spec;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }
    }
}
