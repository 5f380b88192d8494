/*
 * Enumerates the account-state error codes OUT (1001), KICK_OUT (1002) and DISABLE (1003), each
 * paired with display text, and offers lookups by numeric code.
 */
package com.app.http.enums;

/**
 * 请求错误枚举
 */
public enum HttpCodeEnum {

    OUT(1001, "自动登出"),
    KICK_OUT(1002, "账号被踢"),
    DISABLE(1003, "账号禁用");

    int code;

    String str;

    HttpCodeEnum(Integer code, String str) {
        this.code = code;
        this.str = str;
    }

    public int getCode() {
        return code;
    }

    public String getStr() {
        return str;
    }

    /**
     * Both lookups scan values() linearly and return null when nothing matches; a null code throws
     * NullPointerException on unboxing.
     */
    public static String getStatusStr(Integer code) {

        for(HttpCodeEnum _enum : HttpCodeEnum.values()) {
            if(code == _enum.getCode()) {
                return _enum.getStr();
            }
        }
        return null;
    }

    public static HttpCodeEnum getStatusEnum(Integer code) {
        for(HttpCodeEnum _enum : HttpCodeEnum.values()) {
            if(code == _enum.getCode()) {
                return _enum;
            }
        }
        return null;
    }
}
