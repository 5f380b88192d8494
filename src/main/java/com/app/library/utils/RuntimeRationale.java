/*
 * Builds the two permission dialogs used with AndPermission: showRationale is the Rationale
 * callback the library calls with the permissions to ask for and a RequestExecutor, while
 * showSettingDialog is called directly. Both dialogs list the permissions through permissionNames,
 * which turns the permission strings into readable names, one per line.
 */
package com.app.library.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

/**
 * Describe:运行时权限说明（AndPermission）
 * <p>
 * When a permission was denied before, a dialog names the permissions and asks again on 继续;
 * 取消 ends the request as denied. showSettingDialog sends the user to the app's settings page
 * after a permission was denied for good.
 */
public class RuntimeRationale implements Rationale<List<String>> {

    /**
     * 打开设置页的请求码
     */
    private static final int REQUEST_CODE_SETTING = 0x3E8;

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        String message = "使用此功能需要以下权限，请允许：\n\n" + permissionNames(context, permissions);
        // Not cancelable, because dismissing by Back or an outside touch would call neither
        // execute nor cancel on the executor.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // execute asks the system for the permissions again.
                        executor.execute();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.cancel();
                    }
                })
                .show();
    }

    /**
     * 权限被永久拒绝时，提示去设置页开启
     */
    public static void showSettingDialog(final Context context, List<String> permissions) {
        String message = "以下权限被拒绝，无法使用此功能，请在设置中开启：\n\n" + permissionNames(context, permissions);
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's system settings page with REQUEST_CODE_SETTING as the
                        // request code. The negative button has no listener, so 取消 only closes the
                        // dialog.
                        AndPermission.with(context).runtime().setting().start(REQUEST_CODE_SETTING);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static String permissionNames(Context context, List<String> permissions) {
        // A null or empty list gives an empty string, so the message shows only its heading and
        // the blank lines.
        if (permissions == null || permissions.isEmpty()) {
            return "";
        }
        // transformText maps the permission strings to readable names, and join puts one name on
        // each line.
        return TextUtils.join("\n", Permission.transformText(context, permissions));
    }
}
