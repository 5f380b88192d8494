/*
 * Groups the library's status and type enums, each constant pairing an int code with a Chinese
 * display string. OnLineStatus, DataStatus, MsgStatus and MsgType also offer lookups that scan
 * values() in declaration order and return the first constant, or its string, whose code equals
 * the given Integer. OnLineStatus falls back to INVALID when nothing matches, while the other
 * three return null. ChatType, RowType, DirectionType, FileStatus and FromType have no lookup.
 */
package com.netease.library.enums;

/**
 * IMEnum 接口
 */
public interface IMEnum {

    /**
     * 在线状态
     */
    enum OnLineStatus {
        INVALID(0, "未定义"),
        UNLOGIN(1, "未登录或登录失败"),
        NET_BROKEN(2, "网络连接已断开"),
        CONNECTING(3, "正在连接服务器"),
        LOGINING(4, "正在登录中"),
        SYNCING(5, "正在同步数据"),
        LOGINED(6, "已成功登录"),
        KICKOUT(7, "被其他端的登录踢掉"),
        KICK_BY_OTHER_CLIENT(8, "被同时在线的其他端主动踢掉"),
        FORBIDDEN(9, "被服务器禁止登录"),
        VER_ERROR(10, "客户端版本错误"),
        PWD_ERROR(11, "用户名或密码错误");

        /**
         * Numeric value matched by getStatusStr and getStatusEnum; the Integer argument to the
         * constructor is unboxed into it.
         */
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

        public static String getStatusStr(Integer status) {
            for (OnLineStatus item : values()) {
                // status is unboxed before ==, so this is a numeric comparison rather than an
                // identity check, and a null status throws NullPointerException here.
                if (status == item.getCode()) {
                    return item.getStr();
                }
            }
            // Unmatched codes map to INVALID's string, so for example 42 and 0 both give the same
            // result.
            return INVALID.getStr();
        }

        public static OnLineStatus getStatusEnum(Integer status) {
            for (OnLineStatus item : values()) {
                if (status == item.getCode()) {
                    return item;
                }
            }
            // Never returns null: any unmatched code, such as -1 or 12, yields INVALID.
            return INVALID;
        }
    }


    /**
     * 数据同步状态
     */
    enum DataStatus {

        NO_BEGIN(0, "数据未同步"),
        BEGIN_SYNC(1, "数据正在同步"),
        SYNC_COMPLETED(2, "数据同步完成");

        int code;
        String str;

        DataStatus(Integer code, String str) {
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
         * Uses the same unboxing comparison as OnLineStatus, but an unknown code such as 3 returns
         * null, so callers must check the result before using the string.
         */
        public static String getStatusStr(Integer status) {
            for (DataStatus item : values()) {
                if (status == item.getCode()) {
                    return item.getStr();
                }
            }
            return null;
        }

        public static DataStatus getStatusEnum(Integer status) {
            for (DataStatus item : values()) {
                if (status == item.getCode()) {
                    return item;
                }
            }
            // Returns null for any code outside 0 to 2.
            return null;
        }
    }

    /**
     * 消息状态
     */
    enum MsgStatus {

        /**
         * DRAFT uses -1, so codes are not positions in values(); the lookups scan and compare
         * instead of indexing.
         */
        DRAFT(-1, "草稿"),
        HAND(0, "处理中"),
        SUCCESS(1, "成功"),
        FAIL(2, "失败"),
        READ(3, "消息已读"),
        UNREAD(4, "未读状态");

        /**
         * MsgStatus fields are public, unlike those of OnLineStatus and DataStatus, which are
         * package-private.
         */
        public int code;
        public String str;

        MsgStatus(int code, String str) {
            this.code = code;
            this.str = str;
        }

        public int getCode() {
            return code;
        }

        public String getStr() {
            return str;
        }

        public static String getStatusStr(Integer status) {
            for (MsgStatus item : values()) {
                if (status == item.getCode()) {
                    return item.getStr();
                }
            }
            return null;
        }

        public static MsgStatus getStatusEnum(Integer status) {
            for (MsgStatus item : values()) {
                if (status == item.getCode()) {
                    return item;
                }
            }
            // Returns null for codes outside -1 to 4, for example 5.
            return null;
        }
    }

    /**
     * 会话类型
     */
    enum ChatType {

        CHAT(1, "单聊"),
        GROUP_CHAT(2, "群聊"),
        CHAT_ROOM(3, "聊天室");


        public int code;
        public String str;

