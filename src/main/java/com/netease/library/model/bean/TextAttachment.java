/*
 * Builds a text attachment from the given type, sender, receiver, time and content; media fields
 * stay null.
 */
package com.netease.library.model.bean;

public class TextAttachment extends DefaultAttachment{

    public TextAttachment(int _msgType, String _fromUserId, String _toUserId, Long _time, String _content) {
        this.msgType = _msgType;
        this.fromUserId = _fromUserId;
        this.toUserId = _toUserId;
        this.timestamp = _time;
        this.content = _content;
    }
}
