/*
 * Base for media message handling, declaring update and download entry points.
 */
package com.message

import com.valreza.bean.ChatMsgBean

abstract class ResourcesManager(messageDbManager: MessageDbManager) {
    abstract fun updateResources(chatMsgBean: ChatMsgBean)

    abstract fun downResources(chatMsgBean: ChatMsgBean)
}
