/*
 * Tracks one connectivity receiver per Context in a static map, so a repeated register for the
 * same Context does nothing and unregister can find the instance to remove. Both methods are
 * synchronized on the class, so the check and the map update cannot interleave between threads.
 */
package com.selnovio.SellerAssistant.receiver;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 动态注册 / 注销网络状态广播 {@link NetWorkStateReceiver}（每个 Context 最多注册一个）。
 */
public class NetWorkStateReceiverManager {

    /**
     * Weak keys mean this map does not keep a Context from being collected. Keys are compared with
     * the Context's equals.
     */
    private static final Map<Context, NetWorkStateReceiver> RECEIVERS = new WeakHashMap<>();

    private NetWorkStateReceiverManager() {
    }

    public static synchronized void registerReceiver(Context context) {
        // A null Context is ignored, and so is a Context that already has a receiver, so only one
        // registration exists per Context.
        if (context == null || RECEIVERS.containsKey(context)) {
            return;
        }
        NetWorkStateReceiver receiver = new NetWorkStateReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
        RECEIVERS.put(context, receiver);
    }

    public static synchronized void unregisterReceiver(Context context) {
        if (context == null) {
            return;
        }
        // The receiver is removed from the map before unregistering, so even if unregistering
        // throws, the Context can register again. A Context never registered here finds null and
        // does nothing.
        NetWorkStateReceiver receiver = RECEIVERS.remove(context);
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // 已经注销
            }
        }
    }
}
