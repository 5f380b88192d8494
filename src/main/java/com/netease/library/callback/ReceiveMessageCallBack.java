package com.netease.library.callback;

/**
 * The message arrives untyped as an Object, together with the server IP string.
 */
public interface ReceiveMessageCallBack {
    /**
     * 观察者“接收消息”回调
     *
     * @param object
     * @param serverIp
     */
    void observeReceiveMessage(Object object, String serverIp);
}
