/*
 * Shows one status-bar notification per instance under its fixed notify id. The constructor makes
 * sure the shared channel exists on Android O and later, and prepares a builder from the given
 * icon, title and text; notify attaches a click target and posts it, notifyed posts it without
 * one. Posting again with the same id replaces the earlier notification.
 */
package com.netease.library.notify;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * 系统通知栏：一个实例显示一条通知
 */
public class NotifyManager {

    private static final String CHANNEL_ID = "im_sys_notify";
    private static final String CHANNEL_NAME = "系统消息";

    private final Application mApplication;
    private final int mNotifyId;
    private final NotificationManager mManager;
    private final NotificationCompat.Builder mBuilder;

    public NotifyManager(Application application, int notifyId, int smallIcon, String title, String content) {
        mApplication = application;
        mNotifyId = notifyId;
        mManager = (NotificationManager) application.getSystemService(Application.NOTIFICATION_SERVICE);
        // Created only when missing, so later instances reuse the channel under the same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mManager != null
                && mManager.getNotificationChannel(CHANNEL_ID) == null) {
            mManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Built once; each post rebuilds from it, so a second post shows the same content again.
        mBuilder = new NotificationCompat.Builder(application, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(title)
                .setWhen(System.currentTimeMillis())
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true);
    }

    /**
     * 显示通知，点击后打开 intent 指向的页面
     */
    public void notify(Intent intent) {
        // The copy keeps the package and flags set below off the caller's intent.
        Intent target = new Intent(intent);
        // An implicit action stays inside this app, so no other app can answer the click.
        if (target.getComponent() == null && target.getPackage() == null) {
            target.setPackage(mApplication.getPackageName());
        }
        // NEW_TASK is needed to start an activity from the application context.
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE keeps the receiving side from changing the click intent.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // The notify id is the request code, so each notification keeps its own extras.
        mBuilder.setContentIntent(PendingIntent.getActivity(mApplication, mNotifyId, target, flags));
        notifyed();
    }

    /**
     * 显示通知（无点击跳转）
     */
    public void notifyed() {
        if (mManager != null) {
            // Without a NotificationManager nothing is shown.
            mManager.notify(mNotifyId, mBuilder.build());
        }
    }
}
