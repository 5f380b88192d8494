/*
 * Keeps one login token string in a private preferences file; every write goes through the single
 * editor created in the constructor and is saved asynchronously with apply.
 */
package com.app.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储类
 */
public class TokenCache {
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private final static String LOGIN_TOKEN = "LOGIN_TOKEN";
    private final static String LOGIN_TOKEN_TAG = "LOGIN_TOKEN_TAG";


    public TokenCache(Context context) {
        this.sp = context.getSharedPreferences(LOGIN_TOKEN_TAG, Context.MODE_PRIVATE);
        this.editor = this.sp.edit();
        this.editor.apply();
    }


    public void putToken(String user) {
        editor.putString(LOGIN_TOKEN, user).apply();
    }

    public String getToken() {
        // Returns null when no token has been stored or after removeToken or clear.
        return getToken(LOGIN_TOKEN, null);
    }

    private String getToken(String token, String def) {
        return sp.getString(token, def);
    }

    public void removeToken() {
        editor.remove(LOGIN_TOKEN).apply();
    }

    /**
     * 清除本地数据
     */
    public void clear() {
        // Removes every key in the token preferences file, not only the token.
        editor.clear().apply();
    }
}
