/*
 * Maps message delivery and read-state codes, from -1 for a draft up to 4 for unread, to enum
 * constants with a label, resolved from a code by scanning values() in declaration order.
 */
package com.netease.library.enums;

public enum MsgStatus {
    DRAFT(-1,"草稿"),
    SENDING(0,"正在发送中"),
    SUCCESS(1,"发送成功"),
    FAIL(2,"发送失败"),
    READ(3,"消息已读"),
    UNREAD(4,"未读状态");

    int code;

    String str;

    MsgStatus(Integer code,String str) {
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
        for(MsgStatus statusEnum : values()) {
            if(code == statusEnum.getCode()) {
                return statusEnum.getStr();
            }
        }
        return null;
    }

    /**
     * 根据code 获取枚举
     */
    public static MsgStatus getStatusEnum(Integer code) {
        // Unmatched codes such as 5 or -2 return null, and a null code throws NullPointerException
        // when it is unboxed for ==.
        for(MsgStatus statusEnum : values()) {
            if(code == statusEnum.getCode()) {
                return statusEnum;
            }
        }
        return null;
    }
}
