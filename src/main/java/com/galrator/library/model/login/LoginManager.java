/*
 * Manages the current login in two places: the Login row in the database, and the member id, user
 * name, token and per-account-type values in a CacheUtil store opened under the "LoginManager"
 * tag. Each cache method builds a fresh CacheUtil from the caller's context, so a Context must be
 * passed every time. The database side records an operation time and reports a timeout three days
 * after it.
 */
package com.galrator.library.model.login;

import android.content.Context;

import com.netease.library.utils.CacheUtil;
import com.galrator.library.DBManager;

public class LoginManager {
    private final String TAG = "LoginManager";
    private static final String USER_NAME = "userName";
    private static final String MEMBER_ID = "memberId";
    private static final String TOKEN = "token";

    /**
     * Double-checked locking on the class; mInstance is volatile so another thread does not see a
     * half-built instance.
     */
    public static LoginManager getInstance() {
        if (mInstance == null) {
            synchronized (LoginManager.class) {
                if (mInstance == null)
                    mInstance = new LoginManager();
            }
        }
        return mInstance;
    }

    private volatile static LoginManager mInstance = null;

    private LoginManager() {

    }

    /**
     * Calls queryForFirst with no filter and the id column; callers below treat null as no stored
     * login.
     */
    public Login getLoginInfo() {
        return DBManager.getLoginDao().queryForFirst(null, "id", true);
    }

    public void setMemberId(Context context, String memberIdStr) {
        CacheUtil mCacheUtil = new CacheUtil(context, TAG);
        mCacheUtil.putString(MEMBER_ID, memberIdStr);
    }

    public String getMemberId(Context context) {
        CacheUtil mCacheUtil = new CacheUtil(context, TAG);
        return mCacheUtil.getString(MEMBER_ID, "");
    }

    /**
     * Clearing stores an empty string, which the getter also returns when nothing was ever stored.
     */
    public void cleanMemberId(Context context) {
        setMemberId(context, "");
    }

    public void setUserName(Context context, String userNameStr) {
        CacheUtil mCacheUtil = new CacheUtil(context, TAG);
        mCacheUtil.putString(USER_NAME, userNameStr);
    }

    public String getUserName(Context context) {
        CacheUtil mCacheUtil = new CacheUtil(context, TAG);
        return mCacheUtil.getString(USER_NAME, "");
    }

    public void cleanUserName(Context context) {
        setUserName(context, "");
    }

    public void setToken(Context context, String tokenStr) {
        CacheUtil mCacheUtil = new CacheUtil(context, TAG);
        mCacheUtil.putString(TOKEN, tokenStr);
    }

    public String getToken(Context context) {
        CacheUtil mCacheUtil = new CacheUtil(context, TAG);
        return mCacheUtil.getString(TOKEN, "");
    }

    public void cleanToken(Context context) {
        setToken(context, "");
    }

    public void setPermissionsSales(Context context,String accountType, int sales) {
        CacheUtil mCacheUtil = new CacheUtil(context, TAG);
        mCacheUtil.putInt(accountType, sales);
    }

    /**
     * The account type string itself is the key, and -1 means no value was stored for it.
     */
    public int getPermissionsSales(Context context,String accountType) {
        CacheUtil mCacheUtil = new CacheUtil(context, TAG);
        return mCacheUtil.getInt(accountType, -1);
    }
    public void updateOperationTime() {
        Login login =getLoginInfo();
        if (login == null) return;
        login.operationTime=System.currentTimeMillis();
        DBManager.getLoginDao().saveOrUpdate(login);
    }
    public boolean isLoginTimeout() {
        Login loginInfo = getLoginInfo();
        if (loginInfo == null) return true;
        //三天过期
        long expireTime =loginInfo.operationTime+72*60*60*1000;
        return System.currentTimeMillis()>=expireTime;
    }
}
