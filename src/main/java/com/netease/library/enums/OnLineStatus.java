/*
 * Describes the IM client's connection state, with codes 0 to 6 covering the path from undefined
 * through connecting, logging in and syncing to logged in, and codes 7 to 11 naming why a login
 * was refused or a session ended. Unlike the other status enums here, both lookups fall back to
 * INVALID instead of returning null for an unknown non-null code.
 */
package com.netease.library.enums;

/**
 * 当前im的连接状态
 */
public enum OnLineStatus {
    //状态定义

    /**
     * 未定义
     */
    INVALID(0,"未定义"),
    /**
     * 未登录或登录失败
     */
    UNLOGIN(1,"未登录或登录失败"),
    /**
     * 网络连接已断开
     */
    NET_BROKEN(2,"网络连接已断开"),
    /**
     * 正在连接服务器
     */
    CONNECTING(3,"正在连接服务器"),
    /**
     * 正在登录中
     */
    LOGINING(4,"正在登录中"),
    /**
     * 正在同步数据
     */
    SYNCING(5,"正在同步数据"),
    /**
     * 已成功登录
     */
    LOGINED(6,"已成功登录"),
    //--------------------------------------------
    //以下状态为登录不成功是的状态
    /**
     * 多终端登录，被其他端的登录踢掉
     */
    KICKOUT(7,"被其他端的登录踢掉"),
    /**
     * 被同时在线的其他端主动踢掉
     */
    KICK_BY_OTHER_CLIENT(8,"被同时在线的其他端主动踢掉"),
    /**
     * 被服务器禁止登录
     */
    FORBIDDEN(9,"被服务器禁止登录"),
    /**
     * 客户端版本错误
     */
    VER_ERROR(10,"客户端版本错误"),
    /**
     * 用户名或密码错误
     */
    PWD_ERROR(11,"用户名或密码错误");

    int code;

    String str;

    OnLineStatus(Integer code, String str) {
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
     * 根据枚举的code 获取枚举的名称
     */
    public static String getStatusStr(Integer code) {
        // For example, getStatusStr(12) matches nothing and returns INVALID's label, the same text
        // as for code 0.
        for(OnLineStatus statusEnum : values()) {
            if(code == statusEnum.getCode()) {
                return statusEnum.getStr();
            }
        }
        return INVALID.getStr();
    }

    /**
     * 根据code 获取枚举
     */
    public static OnLineStatus getStatusEnum(Integer code) {
        // A null code still throws NullPointerException, because it is unboxed for the ==
        // comparison before any fallback is reached.
        for(OnLineStatus statusEnum : values()) {
            if(code == statusEnum.getCode()) {
                return statusEnum;
            }
        }
        return INVALID;
    }
}
