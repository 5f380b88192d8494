/*
 * Stores chat messages on a four-thread disk pool and keeps one summary row per sender/receiver
 * pair. saveMessage inserts the message, tells message listeners when its toUserId matches the
 * client's session, then updates the pair's row and tells notify listeners under the same check.
 * updateMessage only rewrites the message and fires the update callback. The listener lists are
 * the ones MessageClient owns, so listeners added later are still called.
 */
package com.message

import android.content.Context
import com.netease.library.roomdb.AppDatabase
import com.valreza.bean.ChatMsgBean
import com.valreza.bean.ChatMsgNotifyBean
import com.valreza.dao.ChatMsgNotifyDao
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class DefaultMessageDbManager(
    val messageClient: MessageClient,
    context: Context,
    messageListeners: List<MessageListener>,
    friendListeners: List<MessageNotifyListener>,
    var mDiskIO: Executor = Executors.newFixedThreadPool(4)
) : MessageDbManager(context, messageListeners, friendListeners) {
    /**
     * Work runs on mDiskIO, so this returns at once and listeners are called from a pool thread.
     */
    override fun saveMessage(chatMsgBean: ChatMsgBean) {
        mDiskIO.execute {
            AppDatabase.getInstance(context).chatMsgDao().insertChatMsgBean(chatMsgBean)
            //通知信息到达
            val toUserIdSession = messageClient.toUserIdSession
            // A blank session matches no message, so no listener fires while no conversation is
            // open.
            if (toUserIdSession.isNotBlank() && messageClient.toUserIdSession == chatMsgBean.toUserId) {
                messageListeners.forEach { it.newMessage(chatMsgBean) }
            }
            //关系列表更新
            var fromUserId = chatMsgBean.fromUserId
            if (!fromUserId.isNullOrBlank()) {
                var toUserId = chatMsgBean.toUserId
                // Locking the manager makes the read-then-write of the summary row atomic across
                // pool threads; without it two messages for one pair could read the same count and
                // lose an increment.
                if (!toUserId.isNullOrBlank()) synchronized(this) {
                    var chatMsgNotifyDao: ChatMsgNotifyDao = AppDatabase.getInstance(context).chatMsgNotifyDao()
                    var chatMsgNotifyBean = chatMsgNotifyDao.getChatMsgNotify(
                        fromUserId,
                        toUserId
                    )
                    // The first message for a pair builds a row whose last constructor argument is
                    // 0 for a sent message and 1 otherwise.
                    if (chatMsgNotifyBean == null) {
                        chatMsgNotifyBean = ChatMsgNotifyBean(
                            fromUserId, chatMsgBean.fromUserName, chatMsgBean.fromUserImg, toUserId,
                            chatMsgBean.toUserName, chatMsgBean.toUserImg, chatMsgBean.content,
                            if (chatMsgBean.chatType == ChatMsgBean.CHATTYPE_SEND) 0 else 1
                        )
                    } else {
                        // Sending resets the count to 0, and each received message adds one, so a
                        // row at 2 becomes 3.
                        chatMsgNotifyBean.count =
                            if (chatMsgBean.chatType == ChatMsgBean.CHATTYPE_SEND) {
                                0
                            } else {
                                chatMsgNotifyBean.count!! + 1
                            }
                    }
                    // New and existing rows are written with the same insert call.
                    AppDatabase.getInstance(context).chatMsgNotifyDao()
                        .insertChatMsgNotify(chatMsgNotifyBean)
                    //通知信息到达
                    val toUserIdSession = messageClient.toUserIdSession
                    if (toUserIdSession.isNotBlank() && messageClient.toUserIdSession == chatMsgBean.toUserId) {
                        friendListeners.forEach { it.updateChatMsgNotify(chatMsgNotifyBean) }
                    }
                }
            }
        }
    }

    override fun updateMessage(chatMsgBean: ChatMsgBean) {
        mDiskIO.execute {
            AppDatabase.getInstance(context).chatMsgDao().insertChatMsgBean(chatMsgBean)
            //通知信息到达
            val toUserIdSession = messageClient.toUserIdSession
            if (toUserIdSession.isNotBlank() && messageClient.toUserIdSession == chatMsgBean.toUserId) {
                messageListeners.forEach { it.updateMessage(chatMsgBean) }
            }
        }
    }
}
