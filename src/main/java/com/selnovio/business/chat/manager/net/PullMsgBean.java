/*
 * Plain data holder for a pull-messages response: a success flag, error text, and a models wrapper
 * with the list of message records. Each record carries operation and message types, sender and
 * receiver ids, names and icons, text or media fields, and a creation time.
 */
package com.selnovio.business.chat.manager.net;

import java.util.List;

public class PullMsgBean {

    public ModelsBean models;
    public boolean success;
    public String excepMsg;
    public String[] errorMsg;

    public static class ModelsBean {
        public List<MessageListBean> messageList;

        public static class MessageListBean {

            public int ope;// 操作类型
            public String id;
            public int fromType;// 会话来源(业务类型)
            public String fromId;
            public String fromName;//发送人名称
            public int msgType;//消息类型
            public String content;
            public String mediaId;
            public String mediaUrl;
            public String toId;
            public long createTime;
            public String fromIcon;
            public String toIcon;
            public String toName;
            public String fromClientType;
        }
    }
}
