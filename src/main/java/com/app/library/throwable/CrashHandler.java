/*
 * Installs itself as the process-wide default handler for uncaught exceptions and keeps whatever
 * handler was set before. On a crash it logs the exception, writes a report file through
 * saveCrashInfo, then passes the exception to the previous handler. When there was none, it kills
 * the process instead. Any failure while writing the report is caught, so the hand-off always
 * happens.
 */
package com.app.library.throwable;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Describe:未捕获异常处理（调试版）
 * <p>
 * Writes every uncaught exception, with the app version and the device, to a file in "crash/"
 * under the app's external files directory (the internal one when there is none), then hands it
 * on to the handler that was installed before, so the app still stops as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private static volatile CrashHandler mInstance;

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (mInstance == null) {
            synchronized (CrashHandler.class) {
                if (mInstance == null) {
                    mInstance = new CrashHandler();
                }
            }
        }
        return mInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init must not store this handler as its own predecessor; otherwise
        // uncaughtException would call itself without end.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            saveCrashInfo(thread, ex);
        } catch (Throwable t) {
            Log.e(TAG, "save crash info failed", t);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            // With no earlier handler, the process is ended directly with exit status 1.
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }

    private void saveCrashInfo(Thread thread, Throwable ex) throws IOException {
        // Logged before the context check, so logcat shows the crash even when init never ran.
        Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        if (mContext == null) {
            return;
        }
        File root = mContext.getExternalFilesDir(null);
        if (root == null) {
            root = mContext.getFilesDir();
        }
        File dir = new File(root, "crash");
        // When the directory cannot be created, the report file is skipped, leaving only the log
        // line above.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // One Date feeds both the file name and the time line, so they agree. The name includes
        // milliseconds, so two crashes in the same second get separate files.
        Date now = new Date();
        String name = "crash-" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.CHINA).format(now) + ".log";

        StringWriter stack = new StringWriter();
        PrintWriter pw = new PrintWriter(stack);
        ex.printStackTrace(pw);
        pw.flush();

        StringBuilder sb = new StringBuilder();
        sb.append("time: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(now)).append('\n');
        // The version line is left out when the package lookup fails.
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            sb.append("versionName: ").append(pi.versionName).append('\n');
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        sb.append("device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                .append(", Android ").append(Build.VERSION.RELEASE)
                .append(" (API ").append(Build.VERSION.SDK_INT).append(")\n");
        sb.append("thread: ").append(thread.getName()).append("\n\n");
        sb.append(stack);

        // An IOException from here propagates to uncaughtException, which logs it. The writer is
        // closed in finally either way.
        FileWriter writer = new FileWriter(new File(dir, name));
        try {
            writer.write(sb.toString());
        } finally {
            writer.close();
        }
    }
}
