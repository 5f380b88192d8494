/*
 * Receives chat messages after they are stored, as new or updated entries.
 */
package com.message

import com.valreza.bean.ChatMsgBean

interface MessageListener {
    fun newMessage(chatMsgBean: ChatMsgBean)
    fun updateMessage(chatMsgBean: ChatMsgBean)
}
