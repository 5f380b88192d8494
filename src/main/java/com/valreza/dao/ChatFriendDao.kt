/*
 * Room DAO with two read-only queries over the ChatFriendBean table.
 */
package com.valreza.dao

import androidx.room.Dao
import androidx.room.Query
import com.valreza.bean.ChatFriendBean

@Dao
public interface ChatFriendDao {


    /**
     * Newest sort_date first; limit 20, offset 20 gives rows 21–40.
     */
    @Query("SELECT * FROM ChatFriendBean ORDER BY sort_date DESC LIMIT :limit OFFSET :offset")
    fun getList(limit:Int,offset:Int):List<ChatFriendBean>

    @Query("SELECT * FROM ChatFriendBean")
    fun getAll():List<ChatFriendBean>
}
