package com.valreza

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

/**
 * Inserts use REPLACE, so a row with the same primary key is deleted and rewritten, and its row id
 * is returned. Delete and update match rows by primary key.
 */
interface BasicDao<Entity> {
  /**
   * 增加数据
   * @param entity
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insert(entity: Entity): Long

  /**
   * 增加多条数据
   * @param entities
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insertAll(vararg entities: Entity): List<Long>

  /**
   * 增加多条数据
   * @param entities
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insertAll(entities: Collection<Entity>): List<Long>

  /**
   * 删除 数据
   * @param entity
   */
  @Delete
  fun delete(entity: Entity)

  /**
   * 删除 数据
   * @param entities
   */
  @Delete
  fun delete(entities: Collection<Entity>): Int

  /**
   * 更新 数据
   * @param entity
   */
  @Update
  fun update(entity: Entity): Int

  /**
   * 更新 数据
   * @param entities
   */
  @Update
  fun update(entities: Collection<Entity>)
}
