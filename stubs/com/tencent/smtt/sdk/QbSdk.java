// Stand-in for the Tencent X5 / TBS SDK (no registry serves it): there is no X5 core here, so
// pages always run on the system android.webkit.WebView; init reports exactly that.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        /** @param isX5Core true when the X5 core was loaded, false when the system WebView is used */
        void onViewInitFinished(boolean isX5Core);
    }

    /** Answers on the main thread: the core is ready and the view is the system WebView. */
    public static void initX5Environment(Context context, final PreInitCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }
}
