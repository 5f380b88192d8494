/*
 * Defines seven integer codes, 5000 to 5006, that ChatNotifyEmitter wraps in EventBusContent so
 * chat notifications on the event bus can be told apart; each must stay distinct from other codes
 * posted on the same bus.
 */
package com.selnovio.business.chat.notify;

import com.selnovio.business.notity.event.EventBusConst;

public class ChatEvent extends EventBusConst {

    //发送新的消息的通知
    public static final int SEND_NEW_MSG = 5000;
    //接收新的消息的通知
    public static final int RECEIVE_NEW_MSG = 5001;
    //刷新消息的状态
    public static final int REFRESH_MSG_STATUS = 5002;
    //接收新消息已读的通知
    public static final int RECEIVE_NEW_MSG_READ = 5003;
    //重新加载发送图片列表
    public static final int RELOAD_MEDIA_FILE = 5004;
    //重新刷新未读消息数
    public static final int REFRESH_NO_READ_MSG_NUM = 5005;
    //刷新话题列表
    public static final int REFRESH_REVERT_LIST = 5006;
}
