/*
 * Sets up Bugly crash reporting through a lazily created singleton and forwards a user id and
 * key-value data to it. initCrashReport must run first, since postData reads the application
 * context that it stores.
 */
package com.app.library.throwable;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Describe:Bugly 崩溃上报
 */
public class BuglyManager {

    private static volatile BuglyManager mInstance;
    private Context mAppContext;

    private BuglyManager() {
    }

    public static BuglyManager getInstance() {
        if (mInstance == null) {
            synchronized (BuglyManager.class) {
                if (mInstance == null) {
                    mInstance = new BuglyManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化崩溃上报
     *
     * @param context 上下文
     * @param appId   Bugly 的 appId
     * @param isDebug 是否为调试模式
     */
    public void initCrashReport(Context context, String appId, boolean isDebug) {
        // A null context throws NullPointerException here. Only the application context is kept
        // and passed on.
        mAppContext = context.getApplicationContext();
        CrashReport.initCrashReport(mAppContext, appId, isDebug);
    }

    /**
     * 设置用户id，随崩溃信息上报
     */
    public void setUserId(String userId) {
        CrashReport.setUserId(userId);
    }

    /**
     * 添加自定义数据，随崩溃信息上报。用初始化时的应用上下文，调用方可能在页面创建完成前调用
     */
    public void postData(Context context, String key, String value) {
        CrashReport.putUserData(mAppContext, key, value);
    }
}
