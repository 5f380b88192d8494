/*
 * Receives the code and message of a logout, kick-out or disable event.
 */
package com.app.http.callback;

/**
 * 账号登出、被踢或禁用时的回调
 */
public interface TokenListener {
    void onListener(int code, String msg);
}
