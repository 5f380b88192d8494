/*
 * Connects the SDK attachment interface to subclasses: toJson serializes whatever packData
 * returns, and fromJson passes a non-null object to parseData but does nothing on null.
 */
package com.netease.library.model;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 基类，直接实现 MsgAttachment
 */
public abstract class SuperAttachment implements MsgAttachment {

    @Override
    public String toJson(boolean b) {
        return CustomAttachParser.packData(packData());
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();

    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }
}
