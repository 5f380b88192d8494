/*
 * Pairs online order states with power-of-two codes 1 to 64, plus 0 for UNKNOWN, and labels; both
 * static lookups scan values() for an exact match, so a sum such as 3 or 24 matches nothing.
 */
package com.selnovio.SellerAssistant.enums;

public enum OnLineOrderTypeEnum {
    UNKNOWN(0,"未知"),
    WAIT_PAY(1,"待支付"),
    WAIT_CONFIRM(2,"待确认"),
    SEND_GOODS(4,"待发货"),
    RECEIVE_GOODS(8,"待收货"),
    TRANSACT_SUCCESS(16,"交易成功"),
    TRANSACT_CANCEL(32,"交易取消"),
    RETURN_GOODS_SUCCESS(64,"退货成功")
    ;

    int code;
    String str;
    OnLineOrderTypeEnum(int code,String str){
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
        for (OnLineOrderTypeEnum olote : OnLineOrderTypeEnum.values()) {
            if (code == olote.getCode()) {
                return olote.getStr();
            }
        }

        // No match gives an empty string, not null.
        return "";
    }

    public static OnLineOrderTypeEnum getStatusEnum(int code) {
        for (OnLineOrderTypeEnum olote : OnLineOrderTypeEnum.values()) {
            if (code == olote.getCode()) {
                return olote;
            }
        }

        // No match, such as 3, gives UNKNOWN.
        return UNKNOWN;
    }
}
