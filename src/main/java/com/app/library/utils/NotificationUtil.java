/*
 * Posts and cancels high-priority chat message notifications through a lazily created singleton.
 * Every call takes its context from the Application that ActUtil holds, and each method does
 * nothing when that context or the NotificationManager is missing. Before posting, the channel is
 * created if needed on Android 8.0 and later. One fixed id is used both as the notification id and
 * as the PendingIntent request code.
 */
package com.app.library.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Describe:聊天消息通知
 * <p>
 * Every message notification uses the same id, so a new one replaces the one shown and
 * cancelNotification removes it.
 */
public class NotificationUtil {

    private static final int MESSAGE_NOTIFY_ID = 0x1001;
    private static final String CHANNEL_ID = "chat_message";
    private static final String CHANNEL_NAME = "消息通知";

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile NotificationUtil mInstance;

    private NotificationUtil() {
    }

    public static NotificationUtil getInstance() {
        if (mInstance == null) {
            synchronized (NotificationUtil.class) {
                if (mInstance == null) {
                    mInstance = new NotificationUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 全局Application（ActUtil 中设置）
     */
    public Context getContext() {
        // Every other method gets its context here, so all of them depend on ActUtil having the
        // Application set.
        return ActUtil.getInstance().getApplication();
    }

    /**
     * 应用是否在前台
     */
    public boolean isAppRunningForeground() {
        return AppUtil.isFrontDesk(getContext());
    }

    /**
     * 取消消息通知
     */
    public void cancelNotification() {
        NotificationManager manager = manager();
        if (manager != null) {
            manager.cancel(MESSAGE_NOTIFY_ID);
        }
    }

    /**
     * 发送消息通知，点击时以 intent 启动 Activity
     *
     * @param title   标题
     * @param ticker  状态栏提示文字
     * @param content 内容
     * @param intent  点击通知启动的 Activity intent
     */
    public void sendMessageNotification(String title, String ticker, String content, Intent intent) {
        Context context = getContext();
        NotificationManager manager = manager();
        if (context == null || manager == null) {
            return;
        }
        // Creating the channel first is needed from Android 8.0 on, where a notification posted to
        // a missing channel is not shown.
        createChannel(manager);
        // The app's own icon, or the system chat icon when the app declares none.
        int icon = context.getApplicationInfo().icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setTicker(ticker)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        if (intent != null) {
            // A PendingIntent starts the activity from outside any task, so NEW_TASK is required;
            // this changes the caller's own intent object.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_UPDATE_CURRENT replaces the extras of the earlier pending intent with the same
            // request code, so tapping opens the latest message's intent.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            builder.setContentIntent(PendingIntent.getActivity(context, MESSAGE_NOTIFY_ID, intent, flags));
        }
        // With the same id, a newly posted notification replaces the one already shown rather than
        // adding another.
        manager.notify(MESSAGE_NOTIFY_ID, builder.build());
    }

    private NotificationManager manager() {
        Context context = getContext();
        return context == null ? null : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void createChannel(NotificationManager manager) {
        // Checked before creating, so the channel is created once and settings the user has
        // changed are not reset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH));
        }
    }
}
