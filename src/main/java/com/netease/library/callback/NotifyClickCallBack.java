/*
 * Listener for notification clicks that receives a single int count.
 */
package com.netease.library.callback;

/**
 * 通知栏 回调
 */
public interface NotifyClickCallBack {

    void onCount(int count);
}
