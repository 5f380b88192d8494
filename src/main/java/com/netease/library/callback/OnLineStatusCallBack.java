package com.netease.library.callback;

import com.netease.library.enums.IMEnum;

/**
 * 在线状态回调
 */
public interface OnLineStatusCallBack {

    /**
     * Named observeLoginStatus, but it reports OnLineStatus values from INVALID to PWD_ERROR.
     */
    void observeLoginStatus(IMEnum.OnLineStatus onLineStatus);

}
