/*
 * Pairs the two shop kinds with codes 0 and 1 and labels; both static lookups scan values() for an
 * exact code match.
 */
package com.selnovio.SellerAssistant.enums;

/**
 * 店铺性质
 */
public enum ShopPropEnum {
    ON_LINE(0, "线上药店"),
    OFF_LINE(1, "院外药店"),
    ;

    int code;
    String str;

    ShopPropEnum(int code, String str) {
        this.code = code;
        this.str = str;
    }

    public int getCode() {
        return code;
    }

    public String getStr() {
        return str;
    }

    public static String getStr(int code) {
        for (ShopPropEnum spe : ShopPropEnum.values()) {
            if (code == spe.getCode()) {
                return spe.getStr();
            }
        }

        // No match gives an empty string.
        return "";
    }

    public static ShopPropEnum getStatusEnum(int code) {
        for (ShopPropEnum spe : ShopPropEnum.values()) {
            if (code == spe.getCode()) {
                return spe;
            }
        }

        // No match, such as 2, gives ON_LINE, the code-0 constant.
        return ON_LINE;
    }
}
