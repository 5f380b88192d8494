/*
 * Downloads the content URL of incoming media messages into a cache directory and records loading,
 * success or failure through the message database manager. A set of message ids allows only one
 * download per message at a time.
 */
package com.message

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.kotlin.execute2
import com.valreza.bean.ChatMsgBean
import java.io.File
import java.util.HashSet
import java.util.Random

class DefaultResourcesManager(
    val messageClient: MessageClient,
    val cacheDir: File,
    var messageDbManager: MessageDbManager
) : ResourcesManager(messageDbManager) {

    var hashSet = HashSet<String>()

    override fun downResources(chatMsgBean: ChatMsgBean) {
        // add returns false when the id is already in the set, so a repeat call for a message
        // still downloading is dropped.
        if (!synchronized(hashSet) { hashSet.add(chatMsgBean.id) }) {
            return
        }
        var task = chatMsgBean.content?.let {
            DownloadTask.Builder(it, cacheDir)
                .setFilename("${System.currentTimeMillis()}${Random().nextInt()}")
                .setMinIntervalMillisCallbackProcess(16)
                .setPassIfAlreadyCompleted(false)
                .build()
        }
        // Each progress tick stores the loading status. The id leaves the set only when the
        // download ends, or through the fallback when content is null and no task was built.
        task?.execute2(progress = {
            synchronized(hashSet) { hashSet.add(chatMsgBean.id) }
            messageDbManager.updateMessage(chatMsgBean.apply {
                status = ChatMsgBean.STATUS_RECEIVE_LOADING
            })
        }, listener = { task, cause, realCause ->
            when (cause) {
                EndCause.COMPLETED -> {
                    messageDbManager.updateMessage(chatMsgBean.apply {
                        status = ChatMsgBean.STATUS_SUCCESS
                        filePath = task.file!!.absolutePath
                    })
                }
                else -> {
                    messageDbManager.updateMessage(chatMsgBean.apply {
                        status = ChatMsgBean.STATUS_RECEIVE_ERROR
                    })
                }
            }
            synchronized(hashSet) { hashSet.remove(chatMsgBean.id) }
        }) ?: synchronized(hashSet) { hashSet.remove(chatMsgBean.id) }
    }

    override fun updateResources(chatMsgBean: ChatMsgBean) {

    }
}