        /**
         * ChatType codes start at 1, so 0 matches no chat type.
         */
        ChatType(int code, String str) {
            this.code = code;
            this.str = str;
        }

    }

    /**
     * RecyclerView Item 样式定义
     */
    enum RowType {

        /**
         * Codes pair up by content kind: each sent row ends in 0 and its received counterpart is
         * one higher, for example SENT_IMAGE 200 and RECEIVE_IMAGE 201. SENT_UNKONW (0) and
         * NOTIFICATION (100000) stand outside these pairs.
         */
        SENT_UNKONW(0, "未知型类"),
        SENT_TEXT(100, "文本"),
        RECEIVE_TEXT(101, "文本"),

        SENT_IMAGE(200, "图片"),
        RECEIVE_IMAGE(201, "图片"),

        SENT_VOICE(300, "语音"),
        RECEIVE_VOICE(301, "语音"),

        SENT_VIDEO(400, "视屏"),
        RECEIVE_VIDEO(401, "视屏"),

        SENT_SHORT_VIDEO(500, "短视屏"),
        RECEIVE_SHORT_VIDEO(501, "短视屏"),

        SENT_LINK(600, "链接"),
        RECEIVE_LINK(601, "链接"),

        SENT_LOCATION(700, "位置"),
        RECEIVE_LOCATION(701, "位置"),

        SENT_EVENT(800, "事件"),
        RECEIVE_EVENT(801, "事件"),

        SENT_NEWS(900, "图文消息"),
        RECEIVE_NEWS(901, "图文消息"),

        SENT_MEDICINE(1000, "药品"),
        RECEIVE_MEDICINE(1001, "药品"),

        // 聊天窗口的通知
        NOTIFICATION(100000, "聊天窗口通知");

        public int code;

        public String str;

        RowType(int code, String str) {
            this.code = code;
            this.str = str;
        }
    }

    /**
     * 消息类型
     */
    enum MsgType {

        // ##### 单聊、群聊、聊天室 ##### //
        TEXT(0, "文本"),
        LOCATION(1, "位置"),
        IMAGE(2, "图片"),
        VOICE(3, "语音"),
        VIDEO(4, "视屏"),
        LINK(5, "链接"),
        SHORT_VIDEO(6, "短视频"),
        EVENT(7, "事件"),
        NOTIFICATION(8, "聊天通知"),

        // ##### 单聊、系统通知 ##### //
        SYS_NOTIFY_TEXT(-1, "系统消息"),
        SYS_NOTIFY_NEWS(-2, "图文消息"),
        SYS_NOTIFY_MACHINE(-3, "机器消息"),
        SYS_NOTIFY_JSON(-4, "系统通知 JSON文本"),

        // ##### 机器消息 ##### //
        PUSH_MEDICINE(-5, "药品"),
        PUSH_DRUG(-6, "处方药");

        public int code;
        public String str;

        MsgType(int code, String str) {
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
         * Matches negative codes as well, so -4 gives SYS_NOTIFY_JSON's string; no code repeats,
         * so at most one constant can match.
         */
        public static String getStatusStr(Integer status) {
            for (MsgType item : values()) {
                if (status == item.getCode()) {
                    return item.getStr();
                }
            }
            return null;
        }

        public static MsgType getStatusEnum(Integer status) {
            for (MsgType item : values()) {
                if (status == item.getCode()) {
                    return item;
                }
            }
            // Returns null for any code outside -6 to 8.
            return null;
        }
    }

    /**
     * 视音频交换模式
     */
    enum DirectionType {
        SENT(1, "发送"),
        RECEIVE(2, "接受");

        public int code;
        public String str;

        DirectionType(int code, String str) {
            this.code = code;
            this.str = str;
        }

        /**
         * DirectionType exposes only getCode; str is reachable through the public field.
         */
        public int getCode() {
            return code;
        }
    }

    /**
     * 音视频文件下载状态
     */
    enum FileStatus {
        /**
         * Codes run 0, 1, 3, 4; no constant uses 2.
         */
        NEARLY_COMPLETE(0, "已完成"),
        NO_DOWNLOAD(1, "资源未下载"),
        NO_UPLOAD(3, "资源未上传"),
        INVALID_RESOURCE(4, "无效资源");

        public int code;
        public String str;

        FileStatus(int code, String str) {
            this.code = code;
            this.str = str;
        }
    }

    /**
     * 来源类型
     */
    enum FromType {
        DEFAULT(0, "普通"),
        service(1, "客服");

        public int code;
        public String str;

        FromType(int code, String str) {
            this.code = code;
            this.str = str;
        }
    }


}
