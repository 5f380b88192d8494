/*
 * Listener that receives a data sync status as an IMEnum.DataStatus value.
 */
package com.netease.library.callback;

import com.netease.library.enums.IMEnum;

/**
 * 数据同步监听
 */
public interface DataStatusCallBack {

    void observeDataStatus(IMEnum.DataStatus dataStatus);

}
