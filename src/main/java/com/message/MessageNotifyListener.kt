/*
 * Receives conversation summary rows when they change or are removed.
 */
package com.message

import com.valreza.bean.ChatMsgNotifyBean

interface MessageNotifyListener {
    fun updateChatMsgNotify(chatMsgNotify: ChatMsgNotifyBean)
    fun delChatMsgNotify(chatMsgNotify: ChatMsgNotifyBean)
}
