package com.netease.library;

import android.app.Application;

import com.netease.library.enums.BuildType;

/**
 *      API 合集
 */
public interface IHelper extends ICallBack {

    //  -------------------------------------- Initialization API  -----------------------------------------//

    /**
     * 资源初始化
     *
     * @param application
     * @param buildType
     */
    void init(Application application, BuildType buildType);

    //  -------------------------------------- Server Connect API  -----------------------------------------//

    /**
     * 登录
     *
     * @return
     */
    IHelper login(String accId);

    /**
     * 登出
     */
    IHelper loginOut();

    /**
     * 断开连接
     *
     * @return
     */
    IHelper disConnection();

    //  -------------------------------------- Operation API  -----------------------------------------//

    /**
     * 发送消息
     *
     * @return
     */
    IHelper sendMsg(Object content, boolean isReSend);

}
