/*
 * Listener given the SDK IMMessage being sent together with its IMEnum.MsgStatus, such as SUCCESS
 * or FAIL.
 */
package com.netease.library.callback;

import com.netease.library.enums.IMEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 观察者  发送消息的回调
 */
public interface SendMessageCallBack {

    void observeSendMessage(IMMessage imMessage, IMEnum.MsgStatus msgStatus);
}
