/*
 * Shows toasts through one shared Toast kept in sToast. By default show reuses it, changing only
 * the text and duration; after init(true) it cancels it and makes a new one. showSafe compares the
 * calling thread's Looper with the main Looper and posts to the main-thread Handler when they
 * differ.
 */
package com.app.library.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Describe:Toast工具类
 * <p>
 * The show* methods must run on the main thread; the *Safe ones may be called from any thread
 * and post to the main thread when needed.
 */
public class ToastUtil {

    /**
     * Bound to the main Looper when the class loads, so posts from any thread run on the main
     * thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * true：每次弹出新的Toast（取消上一个）；false：复用同一个Toast，只修改文本
     */
    private static boolean sIsJumpWhenMore = false;

    /**
     * The Toast is built from the application context when one exists, so the static field does
     * not hold an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static Toast sToast;

    private ToastUtil() {
    }

    /**
     * 吐司初始化
     *
     * @param isJumpWhenMore 连续弹出时：true 取消上一个并弹出新吐司，false 只修改当前吐司的文本
     */
    public static void init(boolean isJumpWhenMore) {
        sIsJumpWhenMore = isJumpWhenMore;
    }

    public static void showShortToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showShortToastSafe(Context context, String text) {
        showSafe(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLongToastSafe(Context context, String text) {
        showSafe(context, text, Toast.LENGTH_LONG);
    }

    private static void showSafe(final Context context, final String text, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(context, text, duration);
        } else {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(context, text, duration);
                }
            });
        }
    }

    private static void show(Context context, String text, int duration) {
        if (context == null || text == null) {
            return;
        }
        // Falls back to the given context when it returns no application context.
        Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // A new Toast is made on the first call even in reuse mode. After that, reuse mode updates
        // the toast being shown, so quick calls in a row change its text instead of queuing
        // toasts.
        if (sIsJumpWhenMore || sToast == null) {
            if (sToast != null) {
                sToast.cancel();
            }
            sToast = Toast.makeText(appContext, text, duration);
        } else {
            sToast.setText(text);
            sToast.setDuration(duration);
        }
        sToast.show();
    }
}
