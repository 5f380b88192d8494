/*
 * In init, replaces RxJava's global error handler with one that logs each undeliverable error and
 * appends its stack trace to a single log file. Each entry is a timestamp with milliseconds and
 * the thread name in brackets, then the stack trace and a blank line. Write failures are only
 * logged, so the handler throws no IOException of its own.
 */
package com.app.library.throwable;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Describe:RxJava 全局异常记录（调试版）
 * <p>
 * Errors that RxJava cannot deliver to a subscriber (for example after a disposed request fails)
 * would otherwise crash the app. They are logged and appended to "throwable/throwable.log" under
 * the app's external files directory (the internal one when there is none) instead.
 */
public class ThrowableLogger {

    private static final String TAG = "ThrowableLogger";

    private static volatile ThrowableLogger mInstance;

    private Context mContext;

    private ThrowableLogger() {
    }

    public static ThrowableLogger getInstance() {
        if (mInstance == null) {
            synchronized (ThrowableLogger.class) {
                if (mInstance == null) {
                    mInstance = new ThrowableLogger();
                }
            }
        }
        return mInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        // Replaces any error handler set earlier through RxJavaPlugins.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                log(throwable);
            }
        });
    }

    /**
     * Synchronized so errors from several threads append whole entries one after another, never
     * interleaved.
     */
    private synchronized void log(Throwable throwable) {
        Log.e(TAG, "undeliverable exception", throwable);
        // Without init, only the logcat line is produced.
        if (mContext == null) {
            return;
        }
        File root = mContext.getExternalFilesDir(null);
        if (root == null) {
            root = mContext.getFilesDir();
        }
        File dir = new File(root, "throwable");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        StringWriter stack = new StringWriter();
        PrintWriter pw = new PrintWriter(stack);
        throwable.printStackTrace(pw);
        pw.flush();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
        FileWriter writer = null;
        try {
            // true opens the file in append mode, so earlier entries are kept.
            writer = new FileWriter(new File(dir, "throwable.log"), true);
            writer.write(time + " [" + Thread.currentThread().getName() + "]\n" + stack + "\n");
        } catch (IOException e) {
            Log.e(TAG, "write throwable log failed", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
