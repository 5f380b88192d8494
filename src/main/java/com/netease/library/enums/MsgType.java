/*
 * Defines message kinds, with 0 to 8 for ordinary chat content and the negative codes -1 to -3 for
 * custom system, news and machine messages, each paired with a display label. Both lookups scan
 * the twelve constants in declaration order and return on the first matching code.
 */
package com.netease.library.enums;

/**
 * msg 类型
 */
public enum MsgType {
    //普通消息0-8

    /**
     * 普通聊天消息
     */
    TEXT(0,"文本"),
    /**
     * 地理位置信息
     */
    LOCATION(1,"位置"),
    /**
     * 图片消息
     */
    IMAGE(2          ,"图片"),
    /**
     * 语音消息
     */
    VOICE(3          ,"语音"),
    /**
     * 视频消息
     */
    VIDEO(4          ,"视屏"),
    /**
     * 链接消息
     */
    LINK(5            ,"链接"),

    /**
     * 短视频
     */
    SHORT_VIDEO(6 ,"短视频"),
    /**
     * 事件推送
     */
    EVENT(7          ,"事件"),
    /**
     * 聊天通知
     */
    NOTIFICATION(8,"聊天通知"),

    /*
    * 自定义类型：负值起始
    * */
    /**
     * 系统消息  -1
     */
    SYS_NOTIFY(-1    ,"系统消息"),
    /**
     * 图文消息  -2
     */
    NEWS(-2            ,"图文消息"),
    /**
     * 机器消息  -3
     */
    MACHINE_NOTIFY(-3,"机器消息");


    /**
     * Public fields, so callers can read code and str directly as well as through the getters.
     */
    public int code;
    public String str;
    MsgType(int code, String str){
        this.code=code;
        this.str=str;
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
        for(MsgType statusEnum : values()) {
            if(code == statusEnum.getCode()) {
                return statusEnum.getStr();
            }
        }
        return null;
    }

    /**
     * 根据code 获取枚举
     */
    public static MsgType getStatusEnum(Integer code) {
        // Codes outside the defined set, such as 9 or -4, return null; a null argument throws
        // NullPointerException when it is unboxed for the comparison.
        for(MsgType statusEnum : values()) {
            if(code == statusEnum.getCode()) {
                return statusEnum;
            }
        }
        return null;
    }
}
