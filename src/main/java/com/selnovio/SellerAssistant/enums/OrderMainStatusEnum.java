/*
 * Pairs main order states with codes 0 to 5 and descriptions, decoded by scanning values() for an
 * exact match. A code decodes only against one enum: 3 is FINISH here but ALREADY_RECEIVE in
 * OrderMainStatusCollectionEnum.
 */
package com.selnovio.SellerAssistant.enums;

/**
 * 订单主状态
 */
public enum OrderMainStatusEnum {
    UNKNOWN(0, "未知"),
    WAIT_PAY(1, "待支付"),
    ALREADY_PAY(2, "已支付"),
    FINISH(3, "已完成"),
    CANCEL(4, "已取消"),
    INVALID(5, "已失效"),
    ;

    private int code;
    private String description;

    OrderMainStatusEnum(int code, String description){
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
        for(OrderMainStatusEnum oswe : OrderMainStatusEnum.values()){
            if(code == oswe.getCode()){
                return oswe.getDescription();
            }
        }

        // No match gives an empty string, not null.
        return "";
    }

    public static OrderMainStatusEnum getStatusEnum(int code){
        for(OrderMainStatusEnum oswe : OrderMainStatusEnum.values()){
            if(code == oswe.getCode()){
                return oswe;
            }
        }

        // No match, such as 6, gives UNKNOWN.
        return UNKNOWN;
    }
}
