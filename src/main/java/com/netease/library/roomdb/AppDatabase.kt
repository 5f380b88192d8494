/*
 * Opens the Room database for chat messages, friends and notifications, with one file per
 * logged-in member. getInstance derives the file name from the current member id and reuses the
 * cached instance when its file matches. Otherwise it builds a new instance under a lock and
 * closes the old one. DAOs taken from a replaced instance belong to a closed database.
 */
package com.netease.library.roomdb

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.sqlite.db.SupportSQLiteDatabase
import com.galrator.library.model.login.LoginManager
import com.valreza.bean.ChatFriendBean
import com.valreza.bean.ChatMsgBean
import com.valreza.bean.ChatMsgNotifyBean
import com.valreza.dao.ChatFriendDao
import com.valreza.dao.ChatMsgDao
import com.valreza.dao.ChatMsgNotifyDao

/**
 * Version 1 with no schema export, and the builder below adds no migrations.
 */
@Database(
    entities = [ChatMsgBean::class, ChatFriendBean::class, ChatMsgNotifyBean::class],
    version = 1, exportSchema = false
)
@TypeConverters(value = [Converters::class])
abstract class AppDatabase : RoomDatabase() {

  abstract fun chatMsgDao(): ChatMsgDao

  abstract fun chatMsgNotifyDao(): ChatMsgNotifyDao

  abstract fun chatFriendDao(): ChatFriendDao

  companion object {

    @Volatile
    private var instance: AppDatabase? = null

    fun getInstance(context: Context): AppDatabase {
      val name = databaseName(context)
      // Lock-free fast path: @Volatile makes an instance published by another thread visible here.
      instance?.let { if (it.openHelper.databaseName == name) return it }
      return synchronized(this) {
        // Checked again inside the lock so two threads racing past the first check build only one
        // database. A cached instance for another member's file is closed and replaced.
        instance?.takeIf { it.openHelper.databaseName == name }
            ?: buildDatabase(context).also { instance?.close(); instance = it }
      }
    }

    private fun databaseName(context: Context): String {
      // 登录用户有各自的数据库文件
      val memberId = LoginManager.getInstance().getMemberId(context)
      // Member id "42" gives "42chat-db", while a null or blank id gives the shared "chat-db".
      return if (memberId.isNullOrBlank()) DATABASE_NAME else memberId + DATABASE_NAME
    }

    private fun buildDatabase(context: Context): AppDatabase {
      val name = databaseName(context)
      return Room.databaseBuilder(context, AppDatabase::class.java, name)
          //在第一次创建的时候回调
          .addCallback(object : Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
              super.onCreate(db)
            }
          }).build()
    }
  }
}
