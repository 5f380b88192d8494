/*
 * Maps account kinds to int codes and labels; both static lookups scan values() in declaration
 * order and return the first constant whose code matches.
 */
package com.selnovio.SellerAssistant.enums;

public enum AccountTypeEnum {
    ORDINARY_ACCOUNT(0, "普通账号"),
    SERVICE_NO(1, "店铺客服号"),
    PHARMACY_SUPPLIERS(3, "药店供应商"),
    ;

    int code;
    String str;

    AccountTypeEnum(int code, String str) {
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
        for (AccountTypeEnum ate : AccountTypeEnum.values()) {
            if (code == ate.getCode()) {
                return ate.getStr();
            }
        }

        // No match gives an empty string, never null.
        return "";
    }

    public static AccountTypeEnum getStatusEnum(int code) {
        for (AccountTypeEnum ate : AccountTypeEnum.values()) {
            if (code == ate.getCode()) {
                return ate;
            }
        }

        // Unmatched codes, such as 2, fall back to ORDINARY_ACCOUNT.
        return ORDINARY_ACCOUNT;
    }
}
