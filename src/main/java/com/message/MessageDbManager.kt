/*
 * Base for message storage that holds the context and the listener lists subclasses notify.
 */
package com.message

import android.content.Context
import com.valreza.bean.ChatMsgBean

abstract class MessageDbManager(
    var context: Context,
    var messageListeners: List<MessageListener>,
    var friendListeners: List<MessageNotifyListener>
) {
   abstract fun updateMessage(chatMsgBean: ChatMsgBean)

   abstract fun saveMessage(chatMsgBean: ChatMsgBean)
}
