/*
 * Listener that receives the online connection status as an IMEnum.OnLineStatus value.
 */
package com.netease.library.callback;

import com.netease.library.enums.IMEnum;

/**
 * 在线状态回调
 */
public interface OnLineStatusCallBack {

    void observeOnLineStatus(IMEnum.OnLineStatus onLineStatus);

}
