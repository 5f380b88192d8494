/*
 * Keeps one chat notification entry as an ORMLite row: sender and receiver ids, session, a
 * message's type, time and text, plus an unread count and a read flag.
 */
package com.galrator.library.model.notify;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class ChatNotify implements Serializable {
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public String nickName;//昵称
    @DatabaseField
    public String avatar;//路径
    @DatabaseField
    public String fromId;
    @DatabaseField
    public String toId;
    @DatabaseField
    public String sessionId;
    @DatabaseField
    public int msgType;
    @DatabaseField
    public int noReadNum;//未读消息条数
    @DatabaseField
    public long msgTime;
    @DatabaseField
    public String msgTxt;
    @DatabaseField
    public boolean isRead;
}
