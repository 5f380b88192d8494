/*
 * Static wrappers around the default EventBus that ignore null arguments and check registration
 * state first.
 */
package com.app.library.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe:EventBus 工具类（默认 EventBus）
 */
public class EventBusHelper {

    private EventBusHelper() {
    }

    /**
     * 注册订阅者，已注册时忽略
     */
    public static void register(Object subscriber) {
        // Checking first avoids the exception EventBus throws when the same subscriber registers
        // twice, so repeated calls are harmless.
        if (subscriber != null && !EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * 注销订阅者，未注册时忽略
     */
    public static void unregister(Object subscriber) {
        if (subscriber != null && EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * 发送事件
     */
    public static void postEvent(Object event) {
        // Null events are dropped without posting anything.
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }
}
