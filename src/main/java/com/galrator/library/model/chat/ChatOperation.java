/*
 * ORMLite-mapped record holding the isClickDelete flag for one chat session; id is assigned by the
 * database on insert.
 */
package com.galrator.library.model.chat;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class ChatOperation implements Serializable {
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField()
    public String sessionId;
    @DatabaseField()
    public int fromType;
    @DatabaseField()
    public boolean isClickDelete;


}
