package com.selnovio.business.chat.bean;

import java.util.List;

/**
 * 拉取消息返回的消息列表结果
 */

public class PullMsgList {

    public List<PushMsg> messageList;

    public static class PushMsg {
        /**
         * 主键id
         */
        public String id;


        /**
         * 消息内容
         */
        public String content;


        /**
         * 创建时间
         */
        public long createTime;


        /**
         * mediaId and mediaUrl apply only when msgType is 2 or 3; text messages (1) carry their
         * body in content.
         */
        public String fromClientType;


        public String fromIcon;


        /**
         * 谁发的消息 id
         */
        public String fromId;


        public String fromName;


        public int fromType;


        /**
         * 消息类型 1 是文字；2 是图片；3 是语音
         */
        public int msgType;


        /**
         * 资源文件id    msgType不是1时才有用！
         */
        public String mediaId;


        /**
         * 资源文件url  msgType不是1时才有用！
         */
        public String mediaUrl;


//        二级数据类型
//                相同数值表示
//            权限操作码 1--创建联系人；
//            2--发起聊天；
//            3--发送消息；
//            4--上传附件；
//      5--接收文件；
//      6--接收消息；
//      7--查看聊天记录；
//        0--没有单独设置此权限，看父级目录
        public int ope;


        public String toId;


        public String toName;


    }

}
