package com.netease.library.callback;

/**
 * 登陆
 */
public interface LoginStatusCallBack extends SuccessCallBack, FailCallBack, ThrowableCallBack {
}
