/*
 * Posts a system notification for an incoming chat message, but only while the app is not in the
 * foreground, using the shared NotificationUtil instance for context, the foreground check and
 * posting. Each message that gets a notification increments a counter and records the sender
 * nickname. cancelNotification resets the counter and sender set together with the posted
 * notification.
 */
package com.selnovio.business.chat.manager.receive;

import android.content.Intent;
import android.os.Bundle;

import com.app.library.utils.NotificationUtil;
import com.galrator.library.model.notify.ChatNotify;
import com.galrator.library.model.notify.ChatNotifyType;

import java.util.HashSet;

/**
 * 消息通知管理
 * <p>
 */
public class MsgNotifyManager {
    public static MsgNotifyManager getInstance() {
        return NotificationHolder.instance;
    }

    /**
     * The holder class is initialized only on the first getInstance call, so the single instance
     * is created lazily, and JVM class initialization ensures only one is built without explicit
     * locking.
     */
    private static final class NotificationHolder {
        private static MsgNotifyManager instance = new MsgNotifyManager();
    }

    // 消息数量
    private int mNum = 0;

    // 所有消息用户
    private HashSet<String> mFromUsers = new HashSet<>();

    /**
     * 取消通知
     */
    public void cancelNotification() {
        mNum = 0;
        mFromUsers.clear();
        NotificationUtil.getInstance().cancelNotification();
    }

    /**
     * 获取通知提示文本
     *
     * @param msgType
     * @return
     */
    public String getNotifyArr(int msgType) {
        return ChatNotifyType.getNotifyArr(msgType);
    }

    /**
     * 获取通知文本类型
     *
     * @param msgType
     * @return
     */
    public String getTxtArr(int msgType) {
        return ChatNotifyType.getTxtArr(msgType);
    }

    /*
    消息通知----------------------------------------------------------------------------------------------------
     */

    /**
     * 发送消息通知，仅在应用不在前台时发送
     *
     * @param chatNotify
     */
    public void sendNotification(ChatNotify chatNotify) {
        // When the app is in the foreground nothing is counted or posted; the message is expected
        // to be seen in the running UI instead.
        boolean appRunningForeground = NotificationUtil.getInstance().isAppRunningForeground();
        if (!appRunningForeground) {
            mNum++;
            // The set keeps each nickname once, so three messages from one sender raise mNum by
            // three but the set size by one.
            mFromUsers.add(chatNotify.nickName);
            String appName = (String) NotificationUtil.getInstance().getContext().getPackageManager().getApplicationLabel(NotificationUtil.getInstance().getContext().getApplicationInfo());
            // The body is the nickname, a space, then the text mapped from msgType by
            // ChatNotifyType; the title line is the fixed new-message text.
            String content = chatNotify.nickName + " " + getNotifyArr(chatNotify.msgType);
            Intent intent = createIntent(chatNotify);
            NotificationUtil.getInstance().sendMessageNotification(appName, "你有一条新消息", content, intent);
        }
    }

    /**
     * 传递参数
     *
     * @param chatNotify
     * @return
     */
    private Intent createIntent(ChatNotify chatNotify) {
        Bundle mBundle = new Bundle();
        // The sender id is stored as TO_USER_ID because, from the receiver's side, the chat opened
        // from the notification is addressed to that sender.
        mBundle.putString("TO_USER_ID", chatNotify.fromId);
        mBundle.putString("TO_USER_NAME", chatNotify.nickName);
        Intent intent = new Intent();
        intent.setAction("com.app.intent.action.chat.seller.assistant.chatMsg");
        intent.putExtras(mBundle);
        return intent;
    }
}
