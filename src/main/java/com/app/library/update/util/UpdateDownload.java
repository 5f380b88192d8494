/*
 * Downloads the update APK into the app's cache folder with FileDownloader, or hands the address
 * to an external viewer. During an in-app download each progress callback updates the dialog's bar
 * and also broadcasts the percentage through UpdateManager, whose receiver drives a notification.
 * On completion the dialog closes and the shared static listener, if set, gets the saved file
 * path; on error the receiver is unregistered, the dialog closes and a toast appears.
 */
package com.app.library.update.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.app.http.OkGoManager;
import com.app.library.update.feature.Listener;
import com.app.library.update.view.UpdateDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.IOException;

class UpdateDownload {

    private static Listener mListener;

    /**
     * Uses the internal cache only when external storage is both unmounted and removable;
     * otherwise it uses the external cache dir.
     */
    private static String getSavePath(Context context) {
        String rootPath;
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.isExternalStorageRemovable()) {
            rootPath = context.getCacheDir().getPath();
        } else {
            rootPath = context.getExternalCacheDir().getPath();
        }
        return rootPath;
    }

    static void downloadForWebView(Context context, String address) {
        Uri uri = Uri.parse(address);
        Intent in = new Intent(Intent.ACTION_VIEW, uri);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(in);
    }

    static void download(final Context context, final String address, final String serverVersionName, final UpdateDialog updateDialog) {
        String rootPath = getSavePath(context);
        String packageName = context.getPackageName();
        // Package com.example and version 2.1 give <root>/com.example_2.1.apk, so each version
        // gets its own file.
        final String apkLocalPath = rootPath + File.separator + packageName + "_" + serverVersionName + ".apk";
        // Aborts with a toast when the version name makes the canonical path resolve outside the
        // cache folder, for example through '..' segments.
        if (!isInsideFolder(new File(rootPath), new File(apkLocalPath))) {
            Toast.makeText(context, "下载出错", Toast.LENGTH_SHORT).show();
            return;
        }
        // Registered before start, because send is dropped while no broadcast manager is held, so
        // this lets the first progress broadcast reach the notification.
        UpdateManager.getInstance().registerBroadcast(context);
        FileDownloader.setup(context);
        FileDownloader.getImpl().create(OkGoManager.toServer(address))
                .setPath(apkLocalPath)
                .setListener(new FileDownloadLargeFileListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        // An unknown length is reported as zero or less, and skipping it avoids
                        // dividing by zero.
                        if (totalBytes <= 0) {
                            return;
                        }
                        // Computed in long before the cast, so 2,500,000 of 10,000,000 bytes gives
                        // 25.
                        int progress = (int) (100 * soFarBytes / totalBytes);
                        UpdateManager.getInstance().send(serverVersionName, progress);
                        updateDialog.numberProgressBar.setProgress(progress);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // Sending the maximum lets UpdateManager cancel its notification.
                        UpdateManager.getInstance().send(serverVersionName, UpdateConstant.PROGRESS_MAX);
                        updateDialog.numberProgressBar.setProgress(UpdateConstant.PROGRESS_MAX);
                        updateDialog.mObjectAnimator.cancel();
                        updateDialog.cancel();
                        if (mListener != null)
                            mListener.listener(apkLocalPath);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // After this, send calls are no-ops until the next download registers
                        // again.
                        UpdateManager.getInstance().unRegisterBroadcast();
                        updateDialog.mObjectAnimator.cancel();
                        updateDialog.cancel();
                        Toast.makeText(context, "下载出错", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                }).start();
    }

    static void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Appending the separator stops a sibling prefix from matching, so /data/cache2/a.apk is
     * rejected for base /data/cache.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
