/*
 * Stores three login strings in one private SharedPreferences file through a lazily created
 * singleton. Every getter and setter goes through get and put, which look the file up from the
 * application context on each call, so any Context may be passed. A missing key reads back as ""
 * and put stores null as "", so a null write also reads back as "".
 */
package com.app.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Describe:登录账号信息存储（SharedPreferences）
 * <p>
 * Keeps the remembered user name and password and the "negative" user name, which LoginActivity
 * compares with the remembered one to decide whether to fill in the login form.
 */
public class SPManager {

    private static final String SP_NAME = "sp_login_account";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_NEGATIVE_USERNAME = "negative_username";

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile SPManager mInstance;

    private SPManager() {
    }

    public static SPManager getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both passed the first check from each creating one.
        if (mInstance == null) {
            synchronized (SPManager.class) {
                if (mInstance == null) {
                    mInstance = new SPManager();
                }
            }
        }
        return mInstance;
    }

    public String getUsername(Context context) {
        return get(context, KEY_USERNAME);
    }

    public void recordUsername(Context context, String username) {
        put(context, KEY_USERNAME, username);
    }

    public String getPassword(Context context) {
        return get(context, KEY_PASSWORD);
    }

    public void recordPassword(Context context, String password) {
        put(context, KEY_PASSWORD, password);
    }

    public String getNegativeUsername(Context context) {
        return get(context, KEY_NEGATIVE_USERNAME);
    }

    public void recordNegativeUsername(Context context, String username) {
        put(context, KEY_NEGATIVE_USERNAME, username);
    }

    private SharedPreferences sp(Context context) {
        // Uses the application context, so the lookup is not tied to the caller's Activity.
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 未保存时返回 ""
     */
    private String get(Context context, String key) {
        return sp(context).getString(key, "");
    }

    private void put(Context context, String key, String value) {
        // apply updates the in-memory values at once, so a following get sees them, and writes to
        // disk in the background.
        sp(context).edit().putString(key, value == null ? "" : value).apply();
    }
}
