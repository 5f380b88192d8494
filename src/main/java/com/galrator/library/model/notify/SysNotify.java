/*
 * Maps one system notification to the SysNotifyTable table, with column names matching the
 * SysNotifyTable constants and every column except other declared non-null. The two fields without
 * @DatabaseField stay in memory only, and clone gives a shallow copy.
 */
package com.galrator.library.model.notify;

import android.content.Intent;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "SysNotifyTable")
public class SysNotify implements Cloneable {
    @DatabaseField(generatedId = true, canBeNull = false, columnName = "id")
    public Integer id;
    @DatabaseField(canBeNull = false, columnName = "msgId")
    public String msgId;
    @DatabaseField(canBeNull = false, columnName = "uuid")
    public String uuid;
    @DatabaseField(canBeNull = false, columnName = "toUserId")
    public String toUserId;
    @DatabaseField(canBeNull = false, columnName = "fromUserId")
    public String fromUserId;
    @DatabaseField(canBeNull = false, columnName = "type")
    public int type;//应该是SysMsgType
    @DatabaseField(canBeNull = false, columnName = "title")
    public String title;
    @DatabaseField(canBeNull = false, columnName = "content")
    public String content;
    @DatabaseField(columnName = "other")
    public String other;
    @DatabaseField(canBeNull = false, columnName = "time")
    public long time;
    @DatabaseField(canBeNull = false, columnName = "read")
    public boolean read;

    public boolean isShowNotify;//交互用，不存数据库
    public Intent intent;//交互用，不存数据库

    @Override
    public SysNotify clone() {
        SysNotify o = null;
        try {
            // Object.clone copies fields by value, so the copy shares the same Intent and strings;
            // the class implements Cloneable, so the catch does not run for it.
            o = (SysNotify) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
