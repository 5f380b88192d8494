/*
 * Wraps one private SharedPreferences file per instance with string and int getters and setters.
 */
package com.netease.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 缓存工具，每个实例对应一个文件
 */
public class CacheUtil {

    private final SharedPreferences mSp;

    /**
     * @param context 上下文（只保留 Application Context）
     * @param spName  SharedPreferences 文件名
     */
    public CacheUtil(Context context, String spName) {
        // Keeps the application context when there is one, so the instance does not hold an
        // activity.
        Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        mSp = appContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, while later reads in this process see the new
        // value at once.
        mSp.edit().putString(key, value).apply();
    }

    /**
     * 未保存时返回 ""
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mSp.getInt(key, defValue);
    }
}
