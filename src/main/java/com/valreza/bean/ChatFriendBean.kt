package com.valreza.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * 描述:ChatFriendBean
 *
 */
@Entity(tableName = "ChatFriend")
data class ChatFriendBean(

  @PrimaryKey
  var id: String = UUID.randomUUID().toString(),

  @ColumnInfo(name = "fromUserId")
  var fromUserId: String? = null,

  @ColumnInfo(name = "fromUserName")
  var fromUserName: String? = null,

  @ColumnInfo(name = "ToUserId")
  var toUserId: String? = null,

  @ColumnInfo(name = "toUserName")
  var toUserName: String? = null,

  @ColumnInfo(name = "remark")
  var remark: String? = null,

  @ColumnInfo(name = "avatar_url")
  var avatarUrl: String? = null,

  @ColumnInfo(name = "sex")
  var sex: String? = null,

  @ColumnInfo(name = "tel")
  var tel: String? = null,

  @ColumnInfo(name = "time")
  var time: Long = System.currentTimeMillis()
)
