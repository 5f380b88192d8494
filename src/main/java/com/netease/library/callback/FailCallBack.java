/*
 * Listener that receives a failure as a message string rather than a Throwable.
 */
package com.netease.library.callback;

/**
 * 失败 callBack
 */
public interface FailCallBack {

    void onFailed(String errorMsg);

}
