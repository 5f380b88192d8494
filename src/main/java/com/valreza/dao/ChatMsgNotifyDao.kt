/*
 * Room DAO storing and looking up a notification record per sender-recipient pair.
 */
package com.valreza.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.valreza.bean.ChatMsgNotifyBean

@Dao
public interface ChatMsgNotifyDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChatMsgNotify(chat: ChatMsgNotifyBean)

    /**
     * Returns null when no row matches; with several matches Room returns the first.
     */
    @Query("SELECT * FROM ChatMsgNotifyBean WHERE fromuserid = :fromUserId AND touserid = :toUserId")
    fun getChatMsgNotify(fromUserId:String,toUserId:String):ChatMsgNotifyBean?
}
