// Stand-in for the NetEase NIM SDK (no registry serves it): turns a received custom message's
// JSON back into its attachment.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {

    MsgAttachment parse(String attach);
}
