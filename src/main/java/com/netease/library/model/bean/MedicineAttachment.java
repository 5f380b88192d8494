/*
 * Builds an attachment carrying text content from the given type, sender, receiver and time; media
 * fields stay null.
 */
package com.netease.library.model.bean;

public class MedicineAttachment extends DefaultAttachment{

    public MedicineAttachment(int _msgType, String _fromUserId, String _toUserId, Long _time, String _content) {
        this.msgType = _msgType;
        this.fromUserId = _fromUserId;
        this.toUserId = _toUserId;
        this.timestamp = _time;
        this.content = _content;
    }
}
