/*
 * Builds an event attachment from the given type, sender, receiver, time and media fields, keeping
 * the fromType preset by DefaultAttachment.
 */
package com.netease.library.model.bean;

public class EventAttachment extends DefaultAttachment{

    public EventAttachment(int _msgType, String _fromUserId, String _toUserId, Long _time, String _url, String _mediaId) {
        this.msgType = _msgType;
        this.fromUserId = _fromUserId;
        this.toUserId = _toUserId;
        this.timestamp = _time;
        this.mediaUrl = _url;
        this.mediaId = _mediaId;
    }
}
