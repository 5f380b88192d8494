package com.app.library.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Describe:进度通知（下载更新）
 * <p>
 * One instance shows one ongoing notification: notifyed() posts it, notifyProgress() updates the
 * bar and texts, cancel() removes it.
 */
public class NotifyUtil {

    private final NotificationManager mManager;
    private final NotificationCompat.Builder mBuilder;
    private final int mNotifyId;

    /**
     * @param context   上下文
     * @param notifyId  通知id
     * @param channelId 通知渠道id（Android 8.0+）
     * @param smallIcon 小图标
     * @param title     标题
     * @param content   内容
     */
    public NotifyUtil(Context context, int notifyId, String channelId, int smallIcon, String title, String content) {
        Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        mNotifyId = notifyId;
        mManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mManager != null
                && mManager.getNotificationChannel(channelId) == null) {
            // Low importance: the progress updates make no sound.
            mManager.createNotificationChannel(new NotificationChannel(channelId, "下载通知",
                    NotificationManager.IMPORTANCE_LOW));
        }
        mBuilder = new NotificationCompat.Builder(appContext, channelId)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(title)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(false);
    }

    /**
     * 显示通知
     */
    public void notifyed() {
        if (mManager != null) {
            mManager.notify(mNotifyId, mBuilder.build());
        }
    }

    /**
     * 更新进度
     */
    public void notifyProgress(int max, int progress, String title, String content) {
        mBuilder.setContentTitle(title)
                .setContentText(content)
                .setProgress(max, progress, false);
        notifyed();
    }

    /**
     * 取消通知
     */
    public void cancel(int notifyId) {
        if (mManager != null) {
            mManager.cancel(notifyId);
        }
    }
}
