/*
 * Room DAO that writes chat messages and reads them paged, in full, or filtered.
 */
package com.valreza.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.valreza.bean.ChatMsgBean

@Dao
public interface ChatMsgDao {

    /**
     * On a key conflict the existing row is replaced rather than the insert failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChatMsgBean(chat: ChatMsgBean)

    @Query("SELECT * FROM ChatMsgBean ORDER BY chatdate DESC LIMIT :limit OFFSET :offset")
    abstract fun getList(limit:Int,offset:Int):List<ChatMsgBean>

    @Query("SELECT * FROM ChatMsgBean")
    abstract fun getAll():List<ChatMsgBean>

    /**
     * Room expands listStatus into the IN list; an empty list matches no rows.
     */
    @Query("SELECT * FROM ChatMsgBean WHERE fromuserid = :fromUserId AND touserid =:toUserId AND  chattype= :chatType AND chatstatus in (:listStatus)")
    fun getNotMsg(fromUserId:String,toUserId:String,chatType:Int,listStatus:List<Int>):List<ChatMsgBean>
}
