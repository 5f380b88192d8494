package com.netease.library.notify;

import android.content.Intent;

/**
 * 通知栏消息：NotifyEmitter 把它交给自己的线程，再由 NotifyManager 显示
 */
public class NotifyMsg {

    private final int notifyId;
    private final int smallIcon;
    private final String title;
    private final String content;
    private final Intent intent;

    /**
     * @param notifyId  通知 id（同一 id 的新通知替换旧的）；null 按 0 处理
     * @param smallIcon 小图标
     * @param title     标题
     * @param content   内容
     * @param intent    点击后打开的页面，可为 null
     */
    public NotifyMsg(Integer notifyId, int smallIcon, String title, String content, Intent intent) {
        this.notifyId = notifyId == null ? 0 : notifyId;
        this.smallIcon = smallIcon;
        this.title = title;
        this.content = content;
        this.intent = intent;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Intent getIntent() {
        return intent;
    }
}
