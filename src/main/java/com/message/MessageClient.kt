/*
 * A single shared client owns the listener lists and routes messages by type. Text goes straight
 * to the database manager, and image and voice messages go to the resources manager. init builds
 * both managers from a context and hands them this client, which they read for toUserIdSession
 * when deciding whether to notify listeners.
 */
package com.message

import android.content.Context
import com.valreza.bean.ChatMsgBean
import java.io.File

class MessageClient {
    companion object {
        @Volatile
        private var instance: MessageClient? = null
        fun getInstance(): MessageClient {
            // Double-checked locking on the volatile field builds one instance even when threads
            // race.
            return instance ?: synchronized(this) {
                instance ?: MessageClient().also { instance = it }
            }
        }
    }

    private var mDefaultMessageDbManager: MessageDbManager? = null
    private var mDefaultResourcesManager: ResourcesManager? = null
    private val messageListeners: MutableList<MessageListener> = ArrayList()
    private val friendListeners: MutableList<MessageNotifyListener> = ArrayList()

    /**
     * Id of the open conversation; blank means none, and managers compare it with each message's
     * toUserId.
     */
    var toUserIdSession = ""

    init {
        // Construction builds the managers from MessageProvider's context.
        init(MessageProvider.context)
    }


    /**
     * Calling this again replaces both managers, and the same listener lists are passed to the new
     * ones.
     */
    fun init(context: Context) {
        mDefaultMessageDbManager =
            DefaultMessageDbManager(this, context, messageListeners, friendListeners)
        var parentFile = getParentFile(context)
        mDefaultResourcesManager =
            DefaultResourcesManager(this, parentFile, mDefaultMessageDbManager!!)
    }

    fun addMessageListener(listener: MessageListener) {
        messageListeners.add(listener)
    }

    fun delMessageListener(listener: MessageListener) {
        messageListeners.remove(listener)
    }

    fun addNotifyListener(listener: MessageNotifyListener) {
        friendListeners.add(listener)
    }

    fun delNotifyListener(listener: MessageNotifyListener) {
        friendListeners.remove(listener)
    }

    fun getParentFile(context: Context): File {
        // Uses internal cache when external storage is unavailable.
        return context.externalCacheDir ?: context.cacheDir
    }

    fun sendMsg(chatMsgBean: ChatMsgBean) {
        when (chatMsgBean.msgType) {
            ChatMsgBean.MSG_TYPE_TEXT -> {
                mDefaultMessageDbManager?.saveMessage(chatMsgBean)
            }
            ChatMsgBean.MSG_TYPE_IMAGE, ChatMsgBean.MSG_TYPE_VOICE -> {
                mDefaultResourcesManager?.updateResources(chatMsgBean)
            }
            else -> {

            }
        }
    }

    fun receieMsg(chatMsgBean: ChatMsgBean) {
        when (chatMsgBean.msgType) {
            ChatMsgBean.MSG_TYPE_TEXT -> {
                mDefaultMessageDbManager?.saveMessage(chatMsgBean)
            }
            ChatMsgBean.MSG_TYPE_IMAGE, ChatMsgBean.MSG_TYPE_VOICE -> {
                mDefaultResourcesManager?.downResources(chatMsgBean)
            }
            else -> {

            }
        }
    }

    fun errorMsg(chatMsgBean: ChatMsgBean) {
    }

    fun reSendMsg(chatMsgBean: ChatMsgBean) {

    }

    internal fun sendResMsg(chatMsgBean: ChatMsgBean) {

    }
}
