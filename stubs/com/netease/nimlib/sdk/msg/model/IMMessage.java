// Stand-in for the NetEase NIM SDK (no registry serves it): an IM message, as far as the app
// reads it.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

public interface IMMessage {

    MsgAttachment getAttachment();

    /** Unique id of the message, the same on the sending and the receiving side. */
    String getUuid();

    /** The account the message is addressed to (a one-to-one session). */
    String getSessionId();

    /** The account that sent the message. */
    String getFromAccount();

    MsgStatusEnum getStatus();
}
