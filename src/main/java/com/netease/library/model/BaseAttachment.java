/*
 * Holds the fields shared by every custom message attachment and maps them to and from a flat JSON
 * object under fixed keys. parseData fills the public fields from a parsed object, and packData
 * rebuilds an object from the same ten keys, so packing and then parsing restores each of those
 * fields.
 */
package com.netease.library.model;

import com.alibaba.fastjson.JSONObject;

/**
 * 消息附件基类，所有自定义消息的附件均继承此类
 */
public abstract class BaseAttachment extends SuperAttachment {

    private static final String KEY_ID = "id";
    private static final String KEY_FROMTYPE = "fromType";
    private static final String KEY_MSGTYPE = "msgType";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_CREATETIME  = "createtime";
    private static final String KEY_CONTENT  = "content";
    private static final String KEY_MEDIAID  = "mediaId";
    private static final String KEY_MEDIAURL  = "mediaUrl";
    private static final String KEY_TOUSERID  = "toUserId";
    private static final String KEY_FROMUSERID  = "fromUserId";

    /**
     * Neither parseData nor packData touches this field, so it does not survive a JSON round trip.
     */
    public Object chatMsg;

    public String id;
    /**消息来源类型*/
    public int fromType;
    /**消息类型，取值见 AttachmentType*/
    public int msgType;

    public Long timestamp;

    public String createtime;
    /**文本内容*/
    public String content;

    public String mediaId;

    public String mediaUrl;

    public String toUserId;

    public String fromUserId;

    @Override
    protected void parseData(JSONObject data) {
        this.id = data.getString(KEY_ID);
        // fromType and msgType are unboxed into int fields, so both keys must be present in the
        // input; missing values for the other keys become null.
        this.fromType = data.getInteger(KEY_FROMTYPE);
        this.msgType = data.getInteger(KEY_MSGTYPE);
        this.timestamp = data.getLong(KEY_TIMESTAMP);
        this.createtime = data.getString(KEY_CREATETIME);
        this.content = data.getString(KEY_CONTENT);
        this.mediaId = data.getString(KEY_MEDIAID);
        this.mediaUrl = data.getString(KEY_MEDIAURL);
        this.toUserId = data.getString(KEY_TOUSERID);
        this.fromUserId = data.getString(KEY_FROMUSERID);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // Null values are put into the map, but fastjson's default toJSONString leaves them out of
        // the resulting string.
        data.put(KEY_ID, this.id);
        data.put(KEY_FROMTYPE, this.fromType);
        data.put(KEY_MSGTYPE, this.msgType);
        data.put(KEY_TIMESTAMP, this.timestamp);
        data.put(KEY_CREATETIME, this.createtime);
        data.put(KEY_CONTENT, this.content);
        data.put(KEY_MEDIAID, this.mediaId);
        data.put(KEY_MEDIAURL, this.mediaUrl);
        data.put(KEY_TOUSERID, this.toUserId);
        data.put(KEY_FROMUSERID, this.fromUserId);
        return data;
    }
}
