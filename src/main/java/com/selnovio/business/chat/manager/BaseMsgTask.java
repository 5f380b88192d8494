/*
 * Keeps the signed-in user's details in static fields for the chat managers and debounces message
 * status refreshes. Each notificationPageRefresh call shuts the shared scheduler down to cancel
 * the pending refresh, builds a fresh scheduler, and schedules ChatNotifyEmitter.refreshMsgStatus
 * two seconds later, so a burst of calls produces one refresh.
 */
package com.selnovio.business.chat.manager;

import com.app.library.utils.ActUtil;
import com.app.library.utils.AppUtil;
import com.selnovio.business.chat.notify.ChatNotifyEmitter;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 处理用户数据、延时任务处理
 */
public class BaseMsgTask {

    private static final int CORE_POOL_SIZE = 5;
    private static final int DELAY_MILLI_SECONDS = 2000; // 延时时间
    /**
     * Static, so every instance shares one scheduler; it is recreated whenever it has been shut
     * down.
     */
    private static ScheduledExecutorService mScheduledThreadPool;

    public static String mUserId;// 自己的id
    public static String mUserName;// 自己的名字
    public static String mUserAvatar;// 头像
    public static String mVersion;// 版本号

    public static void configure(String userId, String userName, String userAvatar) {
        mUserId = userId;
        mUserName = userName;
        mUserAvatar = userAvatar;
        mVersion = AppUtil.getAppVersionName(ActUtil.getInstance().getApplication());
    }


    private void initThreadPool() {
        // Checked outside and again inside the class lock, so concurrent callers create only one
        // pool.
        if (mScheduledThreadPool == null || mScheduledThreadPool.isShutdown() || mScheduledThreadPool.isTerminated()) {
            synchronized (BaseMsgTask.class) {
                if (mScheduledThreadPool == null || mScheduledThreadPool.isShutdown() || mScheduledThreadPool.isTerminated()) {
                    mScheduledThreadPool = Executors.newScheduledThreadPool(CORE_POOL_SIZE);
                }
            }
        }
    }

    /**
     * 移除通知任务，
     */
    private void removeTask() {
        initThreadPool();
        // shutdownNow drops the scheduled refresh and interrupts one already running. The next
        // initThreadPool call then sees isShutdown and builds a new pool.
        mScheduledThreadPool.shutdownNow();
    }

    /**
     * 添加延时的消息状态刷新任务
     */
    private void addTask() {
        initThreadPool();
        mScheduledThreadPool.schedule(new Runnable() {
            @Override
            public void run() {
                ChatNotifyEmitter.refreshMsgStatus();
            }
        }, DELAY_MILLI_SECONDS, TimeUnit.MILLISECONDS);
    }

    /**
     * 页面刷新通知
     */
    protected void notificationPageRefresh() {
        removeTask();
        addTask();
    }

}
