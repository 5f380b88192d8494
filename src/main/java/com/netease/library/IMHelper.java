/*
 * Lazily builds one shared instance around the manager from NetEaseManager.getInstance() and
 * passes every call straight through to it with the same arguments. Apart from init, each method
 * returns that shared instance, so setup can be written as one chain, for example
 * getInstance().observeLoginStatus(cb).login(accId). init returns void, so it can only start or
 * end such a chain, never sit in the middle.
 */
package com.netease.library;

import android.app.Application;

import com.netease.library.callback.DataStatusCallBack;
import com.netease.library.callback.LoginStatusCallBack;
import com.netease.library.callback.NotifyClickCallBack;
import com.netease.library.callback.OnLineStatusCallBack;
import com.netease.library.callback.OtherClientsCallBack;
import com.netease.library.callback.ReceiveMessageCallBack;
import com.netease.library.callback.SendMessageCallBack;
import com.netease.library.callback.ThrowableCallBack;
import com.netease.library.enums.BuildType;
import com.netease.library.manager.IManager;
import com.netease.library.manager.NetEaseManager;

/**
 *      建造者  代理  单例
 */
public class IMHelper implements IHelper {

    /**
     * volatile is required by the double-checked locking in getInstance. Without it, another
     * thread could see a non-null reference before the constructor has stored mIManager.
     */
    private static volatile IMHelper mInstance;

    /**
     * Delegate that receives every call; it is assigned once in the constructor and never
     * replaced.
     */
    private IManager mIManager;

    /**
     * Private, so getInstance is the only way to create an instance.
     */
    private IMHelper(IManager iManager) {
        this.mIManager = iManager;
    }

    // 单例
    public static IMHelper getInstance() {
        // The first check skips the lock once the instance exists, so later calls cost only one
        // volatile read.
        if (mInstance == null) {
            synchronized (IMHelper.class) {
                // The second check, inside the lock, stops two threads that both saw null from
                // each creating an instance.
                if (mInstance == null) {
                    mInstance = new IMHelper(NetEaseManager.getInstance());
                }
            }
        }
        return mInstance;
    }

    @Override
    public void init(Application application, BuildType buildType) {
        mIManager.init(application, buildType);
    }

    /**
     * 通知栏点击绑定
     *
     * @param notifyClickCallBack
     * @return
     */
    @Override
    public IHelper observeNotifyClick(NotifyClickCallBack notifyClickCallBack) {
        mIManager.observeNotifyClick(notifyClickCallBack);
        // Returns the static mInstance rather than this; they are the same object because the
        // constructor is only called from getInstance.
        return mInstance;
    }

    /**
     * 登录
     *
     * @param accId
     * @return
     */
    @Override
    public IHelper login(String accId) {
        mIManager.login(accId);
        return mInstance;
    }

    /**
     * 取消连接
     *
     * @return
     */
    @Override
    public IHelper disConnection() {
        mIManager.disConnection();
        return mInstance;
    }

    /**
     * 注销
     *
     * @return
     */
    @Override
    public IHelper loginOut() {
        mIManager.loginOut();
        return mInstance;
    }

    /**
     * 发送消息
     *
     * @param content
     * @return
     */
    @Override
    public IHelper sendMsg(Object content, boolean isReSend) {
        // content is an untyped Object and isReSend is forwarded unchanged; how either is
        // interpreted is left to the manager.
        mIManager.sendMsg(content, isReSend);
        return mInstance;
    }

    /**
     * 登陆账号回调
     *
     * @param loginStatusCallBack
     * @return
     */
    @Override
    public IHelper observeLoginStatus(LoginStatusCallBack loginStatusCallBack) {
        // Only hands the listener on; whether a later registration replaces an earlier one is
        // decided by the manager.
        mIManager.observeLoginStatus(loginStatusCallBack);
        return mInstance;
    }

    /**
     * 在线状态回调
     *
     * @param onLineStatusCallBack
     * @return
     */
    @Override
    public IHelper observeOnLineStatus(OnLineStatusCallBack onLineStatusCallBack) {
        mIManager.observeOnLineStatus(onLineStatusCallBack);
        return mInstance;
    }

    /**
     * 数据同步状态监听
     *
     * @param dataStatusCallBack
     * @return
     */
    @Override
    public IHelper observeDataStatus(DataStatusCallBack dataStatusCallBack) {
        mIManager.observeDataStatus(dataStatusCallBack);
        return mInstance;
    }

    /**
     * 多点登录状态回调
     *
     * @param otherClientsCallBack
     * @return
     */
    @Override
    public IHelper observeOtherClients(OtherClientsCallBack otherClientsCallBack) {
        mIManager.observeOtherClients(otherClientsCallBack);
        return mInstance;
    }

    /**
     * 消息接受
     *
     * @param receiveMessageCallBack
     * @return
     */
    @Override
    public IHelper observeReceiveMessage(ReceiveMessageCallBack receiveMessageCallBack) {
        mIManager.observeReceiveMessage(receiveMessageCallBack);
        return mInstance;
    }

    /**
     * 消息发送
     *
     * @param sendMessageCallBack
     * @return
     */
    @Override
    public IHelper observeSendMessage(SendMessageCallBack sendMessageCallBack) {
        mIManager.observeSendMessage(sendMessageCallBack);
        return mInstance;
    }

    /**
     * 异常
     *
     * @param throwableCallBack
     * @return
     */
    @Override
    public IHelper observeThrowable(ThrowableCallBack throwableCallBack) {
        mIManager.observeThrowable(throwableCallBack);
        return mInstance;
    }

}
