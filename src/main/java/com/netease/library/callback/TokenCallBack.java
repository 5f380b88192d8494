package com.netease.library.callback;

/**
 * Token
 */
public interface TokenCallBack extends SuccessCallBack, FailCallBack {

}
