/*
 * Wraps System.currentTimeMillis in one static method for chat message timestamps.
 */
package com.selnovio.business.chat.utils;

/**
 * 聊天消息时间
 */
public class TimeUtil {

    /**
     * 当前时间（毫秒），消息的发送时间
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
