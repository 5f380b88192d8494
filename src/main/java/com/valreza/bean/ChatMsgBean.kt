/*
 * Holds one chat message: the sender and receiver, the text or a file path, and integer codes for
 * direction, delivery status and message type, taken from the companion's constants. A new
 * instance gets a random UUID string as its id and the construction time in epoch milliseconds,
 * unless these are passed in. As a data class, its equality and copy() cover every field,
 * including the generated id and time.
 */
package com.valreza.bean

import java.util.UUID

data class ChatMsgBean(
    var id: String = UUID.randomUUID().toString(),//uuid
    var fromUserId: String?=null,
    var fromUserName: String?=null,
    var fromUserImg: String?=null,
    var toUserId: String?=null,
    var toUserName: String?=null,
    var toUserImg: String?=null,
    var content: String?=null,
    var chatType: Int?=null,// CHATTYPE_SEND / CHATTYPE_RECEIVE
    var filePath: String?=null,
    var status: Int?=null,
    var mediaDuration: String?=null,
    var msgType: Int?=null,
    var time: Long = System.currentTimeMillis()//time
){
    /**
     * Outside code can read these codes but not reassign them, because their setters are private.
     */
    companion object {

        /*==========消息发送状态===========*/
        /**
         * 发送中
         */
        var STATUS_SEND_LOADING = 1
            private set
        /**
         * 发送中已发送到服务器
         */
        var STATUS_SEND_LOADING_RES = 2
            private set
        /**
         * 发送成功已发送到服务器
         */
        var STATUS_SEND_SUCCESS_RES = 3
            private set
        /**
         * 发送成功被对方接受
         */
        var STATUS_SEND_SUCCESS = 4
            private set
        /**
         * 发送失败已发送到服务器
         */
        var STATUS_SEND_ERROR_RES = 5
            private set

        /**
         * 发送失败到服务器都失败
         */
        var STATU_SENDS_ERROR = 6
            private set

        /*==========消息接收状态===========*/
        /**
         * 接收中
         */
        var STATUS_RECEIVE_LOADING = 1
            private set
        /**
         * 接受成功
         */
        var STATUS_SUCCESS = 2
            private set
        /**
         * 接受失败
         */
        var STATUS_RECEIVE_ERROR = 3
            private set
        /*==========聊天类型===========*/
        var CHATTYPE_SEND = 1
            private set
        var CHATTYPE_RECEIVE = 2
            private set
        // 消息类型
        val MSG_TYPE_TEXT = 0//文本
        var MSG_TYPE_LOCATION = 1//定位
            private set
        var MSG_TYPE_IMAGE = 2//图片
            private set
        var MSG_TYPE_VOICE = 3//语音
            private set
        var MSG_TYPE_VIDEO = 4//视频
            private set
        var MSG_TYPE_LINK = 5//链接
            private set
        var MSG_TYPE_SHORT_VIDEO = 6//短视频
            private set

        var MSG_TYPE_EVENT = 7//事件
            private set
        var MSG_TYPE_NOTIFICATION = 8//通知
            private set
    }


}
