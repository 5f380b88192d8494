/*
 * Pairs main order states with codes 0 to 6 and descriptions; the static getDescription(int)
 * overloads the instance getter, and both static lookups scan values() for an exact match. The
 * same code means different states across the order-status enums: 2 is ALREADY_SEND here but
 * ALREADY_PAY in OrderMainStatusEnum.
 */
package com.selnovio.SellerAssistant.enums;

public enum OrderMainStatusCollectionEnum {
    UNKNOWN(0, "未知"),
    WAIT_PAY(1, "待支付"),
    ALREADY_SEND(2, "已发货"),
    ALREADY_RECEIVE(3, "已签收"),
    FINISH(4, "已完成"),
    CANCEL(5, "已取消"),
    OUT_OF_TIME(6, "支付超时"),
    ;

    private int code;
    private String description;

    OrderMainStatusCollectionEnum(int code, String description){
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public static String getDescription(int code){
        for(OrderMainStatusCollectionEnum oswe : OrderMainStatusCollectionEnum.values()){
            if(code == oswe.getCode()){
                return oswe.getDescription();
            }
        }

        // No match gives an empty string.
        return "";
    }

    public static OrderMainStatusCollectionEnum getStatusEnum(int code){
        for(OrderMainStatusCollectionEnum oswe : OrderMainStatusCollectionEnum.values()){
            if(code == oswe.getCode()){
                return oswe;
            }
        }

        // No match, such as 7, gives UNKNOWN.
        return UNKNOWN;
    }
}
