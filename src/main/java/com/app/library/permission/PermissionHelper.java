package com.app.library.permission;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.app.library.utils.RuntimeRationale;
import com.app.library.utils.ToastUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:运行时权限申请（AndPermission）
 * <p>
 * granted runs once every permission is held. A permission that was denied before is explained
 * first (RuntimeRationale); a denial for good leads to the settings dialog, any other denial to a
 * toast.
 */
public class PermissionHelper {

    private static volatile PermissionHelper mInstance;

    private PermissionHelper() {
    }

    public static PermissionHelper getInstance() {
        if (mInstance == null) {
            synchronized (PermissionHelper.class) {
                if (mInstance == null) {
                    mInstance = new PermissionHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 申请权限
     *
     * @param context     上下文（Activity）
     * @param granted     全部授予后的回调
     * @param permissions 权限，如 Permission.Group.STORAGE
     */
    public void requestPermission(final Context context, Action<List<String>> granted, String... permissions) {
        if (context == null) {
            return;
        }
        String[] requestable = requestable(context, permissions);
        if (requestable.length == 0) {
            if (granted != null) {
                granted.onAction(new ArrayList<String>());
            }
            return;
        }
        AndPermission.with(context)
                .runtime()
                .permission(requestable)
                .rationale(new RuntimeRationale())
                .onGranted(granted)
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> denied) {
                        if (AndPermission.hasAlwaysDeniedPermission(context, denied)) {
                            RuntimeRationale.showSettingDialog(context, denied);
                        } else {
                            ToastUtil.showShortToastSafe(context, "权限被拒绝，无法使用此功能");
                        }
                    }
                })
                .start();
    }

    /**
     * Drops the shared-storage permissions where Android never grants them any more (Android 13+
     * for apps that target it); app-specific directories need no permission there.
     */
    private static String[] requestable(Context context, String... permissions) {
        List<String> list = new ArrayList<>();
        if (permissions == null) {
            return new String[0];
        }
        boolean noSharedStorage = Build.VERSION.SDK_INT >= 33
                && context.getApplicationInfo().targetSdkVersion >= 33;
        for (String permission : permissions) {
            if (permission == null || list.contains(permission)) {
                continue;
            }
            if (noSharedStorage && (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                    || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission))) {
                continue;
            }
            list.add(permission);
        }
        return list.toArray(new String[0]);
    }
}
