/*
 * Persists one chat friend's profile as an ORMLite table row, and Serializable lets an instance be
 * serialized whole.
 */
package com.galrator.library.model.friend;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class ChatFriend implements Serializable {
    /**
     * ORMLite fills this on insert; a new object keeps the default 0 so the key is generated.
     */
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public String memberId;
    @DatabaseField
    public String tel;
    @DatabaseField
    public String time;
    @DatabaseField
    public String avatarUrl;
    @DatabaseField
    public String name;
    @DatabaseField
    public int sex;
    @DatabaseField
    public String birthday;
    @DatabaseField
    public String nickName;
    @DatabaseField
    public String remark;
    @DatabaseField
    public String unionId;
}
