/*
 * Keeps the Application handed to setApplication and a list of live activities, newest last.
 * setApplication also registers lifecycle callbacks that count started activities, which
 * isForeground turns into true, false or null. Activities enter the list through addActivity and
 * leave through removeActivity or the finish methods. All list access is synchronized on the
 * instance, and finishing removes an entry before calling finish().
 */
package com.app.library.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Describe:Activity栈管理 + 全局Application
 * <p>
 * The application is set once in AppApplication.onCreate and serves as the global context for
 * the other utils. Activities add themselves in onCreate and remove themselves in onDestroy; the
 * last one added is the current activity.
 */
public class ActUtil {

    private static volatile ActUtil mInstance;

    private Application mApplication;

    /**
     * Activity栈，最后一个为当前Activity
     */
    private final List<Activity> mActivityStack = new ArrayList<>();

    /**
     * Number of activities between onStart and onStop, counted from the application's lifecycle
     * callbacks. -1 until setApplication has registered them.
     */
    private volatile int mStartedCount = -1;

    private ActUtil() {
    }

    public static ActUtil getInstance() {
        if (mInstance == null) {
            synchronized (ActUtil.class) {
                if (mInstance == null) {
                    mInstance = new ActUtil();
                }
            }
        }
        return mInstance;
    }

    public void setApplication(Application application) {
        // Passing the same application again returns early, so its callbacks are never registered
        // twice and counted double.
        if (application == null || application == mApplication) {
            return;
        }
        mApplication = application;
        // Activities belong to the application that created them: a new one starts empty.
        synchronized (this) {
            mActivityStack.clear();
        }
        // Set to 0 only here, which turns isForeground from null into a real answer.
        mStartedCount = 0;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                mStartedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // An activity started before registration can stop after it; without this guard
                // the count would reach -1 and read as not registered.
                if (mStartedCount > 0) {
                    mStartedCount--;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * 应用是否有可见的Activity；未注册生命周期回调时返回 null
     */
    Boolean isForeground() {
        // E.g. two activities started and one stopped leaves 1, giving true; 0 gives false and -1
        // gives null.
        return mStartedCount < 0 ? null : mStartedCount > 0;
    }

    /**
     * 添加Activity到栈
     */
    public synchronized void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Removing first keeps one entry per activity and moves a re-added one to the top: [A, B]
        // plus A becomes [B, A].
        mActivityStack.remove(activity);
        mActivityStack.add(activity);
    }

    /**
     * 从栈中移除Activity（不会finish）
     */
    public synchronized void removeActivity(Activity activity) {
        if (activity != null) {
            mActivityStack.remove(activity);
        }
    }

    /**
     * 当前Activity（栈中最后一个加入的），栈为空时返回 null
     */
    public synchronized Activity currentActivity() {
        if (mActivityStack.isEmpty()) {
            return null;
        }
        return mActivityStack.get(mActivityStack.size() - 1);
    }

    /**
     * 当前Activity的类名（getSimpleName），栈为空时返回 ""
     */
    public synchronized String getCurrentActivityName() {
        Activity activity = currentActivity();
        return activity == null ? "" : activity.getClass().getSimpleName();
    }

    /**
     * 结束指定的Activity
     */
    public synchronized void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        mActivityStack.remove(activity);
        // An activity that is already finishing is only dropped from the list, so finish() is not
        // called twice.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 结束指定类名的所有Activity
     */
    public synchronized void finishActivity(Class<?> cls) {
        if (cls == null) {
            return;
        }
        // The iterator's own remove lets entries be deleted during the loop without
        // ConcurrentModificationException. The match is on the exact class, so subclasses stay.
        Iterator<Activity> iterator = mActivityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.getClass().equals(cls)) {
                iterator.remove();
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * 结束除指定类以外的所有Activity
     *
     * @param cls 保留的Activity类
     */
    public synchronized void finishAllActivityExceptMainActivity(Class<?> cls) {
        Iterator<Activity> iterator = mActivityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // A null cls keeps nothing, so every activity in the list is finished.
            if (cls != null && activity.getClass().equals(cls)) {
                continue;
            }
            iterator.remove();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
