// Stand-in for the NetEase NIM SDK (no registry serves it): the content of a custom IM message.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {

    /** The content as JSON; send is true when it is packed for sending. */
    String toJson(boolean send);
}
