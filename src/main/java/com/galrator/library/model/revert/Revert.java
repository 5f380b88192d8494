/*
 * ORMLite table row for one undo action: a generated id, a long time value and the action's data
 * as text.
 */
package com.galrator.library.model.revert;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class Revert implements Serializable {

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public long time;

    /**
     * 撤销动作的数据
     */
    @DatabaseField
    public String content;

}
