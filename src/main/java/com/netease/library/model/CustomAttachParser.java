/*
 * Turns an incoming message's attachment JSON into an attachment object. It chooses the class from
 * the integer under msgType, then lets that object fill itself from the same parsed JSON.
 */
package com.netease.library.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.library.enums.IMEnum;
import com.netease.library.model.bean.DefaultAttachment;
import com.netease.library.model.bean.SysNotifyAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "msgType";

    @Override
    public MsgAttachment parse(String json) {
        try {
            MsgAttachment attachment = null;
            JSONObject object = JSON.parseObject(json);

            IMEnum.MsgType type = IMEnum.MsgType.getStatusEnum(object.getInteger(KEY_TYPE));
            // If the type lookup yields null, no object is built and parse returns null.
            if(type!=null){
                if (type==IMEnum.MsgType.SYS_NOTIFY_TEXT || type==IMEnum.MsgType.SYS_NOTIFY_JSON) {
                    attachment = new SysNotifyAttachment();
                } else {
                    attachment = new DefaultAttachment();
                }
                ((BaseAttachment) attachment).fromJson(object);
            }

            return attachment;
        } catch (Exception e){
            // Any failure, including malformed JSON, is rethrown unchecked with only the original
            // message.
            throw new RuntimeException(e.getMessage());
        }
    }

    public static String packData(JSONObject data) {
        return data.toJSONString();
    }

}
