/*
 * Pairs shop types with codes 0 to 2 and labels; both static lookups scan values() for an exact
 * code match.
 */
package com.selnovio.SellerAssistant.enums;

/**
 * 店铺类型
 */
public enum ShopTypeEnum {
    NOT_OWN_STORES(0, "非自营店"),
    OWN_STORES(1, "自营店"),
    UNDEFINED(2, "未定义"),
    ;

    int code;
    String str;

    ShopTypeEnum(int code, String str){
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
        for (ShopTypeEnum ste : ShopTypeEnum.values()) {
            if (code == ste.getCode()) {
                return ste.getStr();
            }
        }

        // No match gives an empty string, not UNDEFINED's label, so getStr(5) differs from
        // getStatusEnum(5).getStr().
        return "";
    }

    public static ShopTypeEnum getStatusEnum(int code){
        for(ShopTypeEnum ste : ShopTypeEnum.values()){
            if(code == ste.getCode()){
                return ste;
            }
        }

        // No match, such as 5, gives UNDEFINED.
        return UNDEFINED;
    }
}
