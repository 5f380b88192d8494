/*
 * Pairs main order states with codes 0 to 9 and descriptions; the static lookups scan values() for
 * an exact code match.
 */
package com.selnovio.SellerAssistant.enums;

/**
 * 主订单状态枚举类
 */
public enum OrderMainStatusWxEnum {
    UNKNOWN(0, "未知"),
    WAIT_PAY(1, "待付款"),
    WAIT_SEND(2, "待发货"),
    ALREADY_SEND(3, "已发货"),
    ALREADY_RECEIVE(4, "已签收"),
    FINISH(5, "已完成"),
    CANCEL(6, "已取消"),
    INVALID(7, "已失效"),
    /**
     * The review and prescription states take codes 8 and 9 after INVALID, so declaration order
     * still matches the codes and each ordinal() equals getCode().
     */
    WAIT_CHECK(8, "待审方"),
    WAIT_PRESCRIPTION(9, "待开方"),
    ;

    private int code;
    private String description;

    OrderMainStatusWxEnum(int code, String description){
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
        for(OrderMainStatusWxEnum oswe : OrderMainStatusWxEnum.values()){
            if(code == oswe.getCode()){
                return oswe.getDescription();
            }
        }

        // No match gives an empty string.
        return "";
    }

    public static OrderMainStatusWxEnum getStatusEnum(int code){
        for(OrderMainStatusWxEnum oswe : OrderMainStatusWxEnum.values()){
            if(code == oswe.getCode()){
                return oswe;
            }
        }

        // No match, such as 10, gives UNKNOWN.
        return UNKNOWN;
    }
}
