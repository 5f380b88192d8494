/*
 * Listener for exceptions; LoginStatusCallBack extends it and ICallBack also registers it
 * directly.
 */
package com.netease.library.callback;

/**
 * 异常 callBack
 */
public interface ThrowableCallBack {

    void onException(Throwable exception);
}
