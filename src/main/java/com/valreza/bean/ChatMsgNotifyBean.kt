/*
 * Sums up messages for a notification, with required sender and receiver IDs, optional names,
 * images, content and count, and a creation-time timestamp.
 */
package com.valreza.bean

data class ChatMsgNotifyBean(
    var fromUserId: String,
    var fromUserName: String? = null,
    var fromUserImg: String? = null,
    var toUserId: String,
    var toUserName: String? = null,
    var toUserImg: String? = null,
    var content: String? = null,
    var count: Int? = null,
    var time: Long = System.currentTimeMillis()//time
)
