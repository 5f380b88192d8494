/*
 * Wraps one SharedPreferences file, named at construction and opened from the application context,
 * with string and boolean accessors. Writes use apply, so they reach memory at once and disk
 * later.
 */
package com.app.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Describe:SharedPreferences工具类，每个实例对应一个文件
 */
public class SPUtil {

    private final SharedPreferences mSp;

    /**
     * @param context 上下文
     * @param spName  SharedPreferences文件名
     */
    public SPUtil(Context context, String spName) {
        mSp = context.getApplicationContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // A null value removes the key, so getString then returns "".
        mSp.edit().putString(key, value).apply();
    }

    /**
     * 未保存时返回 ""
     */
    public String getString(String key) {
        return mSp.getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mSp.getBoolean(key, defaultValue);
    }
}
