/*
 * Pairs log operation types with codes 0 to 4 and labels; both static lookups scan values() for
 * the first exact code match.
 */
package com.selnovio.SellerAssistant.enums;

/**
 * 售货机操作日志
 */
public enum OperationListLogTypeEnum {
    UNKNOWN(0, "未知"),
    LEND_OUT(1, "借出"),
    TAKE_BACK(2, "收回"),
    SOLD_OUT(3, "卖出"),
    CANCEL(4, "取消交易"),
    ;

    private int code;
    private String str;

    OperationListLogTypeEnum(int code, String str) {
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
        for (OperationListLogTypeEnum ollte : OperationListLogTypeEnum.values()) {
            if (code == ollte.getCode()) {
                return ollte.getStr();
            }
        }

        // Unlike the other label lookups, no match returns the same text as UNKNOWN's label
        // instead of an empty string, so getStr(9) equals UNKNOWN.getStr().
        return "未知";
    }

    public static OperationListLogTypeEnum getStatusEnum(int code) {
        for (OperationListLogTypeEnum ollte : OperationListLogTypeEnum.values()) {
            if (code == ollte.getCode()) {
                return ollte;
            }
        }

        // No match gives UNKNOWN.
        return UNKNOWN;
    }
}
