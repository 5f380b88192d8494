/*
 * Turns an IM message type code into a short display string: a sentence for notifications or a
 * bracketed tag for chat lists. Both lookups compare the code against the IMEnum.MsgType constants
 * in the same order and return an empty string for any other code.
 */
package com.galrator.library.model.notify;

import com.netease.library.enums.IMEnum;

public class ChatNotifyType {

    /**
     * Entries 0 to 8 line up with TXT_ARR by message type; the tenth entry is a template with %1
     * and %2 placeholders that getNotifyArr never returns.
     */
    public static final String[] NOTIFY_ARR = {
            "发来一条文本消息",
            "发来一张图片",
            "发来一段语音",
            "发来一段视频",
            "发来一个链接",
            "发来一条位置信息",
            "发来一个事件",
            "发来一条药品信息",
            "发来一条处方信息",
            "%1个联系人发来%2条消息"
    };
    public static final String[] TXT_ARR = {
            "[文本]",
            "[图片]",
            "[语音]",
            "[视频]",
            "[链接]",
            "[位置]",
            "[事件]",
            "[药品]",
            "[处方]",
    };

    //通知文案
    public static String getNotifyArr(int msgType) {
        // The codes are compared one by one in this order, so the first matching constant decides
        // the entry.
        if (IMEnum.MsgType.TEXT.code == msgType) {
            return NOTIFY_ARR[0];
        } else if (IMEnum.MsgType.IMAGE.code == msgType) {
            return NOTIFY_ARR[1];
        } else if (IMEnum.MsgType.VOICE.code == msgType) {
            return NOTIFY_ARR[2];
        } else if (IMEnum.MsgType.VIDEO.code == msgType) {
            return NOTIFY_ARR[3];
        } else if (IMEnum.MsgType.LINK.code == msgType) {
            return NOTIFY_ARR[4];
        } else if (IMEnum.MsgType.LOCATION.code == msgType) {
            return NOTIFY_ARR[5];
        } else if (IMEnum.MsgType.EVENT.code == msgType) {
            return NOTIFY_ARR[6];
        } else if (IMEnum.MsgType.PUSH_MEDICINE.code == msgType) {
            return NOTIFY_ARR[7];
        }else if (IMEnum.MsgType.PUSH_DRUG.code == msgType) {
            return NOTIFY_ARR[8];
        }
        return "";
    }

    //聊天消息list 用这个
    public static String getTxtArr(int msgType) {
        if (IMEnum.MsgType.TEXT.code == msgType) {
            return TXT_ARR[0];
        } else if (IMEnum.MsgType.IMAGE.code == msgType) {
            return TXT_ARR[1];
        } else if (IMEnum.MsgType.VOICE.code == msgType) {
            return TXT_ARR[2];
        } else if (IMEnum.MsgType.VIDEO.code == msgType) {
            return TXT_ARR[3];
        } else if (IMEnum.MsgType.LINK.code == msgType) {
            return TXT_ARR[4];
        } else if (IMEnum.MsgType.LOCATION.code == msgType) {
            return TXT_ARR[5];
        } else if (IMEnum.MsgType.EVENT.code == msgType) {
            return TXT_ARR[6];
        } else if (IMEnum.MsgType.PUSH_MEDICINE.code == msgType) {
            return TXT_ARR[7];
        }else if (IMEnum.MsgType.PUSH_DRUG.code == msgType) {
            return TXT_ARR[8];
        }
        return "";
    }
}
