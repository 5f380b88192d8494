/*
 * Pairs order-search types with codes 0 to 2 and labels; getTypeStr and getTypeEnum scan values()
 * for an exact code match.
 */
package com.selnovio.SellerAssistant.enums;

/**
 * 搜索订单类型
 */
public enum OrderSearchGoodsTypeEnum {
    SHOP_CONSULTANT(0, "咨询员"),
    /**
     * Shares its label with SHOP_CONSULTANT, so getTypeStr(0) and getTypeStr(1) return the same
     * text.
     */
    OTHER_CONSULTANT(1, "咨询员"),
    GOODS_NAME(2, "商品"),
    ;

    private int code;
    private String str;

    OrderSearchGoodsTypeEnum(int code, String str) {
        this.code = code;
        this.str = str;
    }

    public int getCode() {
        return code;
    }

    public String getStr() {
        return str;
    }

    public static String getTypeStr(int code) {
        for (OrderSearchGoodsTypeEnum osgte : OrderSearchGoodsTypeEnum.values()) {
            if (code == osgte.getCode()) {
                return osgte.getStr();
            }
        }

        // No match returns SHOP_CONSULTANT's label, so getTypeStr(7) gives the same text as codes
        // 0 and 1.
        return SHOP_CONSULTANT.getStr();
    }

    public static OrderSearchGoodsTypeEnum getTypeEnum(int code) {
        for (OrderSearchGoodsTypeEnum osgte : OrderSearchGoodsTypeEnum.values()) {
            if (code == osgte.getCode()) {
                return osgte;
            }
        }

        // No match gives SHOP_CONSULTANT.
        return SHOP_CONSULTANT;
    }
}
