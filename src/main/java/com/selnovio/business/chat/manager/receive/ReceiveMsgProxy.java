/*
 * Registers one listener with ChatHelper and fans each incoming message out to every callback in a
 * static list. Creating the proxy also creates ReceiveMsgManager, whose constructor registers
 * itself here.
 */
package com.selnovio.business.chat.manager.receive;

import com.ChatHelper;
import com.netease.library.callback.ReceiveMessageCallBack;

import java.util.LinkedList;
import java.util.List;

/**
 * 接收消息 代理
 * <p>
 */
public class ReceiveMsgProxy {
    // 单例模式
    private volatile static ReceiveMsgProxy mInstance = null;

    public static ReceiveMsgProxy getInstance() {
        if (mInstance == null) {
            synchronized (ReceiveMsgProxy.class) {
                if (mInstance == null) {
                    // The instance is stored before ReceiveMsgManager is created because that
                    // constructor calls back into getInstance. The nested call must find a
                    // non-null proxy and return it instead of building another.
                    mInstance = new ReceiveMsgProxy();
                }
                // 初始化
                ReceiveMsgManager.getInstance();
            }
        }
        return mInstance;
    }

    // 接收消息回调
    private static volatile List<ReceiveMessageCallBack> mReceiveMessageCallBack = new LinkedList<>();

    private ReceiveMsgProxy() {
        // 接收消息，分发给所有回调
        ChatHelper.observeReceiveMessage(new ReceiveMessageCallBack() {
            @Override
            public void observeReceiveMessage(Object o, String userId) {
                // Callbacks run in registration order on whichever thread ChatHelper delivers on;
                // an exception from one stops delivery to the rest.
                for (ReceiveMessageCallBack item : mReceiveMessageCallBack) {
                    item.observeReceiveMessage(o, userId);
                }
            }
        });
    }

    /**
     * 接收消息后解析
     *
     * @param callBack
     */
    public void observeReceiveMessage(ReceiveMessageCallBack callBack) {
        mReceiveMessageCallBack.add(callBack);
    }


    public void releaseResources() {
        ReceiveMsgManager.getInstance().releaseResources();
        // The manager is released first, and then the callbacks are cleared. The ChatHelper
        // listener itself is not removed, so later messages reach an empty list.
        mReceiveMessageCallBack.clear();
        mInstance = null;
    }

}
