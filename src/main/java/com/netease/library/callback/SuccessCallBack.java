/*
 * Listener that receives a success result as an untyped Object; LoginStatusCallBack and
 * TokenCallBack extend it.
 */
package com.netease.library.callback;

/**
 * 成功 callBack
 */
public interface SuccessCallBack {

    void onSuccess(Object o);

}
