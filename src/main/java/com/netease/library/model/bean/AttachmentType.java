package com.netease.library.model.bean;

/**
 * These values are what msgType carries in the JSON. Renumbering breaks parsing of existing
 * messages. Negative values are system types. Note that -5 is PUSH_MEDICINE and -6 is PUSH_DRUG.
 */
public interface AttachmentType {
    /**
     * 文本
     */
    int TEXT = 0;
    /**
     * 地理位置
     */
    int LOCATION = 1;
    /**
     * 图片
     */
    int IMAGE = 2;
    /**
     * 语音
     */
    int VOICE = 3;
    /**
     * 视频
     */
    int VIDEO = 4;
    /**
     * 链接
     */
    int LINK = 5;
    /**
     * 短视频
     */
    int SHORT_VIDEO = 6;

    /**
     * 事件
     */
    int EVENT = 7;

    /**
     * 通知
     */
    int NOTIFICATION = 8;

    /**
     * 系统提醒
     */
    int SYS_NOTIFY_TEXT = -1;
    /**
     * 系统页面通知
     */
    int SYS_NOTIFY_NEWS = -2;
    /**
     * 系统功能通知
     */
    int SYS_NOTIFY_MACHINE = -3;
    /**
     * 系统页面通知 json串
     */
    int SYS_NOTIFY_JSON = -4;
    /**
     * 下发药品
     */
    int PUSH_DRUG = -6;
    /**
     * 下发器械
     */
    int PUSH_MEDICINE = -5;
}
