/*
 * Pairs offline order states with int codes and labels; both static lookups scan values() for an
 * exact code match, so although 1, 16 and 256 are powers of two, a sum such as 17 matches nothing.
 */
package com.selnovio.SellerAssistant.enums;

public enum OffLineOrderTypeEnum {
    UNKNOWN(0, "未知"),
    WAIT_PAY(1, "待支付"),
    TRANSACT_SUCCESS(16, "交易完成"),
    WAIT_EXTRACTION(256, "待取货"),
    ;

    int code;
    String str;

    OffLineOrderTypeEnum(int code, String str) {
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
        for (OffLineOrderTypeEnum olote : OffLineOrderTypeEnum.values()) {
            if (code == olote.getCode()) {
                return olote.getStr();
            }
        }

        // No match gives an empty string.
        return "";
    }

    public static OffLineOrderTypeEnum getStatusEnum(int code) {
        for (OffLineOrderTypeEnum olote : OffLineOrderTypeEnum.values()) {
            if (code == olote.getCode()) {
                return olote;
            }
        }

        // No match gives UNKNOWN.
        return UNKNOWN;
    }
}
