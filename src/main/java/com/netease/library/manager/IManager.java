package com.netease.library.manager;

import com.netease.library.IHelper;

/**
 *      IM 后台实现接口
 *
 * IMHelper forwards every call to one IManager, so a backend offers exactly the helper's API
 * (init, login, loginOut, disConnection, sendMsg and the observe callbacks of ICallBack).
 */
public interface IManager extends IHelper {
}
