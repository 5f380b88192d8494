/*
 * Writes DEBUG logs to logcat, optionally framed by box borders and copied to a daily file. All
 * settings are static fields that the Builder writes and every log call reads. d goes through log,
 * which applies the switches and the level filter and picks a tag. print2File then queues an
 * append on one background thread, so file writes keep the order of the calls. Until a Builder is
 * created with a context, no directory is set and nothing is written to a file.
 */
package com.app.library.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Describe:日志工具类
 * <p>
 * Configured once through {@link Builder} (AppApplication); each setter takes effect at once.
 * Output goes to logcat and, with the file switch on, is appended to one file a day under
 * the app's cache directory in "log/".
 */
public class LogUtil {

    private static final String DEFAULT_TAG = "LogUtil";
    private static final String TOP_BORDER = "┌────────────────────────────────────────────────────────";
    private static final String LEFT_BORDER = "│ ";
    private static final String BOTTOM_BORDER = "└────────────────────────────────────────────────────────";

    /**
     * An empty value means each message is tagged with the simple name of the class that called
     * LogUtil.
     */
    private static String sGlobalTag = "";
    private static boolean sLogSwitch = true;
    private static boolean sLog2FileSwitch = false;
    private static boolean sBorderSwitch = true;
    /**
     * 最低输出级别，取值同 android.util.Log（VERBOSE=2 … ASSERT=7），小于 VERBOSE 时全部输出
     */
    private static int sLogFilter = Log.VERBOSE;
    /**
     * Stays null until a Builder gets a context; log checks it before any file output.
     */
    private static String sDir;

    /**
     * Created on first file write; its single thread appends lines in call order.
     */
    private static ExecutorService sFileExecutor;

    private LogUtil() {
    }

    public static class Builder {

        public Builder(Context context) {
            if (context != null) {
                // The application context's cache directory is preferred; the given context's is
                // used only when there is none.
                File cacheDir = context.getApplicationContext() == null
                        ? context.getCacheDir() : context.getApplicationContext().getCacheDir();
                if (cacheDir != null) {
                    sDir = cacheDir.getAbsolutePath() + File.separator + "log" + File.separator;
                }
            }
        }

        /**
         * 全局tag，为空时使用调用者的类名
         */
        public Builder setGlobalTag(String tag) {
            sGlobalTag = tag == null ? "" : tag.trim();
            return this;
        }

        /**
         * 日志总开关
         */
        public Builder setLogSwitch(boolean logSwitch) {
            sLogSwitch = logSwitch;
            return this;
        }

        /**
         * 是否同时写入文件
         */
        public Builder setLog2FileSwitch(boolean log2FileSwitch) {
            sLog2FileSwitch = log2FileSwitch;
            return this;
        }

        /**
         * 是否给日志加边框
         */
        public Builder setBorderSwitch(boolean borderSwitch) {
            sBorderSwitch = borderSwitch;
            return this;
        }

        /**
         * 最低输出级别（android.util.Log 的级别）
         */
        public Builder setLogFilter(int logFilter) {
            sLogFilter = logFilter;
            return this;
        }
    }

    public static void d(Object contents) {
        log(Log.DEBUG, contents);
    }

    private static void log(int priority, Object contents) {
        // Levels below the filter are dropped: with the filter at INFO (4), a DEBUG (3) call
        // returns here.
        if (!sLogSwitch || priority < sLogFilter) {
            return;
        }
        String tag = sGlobalTag.length() > 0 ? sGlobalTag : callerTag();
        String msg = contents == null ? "null" : contents.toString();
        if (sBorderSwitch) {
            StringBuilder sb = new StringBuilder(TOP_BORDER).append('\n');
            // Each line of a multi-line message gets its own left border, so the box stays closed
            // around all of it.
            for (String line : msg.split("\n")) {
                sb.append(LEFT_BORDER).append(line).append('\n');
            }
            msg = sb.append(BOTTOM_BORDER).toString();
        }
        Log.println(priority, tag, msg);
        // The file gets the bordered text when borders are on, the same as logcat.
        if (sLog2FileSwitch && sDir != null) {
            print2File(priority, tag, msg);
        }
    }

    private static String callerTag() {
        // The stack's first frames belong to LogUtil itself; the first frame from another class is
        // the caller.
        StackTraceElement[] stack = new Throwable().getStackTrace();
        for (StackTraceElement element : stack) {
            String className = element.getClassName();
            if (!className.equals(LogUtil.class.getName())) {
                String simple = className.substring(className.lastIndexOf('.') + 1);
                int inner = simple.indexOf('$');
                // Inner and anonymous class suffixes are cut: "com.app.ui.MainActivity$1" gives
                // "MainActivity".
                return inner > 0 ? simple.substring(0, inner) : simple;
            }
        }
        return DEFAULT_TAG;
    }

    /**
     * Synchronized so that concurrent first calls create only one executor.
     */
    private static synchronized void print2File(int priority, final String tag, final String msg) {
        if (sFileExecutor == null) {
            sFileExecutor = Executors.newSingleThreadExecutor();
        }
        final Date now = new Date();
        // The priority is clamped to 0..7 and picks a letter by index: DEBUG (3) gives 'D', ERROR
        // (6) gives 'E'.
        final char level = "VVVDIWEA".charAt(Math.min(Math.max(priority, 0), 7));
        // The time and directory are fixed when the call is made, so a queued write still uses the
        // log's own day and folder.
        final String dir = sDir;
        sFileExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File folder = new File(dir);
                if (!folder.exists() && !folder.mkdirs()) {
                    return;
                }
                String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(now);
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(now);
                FileWriter writer = null;
                try {
                    // Opened in append mode, so each day's file collects every line written that
                    // day.
                    writer = new FileWriter(new File(folder, day + ".txt"), true);
                    writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
                } catch (IOException e) {
                    Log.e(DEFAULT_TAG, "log to file failed", e);
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });
    }
}
