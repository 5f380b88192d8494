/*
 * Wraps android.util.Log so that every level stays silent until debug turns logging on. The
 * one-argument methods use a shared default tag, which debug(String, boolean) can also replace.
 * printStackTrace obeys the same switch.
 */
package com;

import android.util.Log;

public class ChatLogger {
    private static String tag = ChatLogger.class.getSimpleName();
    /**
     * Starts false, so nothing is logged before debug(true). AppApplication sets it from the app's
     * debuggable flag.
     */
    private static boolean isLogEnable = false;

    public static void debug(boolean enable) {
        // Passes the current tag back in, so only the enable flag changes.
        debug(tag, enable);
    }

    public static void debug(String tag, boolean enable) {
        // The new tag is used by every later one-argument call.
        ChatLogger.tag = tag;
        isLogEnable = enable;
    }

    public static void v(String msg) {
        v(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (isLogEnable) {
            Log.v(tag, msg);
        }
    }

    public static void d(String msg) {
        d(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (isLogEnable) {
            Log.d(tag, msg);
        }
    }

    public static void i(String msg) {
        i(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isLogEnable) {
            Log.i(tag, msg);
        }
    }

    public static void w(String msg) {
        w(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (isLogEnable) {
            Log.w(tag, msg);
        }
    }

    public static void e(String msg) {
        e(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isLogEnable) {
            Log.e(tag, msg);
        }
    }

    public static void printStackTrace(Throwable e) {
        if (isLogEnable && e != null) {
            // Prints to standard error instead of going through Log with a tag. A null throwable
            // is ignored.
            e.printStackTrace();
        }
    }
}
