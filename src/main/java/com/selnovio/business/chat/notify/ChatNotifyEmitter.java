/*
 * Static helpers that post chat notifications on the shared bus through EventBusHelper. Two
 * methods forward an EventBusContent built by the caller, so the caller chooses its code and
 * payload. The others build the content from a ChatEvent code, and only the unread-count method
 * attaches a data map.
 */
package com.selnovio.business.chat.notify;

import com.app.library.eventbus.EventBusContent;
import com.app.library.eventbus.EventBusHelper;

import java.util.HashMap;
import java.util.Map;

public class ChatNotifyEmitter {

    //发送新消息的通知
    public static void sendNewMsgNotify(EventBusContent notifyBean ) {
        // The content is posted as given, with no check that its code is SEND_NEW_MSG.
        EventBusHelper.postEvent(notifyBean);
    }

    //接收新消息的通知
    public static void receiveNewMsgNotify(EventBusContent notifyBean) {
        EventBusHelper.postEvent(notifyBean);
    }

    //接收新消息已读的通知
    public static void receiveNewMsgReadNotify() {
        EventBusHelper.postEvent(new EventBusContent(ChatEvent.RECEIVE_NEW_MSG_READ));
    }

    //刷新消息的状态
    public static void refreshMsgStatus() {
        EventBusHelper.postEvent(new EventBusContent(ChatEvent.REFRESH_MSG_STATUS));
    }

    //重新加载发送图片列表
    public static void reloadMediaFile() {
        EventBusHelper.postEvent(new EventBusContent(ChatEvent.RELOAD_MEDIA_FILE));
    }

    //重新刷新未读消息数
    public static void refreshNoReadMsgNum(int num) {
        Map<String, Object> data = new HashMap<>();
        // The count is autoboxed to an Integer and stored under the key "num", so a receiver reads
        // it from the map under that exact key.
        data.put("num", num);
        EventBusHelper.postEvent(new EventBusContent(ChatEvent.REFRESH_NO_READ_MSG_NUM, data));
    }

    //刷新话题列表
    public static void refreshRevertList() {
        EventBusHelper.postEvent(new EventBusContent(ChatEvent.REFRESH_REVERT_LIST));
    }

}
