/*
 * Keeps one process-wide cache, backed by a CacheUtil store named AccountSP, for a chat-room id
 * and for the account and token of a LoginInfo. The account and token can only be written and read
 * as a pair, through setLoginInfo and getLoginInfo. Clearing overwrites values with empty strings
 * instead of removing keys, and getLoginInfo reports empty values as null.
 */
package com.netease.library.cache;

import android.content.Context;
import android.text.TextUtils;

import com.netease.library.utils.CacheUtil;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * accid、token 缓存
 */
public class AccountSP {

    /**
     * volatile backs the double-checked locking in getInstance, so no thread sees a half-built
     * instance.
     */
    private static volatile AccountSP mInstance;

    private static final String KEY_ACCOUNT = "account";

    private static final String KEY_TOKEN = "token";

    private static final String KEY_ID = "id";

    private static final String SP_NAME = "AccountSP";

    private CacheUtil mCacheUtil;

    private AccountSP(Context context) {
        this.mCacheUtil = new CacheUtil(context, SP_NAME);
    }

    public static AccountSP getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AccountSP.class) {
                if (mInstance == null) {
                    // 防止内存泄漏   即 Activity 等在资源释放的时候,
                    // 其 Context 没有被释放 导致其它内存不能被正常加载.
                    mInstance = new AccountSP(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    // 每次进入聊天室的 ID 指定

    public void setId(String id) {
        mCacheUtil.putString(KEY_ID, id);
    }

    public String getId() {
        return mCacheUtil.getString(KEY_ID);
    }

    // 清除 ID
    public void cleanId() {
        setId("");
    }

    // 单聊 Account

    private void setAccount(String account) {
        mCacheUtil.putString(KEY_ACCOUNT, account);
    }

    private String getAccount() {
        return mCacheUtil.getString(KEY_ACCOUNT);
    }

    // 单聊  Token

    private void setToken(String token) {
        mCacheUtil.putString(KEY_TOKEN, token);
    }

    private String getToken() {
        return mCacheUtil.getString(KEY_TOKEN);
    }

    // 设置 LoginInfo

    public void setLoginInfo(LoginInfo loginInfo) {
        // loginInfo must be non-null, and the account and token are stored by two separate writes.
        setAccount(loginInfo.getAccount());
        setToken(loginInfo.getToken());
    }

    public LoginInfo getLoginInfo() {
        String account = getAccount();
        String token = getToken();
        // isEmpty is true for null or an empty string, so a cleared pair, or a stored account
        // without a token, yields null.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
            return null;
        } else {
            return new LoginInfo(account, token);
        }
    }

    public void cleanLoginInfo() {
        setAccount("");
        setToken("");
    }

}
