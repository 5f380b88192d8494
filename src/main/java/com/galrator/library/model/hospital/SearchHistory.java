/*
 * Stores one past search as an ORMLite row, grouped by the numeric type and stamped with a
 * millisecond time.
 */
package com.galrator.library.model.hospital;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 搜索历史记录
 */
@DatabaseTable
public class SearchHistory {
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public int type;//对应SearchHistoryManager的TYPE_HOSPITAL
    @DatabaseField
    public String serial;//该条数据的唯一标识
    @DatabaseField
    public String content;//搜索内容
    /**
     * Set from System.currentTimeMillis by SearchHistoryManager on each save.
     */
    @DatabaseField
    public long time;//搜索时间
}
