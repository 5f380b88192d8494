/*
 * Holds one property as a name string and a value string; with getters only, the class itself
 * never assigns either field, so both stay null unless filled from outside.
 */
package com.selnovio.SellerAssistant.model;

/**
 * 机器商品信息。GoodPropertyDtoBean is one name/value property row of GoodsPropertyListItem.
 */
public class MacineGoodInfoBean {

    public static class GoodPropertyDtoBean {
        private String goodPropertyName;
        private String goodPropertyValue;

        public String getGoodPropertyName() {
            return goodPropertyName;
        }

        public String getGoodPropertyValue() {
            return goodPropertyValue;
        }
    }
}
