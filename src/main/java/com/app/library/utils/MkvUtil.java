/*
 * Stores and removes the request-header token in MMKV's default instance under one fixed key.
 */
package com.app.library.utils;

import com.tencent.mmkv.MMKV;

/**
 * Describe:MMKV存储（需先在 Application 中 MMKV.initialize）
 */
public class MkvUtil {

    /**
     * 请求头中的 token
     */
    private static final String KEY_HEAD_TOKEN = "head_token";

    private MkvUtil() {
    }

    /**
     * 保存请求头 token
     */
    public static void setHeadToken(String token) {
        // Null is stored as "", so the key always holds a string.
        MMKV.defaultMMKV().encode(KEY_HEAD_TOKEN, token == null ? "" : token);
    }

    /**
     * 清除请求头 token
     */
    public static void clearHeadToken() {
        // Unlike saving "", this removes the key entirely.
        MMKV.defaultMMKV().removeValueForKey(KEY_HEAD_TOKEN);
    }
}
