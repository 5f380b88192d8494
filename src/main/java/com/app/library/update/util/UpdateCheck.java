/*
 * Compares the installed app's version with server-supplied version data and, when an update is
 * due, shows an UpdateDialog offering it. Callers get an instance from from(), which reads the
 * local version at once, then chain the setters and call update() last, because it acts on
 * whatever has been set by then. Confirming either hands the APK address to UpdateDownload for an
 * in-app download shown in the same dialog, or opens it in an external viewer.
 */
package com.app.library.update.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;

import com.app.library.update.feature.Callback;
import com.app.library.update.feature.Listener;
import com.app.library.update.view.UpdateDialog;

public class UpdateCheck {

    private final String TAG = "UpdateCheck";

    /**
     * update() does nothing for an unknown checkBy; an unknown downloadBy makes the confirm button
     * only forward to the caller's callback.
     */
    public static final int CHECK_BY_VERSION_NAME = 1001;
    public static final int CHECK_BY_VERSION_CODE = 1002;
    public static final int DOWNLOAD_BY_APP = 1003;
    public static final int DOWNLOAD_BY_BROWSER = 1004;

    private int checkBy = CHECK_BY_VERSION_CODE;
    private int downloadBy = DOWNLOAD_BY_APP;
    private UpdateDialog mDialog;
    private int serverVersionCode = 0;
    private String apkPath = "";
    private String serverVersionName = "";
    private boolean isForce = false;
    /**
     * Filled by the constructor; they stay 0 and empty if the package lookup fails.
     */
    private int localVersionCode = 0;
    private String localVersionName = "";
    private Context activity;
    private String updateInfo = "";
    private Callback mCallback;

    private UpdateCheck(Context context) {
        this.activity = context;
        getAPPLocalVersion(context);
    }

    public static UpdateCheck from(Context context) {
        return new UpdateCheck(context);
    }

    public UpdateCheck checkBy(int checkBy) {
        this.checkBy = checkBy;
        return this;
    }


    public UpdateCheck apkPath(String apkPath) {
        this.apkPath = apkPath;
        return this;
    }

    public UpdateCheck downloadBy(int downloadBy) {
        this.downloadBy = downloadBy;
        return this;
    }

    public UpdateCheck updateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
        return this;
    }

    public UpdateCheck serverVersionCode(int serverVersionCode) {
        this.serverVersionCode = serverVersionCode;
        return this;
    }

    public UpdateCheck serverVersionName(String serverVersionName) {
        this.serverVersionName = serverVersionName;
        return this;
    }

    public UpdateCheck isForce(boolean isForce) {
        this.isForce = isForce;
        return this;
    }

    /**
     * Reads the app's own package info; a lookup failure only prints the trace, so a local code of
     * 0 makes any positive server code look newer.
     */
    private void getAPPLocalVersion(Context ctx) {
        PackageManager manager = ctx.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            localVersionName = info.versionName;
            localVersionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Name mode prompts on any difference, not only a newer name, so server 1.9 against local 2.0
     * still prompts; code mode prompts only when the server code is strictly greater, so 12
     * against 12 just logs.
     */
    public UpdateCheck update() {
        switch (checkBy) {
            case CHECK_BY_VERSION_NAME:
                if (!serverVersionName.equals(localVersionName))
                    toUpdate();
                else
                    Log.i(TAG, "当前版本是最新版本" + serverVersionCode + "/" + serverVersionName);
                break;
            case CHECK_BY_VERSION_CODE:
                if (serverVersionCode > localVersionCode)
                    toUpdate();
                else
                    Log.i(TAG, "当前版本是最新版本" + serverVersionCode + "/" + serverVersionName);
                break;
        }
        return this;
    }

    /**
     * 开始版本更新
     */
    private void toUpdate() {

        realUpdate();
    }

    /**
     * 实际更新
     */
    private void realUpdate() {
        // The handlers read mDialog only on clicks after show(), so it is assigned by then.
        mDialog = new UpdateDialog(activity, isForce, new Callback() {
            @Override
            public void positive() {
                // In-app mode turns the dialog into a progress view and hides the close icon;
                // setRotateAnimator must run before download because completion and error cancel
                // mObjectAnimator.
                if (downloadBy == DOWNLOAD_BY_APP) {
                    mDialog.tvContent.setVisibility(View.GONE);
                    mDialog.tvSure.setVisibility(View.GONE);
                    mDialog.ivLoading.setVisibility(View.VISIBLE);
                    mDialog.setRotateAnimator();
                    mDialog.layLoading.setVisibility(View.VISIBLE);
                    mDialog.numberProgressBar.setMax(100);
                    mDialog.ivCancel.setVisibility(View.GONE);
                    UpdateDownload.download(activity, apkPath, serverVersionName, mDialog);
                } else if (downloadBy == DOWNLOAD_BY_BROWSER) {
                    UpdateDownload.downloadForWebView(activity, apkPath);
                    mDialog.cancel();
                }
                // mCallback is read at click time, so setCallBack still works when chained after
                // update().
                if (mCallback != null) mCallback.positive();
            }

            @Override
            public void negative() {
                mDialog.cancel();
                if (mCallback != null) mCallback.negative();
            }
        });
        String newVersionName = "V" + serverVersionName;
        String oldVersionName = "（当前版本号V" + localVersionName + "）";
        String content = "";
        // Null or empty update text leaves the body blank.
        if (updateInfo != null && !"".equals(updateInfo)) {
            content = updateInfo;
        }
        mDialog.setContent(newVersionName, oldVersionName, content);
        // Back and outside touches cannot dismiss; only the close icon can, and it is hidden when
        // forced.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public UpdateCheck setCallBack(Callback callback) {
        mCallback = callback;
        return this;
    }

    /**
     * Stored in UpdateDownload's static field, so it is shared by all instances and outlives this
     * one until unBindListener clears it.
     */
    public static void bindListener(Listener listener) {
        UpdateDownload.setListener(listener);
    }

    public static void unBindListener() {
        UpdateDownload.setListener(null);
    }
}
