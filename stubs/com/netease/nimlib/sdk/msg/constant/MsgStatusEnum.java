// Stand-in for the NetEase NIM SDK (no registry serves it): the send state of an IM message.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    /** Handed to the client, not yet accepted by the server. */
    sending,
    /** Accepted by the server (sent) or received. */
    success,
    /** Not sent. */
    fail
}
