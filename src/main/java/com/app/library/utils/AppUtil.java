package com.app.library.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

/**
 * Describe:App相关工具类
 */
public class AppUtil {

    private AppUtil() {
    }

    /**
     * 判断App是否是Debug版本（清单中 android:debuggable）
     */
    public static boolean isAppDebug(Context context) {
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 获取App版本名，取不到时返回 ""
     */
    public static String getAppVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi == null || pi.versionName == null ? "" : pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 判断App是否处于前台
     * <p>
     * Uses the started-activity count kept by ActUtil once the application is set; before that,
     * the importance of this app's process as reported by ActivityManager.
     */
    public static boolean isFrontDesk(Context context) {
        Boolean foreground = ActUtil.getInstance().isForeground();
        if (foreground != null) {
            return foreground;
        }
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null || processes.isEmpty()) {
            // No process list: an activity that is still alive counts as the foreground.
            return context instanceof Activity && !((Activity) context).isFinishing();
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (packageName.equals(info.processName)) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * 安装App
     * <p>
     * Opens the system installer for the apk with startActivityForResult, so the caller gets
     * requestCode back in onActivityResult when the installer closes without installing.
     *
     * @param activity    发起安装的Activity
     * @param requestCode 请求码
     * @param apkPath     apk文件路径
     */
    public static void installApp(Activity activity, int requestCode, String apkPath) {
        if (activity == null || StringUtil.isEmpty(apkPath)) {
            return;
        }
        File file = new File(apkPath);
        if (!file.isFile()) {
            Toast.makeText(activity, "安装包不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Content uri from the FileProvider that AndPermission declares.
            uri = AndPermission.getFileUri(activity, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "未找到可以安装的程序", Toast.LENGTH_SHORT).show();
        }
    }
}
