/*
 * Gives each review state an int code from 0 to 3 and a label; the static lookups turn a stored
 * code back into a label or a constant by scanning values().
 */
package com.selnovio.SellerAssistant.enums;

/**
 * 资质审核枚举类
 */
public enum CertificateEnum {
    INIT_STATE(0, "初始化状态"),//初始化
    CHECK_IN(1,"审核中"),//审核中
    CHECK_SUCCESS(2,"审核通过"),//审核通过
    CHECK_FAIL(3,"审核失败"),//审核失败
    ;

    int code;
    String str;
    CertificateEnum(int code, String str){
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
        for (CertificateEnum ce : CertificateEnum.values()) {
            if (code == ce.getCode()) {
                return ce.getStr();
            }
        }

        // No match gives an empty string rather than null.
        return "";
    }

    public static CertificateEnum getStatusEnum(int code) {
        for (CertificateEnum ce : CertificateEnum.values()) {
            if (code == ce.getCode()) {
                return ce;
            }
        }

        // Unmatched codes, such as 7, fall back to INIT_STATE.
        return INIT_STATE;
    }
}
