// Stand-in for Tencent Bugly (no registry serves it): crash-report service; nothing is uploaded,
// the reports go to the log instead.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    private static final String TAG = "CrashReport";

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i(TAG, "crash report init, appId=" + appId + ", debug=" + isDebug);
    }

    public static void postCatchedException(Throwable thr) {
        Log.w(TAG, "caught exception", thr);
    }

    public static void setUserId(String userId) {
        Log.i(TAG, "user id: " + userId);
    }

    public static void putUserData(Context context, String key, String value) {
        Log.i(TAG, "user data: " + key + "=" + value);
    }
}
