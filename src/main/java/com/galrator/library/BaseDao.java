/*
 * Generic base for ORMLite data access over an entity type T keyed by ID. A subclass supplies the
 * Dao and a log tag, and inherits helpers for insert, delete, update, query, paging and counting.
 * Each helper except isTableExists follows the same sequence on the Dao from getDao(): start a
 * thread connection, turn off auto-commit, run the Dao calls, commit, roll back if an exception is
 * thrown, and end the thread connection in finally. Exceptions raised inside that sequence are
 * logged through ChatLogger under the subclass's tag and turned into a sentinel return: -1 for
 * counts and null for objects and lists. Map-based queries turn each entry into an equality test
 * and join the tests with AND.
 */
package com.galrator.library;

import android.content.Context;

import com.ChatLogger;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.DatabaseConnection;

import java.security.InvalidParameterException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * T is the mapped entity and ID its primary-key type; both must match the Dao that the subclass
 * returns from getDao().
 */
public abstract class BaseDao<T, ID> {

	/**
	 * Obtained once per instance from DBHelper.getInstance with the application context; this
	 * class never reads it, and it is protected so subclasses can reach it.
	 */
	protected DBHelper mHelper;
	/**
	 * Holds the application context derived from the constructor argument, so this object does not
	 * keep the caller's own context, such as an Activity, reachable.
	 */
	private Context mContext;
	/**
	 * Tag passed to every ChatLogger warning in this class; set once in the constructor from
	 * setLogTag().
	 */
	private String LOG_TAG;

	/**
	 * Order matters here: mContext must be set before DBHelper.getInstance receives it.
	 * setLogTag() is called from this base constructor before subclass field initializers run, so
	 * an override must not depend on the subclass's own instance fields.
	 */
	public BaseDao(Context context) {
		if (context == null) {
			throw new IllegalArgumentException(
					"The Context that the BaseDao constructor passes in cannot be a null value!");
		}
		mContext = context.getApplicationContext();
		mHelper = DBHelper.getInstance(mContext);
		LOG_TAG = setLogTag();
	}

	/**
	 * Called at the start of every helper, and again inside the query helpers to obtain a query
	 * builder, so it must return a usable Dao for T on each call.
	 */
	public abstract Dao<T, ID> getDao();

	/**
	 * Despite the name, this returns the tag; the constructor stores the result in LOG_TAG.
	 */
	public abstract String setLogTag();

	// --------------------------增加-----------------------------------------
	/**
	 * 插入数据
	 * 
	 * @param object
	 * @return 返回成功记录数
	 */
	public int save(T object) {
		// -1 is the failure result; ORMLite's create returns the number of rows inserted, normally
		// 1.
		int result = -1;
		Dao<T, ID> dao = getDao();
		DatabaseConnection connection = null;
		try {
			// Binds one connection to the current thread, so the following Dao calls, commit and
			// rollback all run on it.
			connection = dao.startThreadConnection();// 开始保存
			// With auto-commit off, nothing written is kept until commit(connection) succeeds; an
			// exception before that point leads to the rollback below.
			dao.setAutoCommit(connection, false);
			result = dao.create(object);
			dao.commit(connection);
		} catch (Exception e) {
			// Any exception, runtime ones included, is caught here: the work is rolled back, the
			// failure logged, and -1 returned. If startThreadConnection itself threw, connection
			// is still null when it is passed to rollBack and endThreadConnection.
			result = -1;
			ChatLogger.w(LOG_TAG, " Dao.save() fail:" + e.toString());
			try {
				dao.rollBack(connection);// 回滚事务
			} catch (SQLException e1) {
				ChatLogger.w(LOG_TAG, " Dao.save.rollback() fail:"
						+ e.toString());
			}
		} finally {
			// Runs after success and failure alike to release the thread connection; an error here
			// is only logged and does not change the returned value.
			try {
				dao.endThreadConnection(connection);// 结束保存
			} catch (SQLException e) {
				ChatLogger.w(LOG_TAG, " Dao.save.endThreadConnection() fail:"
						+ e.toString());
			}
		}
		return result;
	}

	/**
	 * 插入数据集
	 * 
	 * @param datas
	 * @return 返回成功记录数
	 */
	public int saveList(List<T> datas) {
		// Stays -1 unless the whole batch commits.
		int count = -1;
		Dao<T, ID> dao = getDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();// 开始保存
			dao.setAutoCommit(connection, false);
			// All creates share one transaction, so a failure on any element also undoes the
			// elements inserted before it. A null list throws inside the try and gives -1.
			for (T object : datas) {
				dao.create(object);
			}
			dao.commit(connection);
			// Reports the list size rather than summing the values returned by create. An empty
			// list commits nothing and returns 0; three objects that all insert give 3.
			count = datas.size();
		} catch (Exception e) {
			ChatLogger.w(LOG_TAG, " Dao.saveList() fail:" + e.toString());
			try {
				dao.rollBack(connection);// 回滚事务
			} catch (SQLException e1) {
				ChatLogger.w(LOG_TAG, " Dao.saveList.rollBack() fail:"
						+ e.toString());
			}
		} finally {
			try {
				dao.endThreadConnection(connection);// 结束保存
			} catch (SQLException e) {
				ChatLogger.w(LOG_TAG, " Dao.saveList.endThreadConnection() fail:"
						+ e.toString());
			}
		}
		return count;
	}

	/**
	 * 插入或者更新数据
	 * 
	 * @param object
	 * @return 返回CreateOrUpdateStatus对象
	 */
	public Dao.CreateOrUpdateStatus saveOrUpdate(T object) {
		// null signals failure; on success the status tells whether a row was created or updated
		// and how many rows changed.
		Dao.CreateOrUpdateStatus result = null;
		Dao<T, ID> dao = getDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();// 开始保存或更新
			dao.setAutoCommit(connection, false);
			// 保存或更新数据
			result = dao.createOrUpdate(object);
			dao.commit(connection);
		} catch (Exception e) {
			result = null;
			ChatLogger.w(LOG_TAG, " Dao.saveOrUpdate() fail:" + e.toString());
			try {
				dao.rollBack(connection);// 回滚事务
			} catch (SQLException e1) {
				ChatLogger.w(LOG_TAG, " Dao.saveOrUpdate.rollBack() fail:"
						+ e.toString());
			}
		} finally {
			try {
				dao.endThreadConnection(connection);// 结束保存或更新
			} catch (SQLException e) {
				ChatLogger.w(LOG_TAG, " Dao.saveOrUpdate.endThreadConnection() fail:"
						+ e.toString());
			}
		}
		return result;
	}

	/**
	 * 插入或者更新数据集
	 * 
	 * @param datas
	 * @return 返回成功记录数
	 */
	public int saveOrUpdateList(List<T> datas) {
		int count = -1;
		Dao<T, ID> dao = getDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();// 开始保存
			dao.setAutoCommit(connection, false);
			// createOrUpdate checks each object by its id and then inserts or updates it. All of
			// these calls run in one transaction, so a single failure undoes the whole batch.
			for (T object : datas) {
				dao.createOrUpdate(object);
			}
			dao.commit(connection);
			// As in saveList, the count is the list size, not the number of rows that actually
			// changed.
			count = datas.size();
		} catch (Exception e) {
			ChatLogger.w(LOG_TAG, " Dao.saveOrUpdateList() fail:" + e.toString());
			try {
				dao.rollBack(connection);// 回滚
			} catch (SQLException e1) {
				ChatLogger.w(LOG_TAG, " Dao.saveOrUpdateList.rollBack() fail:"
						+ e.toString());
			}
		} finally {
			try {
				dao.endThreadConnection(connection);// 结束保存
			} catch (SQLException e) {
				ChatLogger.w(LOG_TAG, " Dao.saveOrUpdateList.endThreadConnection() fail:"
						+ e.toString());
			}
		}
		return count;
	}

	/**
	 * 插入数据(如果存在即不插入)
	 * 
	 * @param object
	 * @return 返回插入数据
	 */
	public T saveIfNotExist(T object) {
		T result = null;
		Dao<T, ID> dao = getDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();// 开始保存
			dao.setAutoCommit(connection, false);
			// Returns the row already stored under the object's id if one exists; otherwise it
			// inserts the object and returns it. Callers should therefore use the returned
			// instance rather than the one they passed in.
			result = dao.createIfNotExists(object);
			dao.commit(connection);
		} catch (Exception e) {
			ChatLogger.w(LOG_TAG, " Dao.saveOrUpdate() fail:" + e.toString());
			try {
				dao.rollBack(connection);// 回滚事务
			} catch (SQLException e1) {
				ChatLogger.w(LOG_TAG, " Dao.saveOrUpdate.rollBack() fail:"
						+ e.toString());
			}
		} finally {
			try {
				dao.endThreadConnection(connection);// 结束保存
			} catch (SQLException e) {
				ChatLogger.w(LOG_TAG, " Dao.saveOrUpdate.endThreadConnection() fail:"
						+ e.toString());
			}
		}
		return result;
	}

	// --------------------------删除数据-----------------------------------------
	/**
	 * 删除数据
	 * 
	 * @param object
	 * @return 返回删除记录
	 */
	public int delete(T object) {
		int count = -1;
		Dao<T, ID> dao = getDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();// 开始删除
			dao.setAutoCommit(connection, false);
			// Deletes by the object's id and returns the number of rows removed, which is 0 when
			// no row had that id.
			count = dao.delete(object);
			dao.commit(connection);
		} catch (Exception e) {
			count = -1;
			ChatLogger.w(LOG_TAG, " Dao.delete() fail:" + e.toString());
			try {
				dao.rollBack(connection);// 回滚事务
			} catch (SQLException e1) {
				ChatLogger.w(LOG_TAG, " Dao.delete.rollBack() fail:"
						+ e.toString());
			}
		} finally {
			try {
				dao.endThreadConnection(connection);// 结束删除
			} catch (SQLException e) {
				ChatLogger.w(LOG_TAG, " Dao.delete.endThreadConnection() fail:"
						+ e.toString());
			}
		}
		return count;
	}

	/**
	 * 删除数据集
	 * 
	 * @param objects
	 * @return 返回删除记录
	 */
	public int deleteList(List<T> objects) {
		int count = -1;
		Dao<T, ID> dao = getDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();// 开始删除
			dao.setAutoCommit(connection, false);
			// Deletes all given objects by their ids in a single Dao call within the transaction.
			// The result counts the rows actually removed, which can be fewer than the list size.
			count = dao.delete(objects);
			dao.commit(connection);
		} catch (Exception e) {
			count = -1;
			ChatLogger.w(LOG_TAG, " Dao.deleteList() fail:" + e.toString());
			try {
				dao.rollBack(connection);// 回滚事务
			} catch (SQLException e1) {
				ChatLogger.w(LOG_TAG, " Dao.deleteList.rollBack() fail:"
						+ e.toString());
			}
		} finally {
			try {
				dao.endThreadConnection(connection);// 结束删除
			} catch (SQLException e) {
				ChatLogger.w(LOG_TAG, " Dao.deleteList.endThreadConnection() fail:"
						+ e.toString());
			}
		}
		return count;
	}

	/**
	 * 根据字段列名和字段值作为条件删除
	 * 
	 * @param columns
	 * @param objects
	 * @return 返回删除记录数
	 */
	public int deleteByColumn(String[] columns, Object[] objects) {
		// Matching rows are loaded first through queryByColumns, which runs and ends its own
		// transaction, so the delete below is a separate transaction. A length mismatch between
		// columns and objects throws InvalidParameterException there, and it leaves this method
		// uncaught.
		List<T> data = queryByColumns(columns, objects);
		// -1 is returned when nothing matches, when the lookup fails and when the delete fails, so
		// callers cannot tell these cases apart. Example: columns {"name"} and objects {"a"} with
		// two matching rows deletes both and returns 2.
		if (data != null && !data.isEmpty()) {
			int count = -1;
			Dao<T, ID> dao = getDao();
			DatabaseConnection connection = null;
			try {
				connection = dao.startThreadConnection();// 开始删除
				dao.setAutoCommit(connection, false);
				count = dao.delete(data);
				dao.commit(connection);
			} catch (Exception e) {
				count = -1;
				ChatLogger.w(LOG_TAG, " Dao.deleteByColumn() fail:"
						+ e.toString());
				try {
					dao.rollBack(connection);// 回滚事务
				} catch (SQLException e1) {
					ChatLogger.w(LOG_TAG, " Dao.deleteByColumn.rollBack() fail:"
							+ e.toString());
				}
			} finally {
				try {
					dao.endThreadConnection(connection);// 结束删除
				} catch (SQLException e) {
					ChatLogger.w(LOG_TAG, " Dao.deleteByColumn.endThreadConnection() fail:"
							+ e.toString());
				}
			}
			return count;
		} else {
			return -1;
		}
	}

	/**
	 * 通过ID删除
	 * 
	 * @param id
	 * @return 返回删除记录数
	 */
	public int deleteById(ID id) {
		int count = -1;
		Dao<T, ID> dao = getDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();// 开始删除
			dao.setAutoCommit(connection, false);
			// Returns 1 when a row with this id was removed and 0 when none existed.
			count = dao.deleteById(id);
			dao.commit(connection);
		} catch (Exception e) {
			count = -1;
			ChatLogger.w(LOG_TAG, " Dao.deleteById() fail:" + e.toString());
			try {
				dao.rollBack(connection);// 回滚事务
			} catch (SQLException e1) {
				ChatLogger.w(LOG_TAG, " Dao.deleteById.rollBack() fail:"
						+ e.toString());
			}
		} finally {
			try {
				dao.endThreadConnection(connection);// 结束删除
			} catch (SQLException e) {
				ChatLogger.w(LOG_TAG, " Dao.deleteById.endThreadConnection() fail:"
						+ e.toString());
			}
		}
		return count;
	}

	/**
	 * 通过对象ID集合删除
	 * 
	 * @param ids
	 * @return 返回对象记录数
	 */
	public int deleteByIds(List<ID> ids) {
		int count = -1;
		Dao<T, ID> dao = getDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();// 开始删除
			dao.setAutoCommit(connection, false);
			// Removes every row whose id is in the list in one Dao call; ids that match no row are
			// simply not counted.
			count = dao.deleteIds(ids);
			dao.commit(connection);// 提交事务
		} catch (Exception e) {
			count = -1;
			ChatLogger.w(LOG_TAG, " Dao.deleteByIds() fail:" + e.toString());
			try {
				dao.rollBack(connection);// 回滚事务
			} catch (SQLException e1) {
				ChatLogger.w(LOG_TAG, " Dao.deleteByIds.rollBack() fail:"
						+ e.toString());
			}
		} finally {
			try {
				dao.endThreadConnection(connection);// 结束删除
			} catch (SQLException e) {
				ChatLogger.w(LOG_TAG, " Dao.deleteByIds.endThreadConnection() fail:"
						+ e.toString());
			}
		}
		return count;
	}

	/**
	 * 根据DeleteBuilder删除
	 * 
	 * @param deleteBuilder
	 * @return 返回删除记录数
	 */
	public int deleteByBuilder(DeleteBuilder<T, ID> deleteBuilder) {
		int count = -1;
		Dao<T, ID> dao = getDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();// 开始删除
			dao.setAutoCommit(connection, false);
			// prepare() turns the builder's conditions into a delete statement. A builder without
			// a where clause therefore deletes every row of the table. An exception from prepare()
			// is caught like a database error and gives -1.
			count = dao.delete(deleteBuilder.prepare());// 准备删除数据
			dao.commit(connection);// 提交事务
		} catch (Exception e) {
			count = -1;
			ChatLogger.w(LOG_TAG, " Dao.deleteByBuilder() fail:" + e.toString());
			try {
				dao.rollBack(connection);// 回滚事务
			} catch (SQLException e1) {
				ChatLogger.w(LOG_TAG, " Dao.deleteByBuilder.rollBack() fail:"
						+ e.toString());
			}
		} finally {
			try {
				dao.endThreadConnection(connection);// 结束删除
			} catch (SQLException e) {
				ChatLogger.w(LOG_TAG, " Dao.deleteByBuilder.endThreadConnection() fail:"
						+ e.toString());
			}
		}
		return count;
	}

	// --------------------------更新数据-----------------------------------------

	/**
	 * 更新对象
	 * 
	 * @param object
	 * @return 返回更新对象记录数
	 */
	public int update(T object) {
		int count = -1;
		Dao<T, ID> dao = getDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();// 开始更新
			dao.setAutoCommit(connection, false);
			// Writes all mapped fields of the object to the row with the same id; 0 means no row
			// had that id.
			count = dao.update(object);
			dao.commit(connection);// 提交事务
		} catch (Exception e) {
			count = -1;
			ChatLogger.w(LOG_TAG, " Dao.update() fail:" + e.toString());
			try {
				dao.rollBack(connection);// 回滚事务
			} catch (SQLException e1) {
				ChatLogger.w(LOG_TAG, " Dao.update.rollBack() fail:"
						+ e.toString());
			}
		} finally {
			try {
				dao.endThreadConnection(connection);// 结束更新
			} catch (SQLException e) {
				ChatLogger.w(LOG_TAG, " Dao.update.endThreadConnection() fail:"
						+ e.toString());
			}
		}
		return count;
	}

	/**
	 * 根据UpdateBuilder更新
	 * 
	 * @param updateBuilder
	 * @return 返回更新记录数
	 */
	public int updateByBuilder(UpdateBuilder<T, ID> updateBuilder) {
		int result = -1;
		Dao<T, ID> dao = getDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();// 开始更新
			dao.setAutoCommit(connection, false);
			// Only the columns and conditions set on the builder are applied. As in
			// deleteByBuilder, an exception from prepare() is reported as -1.
			result = dao.update(updateBuilder.prepare());// 准备更新
			dao.commit(connection);// 提交事务
		} catch (Exception e) {
			result = -1;
			ChatLogger.w(LOG_TAG, " Dao.updateByBuilder() fail:" + e.toString());
			try {
				dao.rollBack(connection);// 回滚事务
			} catch (SQLException e1) {
				ChatLogger.w(LOG_TAG, " Dao.updateByBuilder.rollBack() fail:"
						+ e.toString());
			}
		} finally {
			try {
				dao.endThreadConnection(connection);// 结束更新
			} catch (SQLException e) {
				ChatLogger.w(LOG_TAG, " Dao.updateByBuilder.endThreadConnection() fail:"
						+ e.toString());
			}
		}
		return result;
	}

	// --------------------------查询数据-----------------------------------------

	/**
	 * 查询所有
	 * 
	 * @return
	 */
	public List<T> queryAll() {
		// null rather than an empty list marks failure; an empty table gives an empty list.
		List<T> result = null;
		Dao<T, ID> dao = getDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();// 开始查询
			dao.setAutoCommit(connection, false);
			// Reads also run inside a committed transaction, so they share the same connection
			// handling as the writes.
			result = dao.queryForAll();
			dao.commit(connection);// 提交事务
		} catch (Exception e) {
			result = null;
			ChatLogger.w(LOG_TAG, " Dao.queryAll() fail:" + e.toString());
			try {
				dao.rollBack(connection);// 回滚事务
			} catch (SQLException e1) {
				ChatLogger.w(LOG_TAG, " Dao.queryAll.rollBack() fail:"
						+ e.toString());
			}
		} finally {
			try {
				dao.endThreadConnection(connection);// 结束查询
			} catch (SQLException e) {
				ChatLogger.w(LOG_TAG, " Dao.queryAll.endThreadConnection() fail:"
						+ e.toString());
			}
		}
		return result;
	}

	/**
	 * 根据QueryBuilder查询
	 * 
	 * @param queryBuilder
	 * @return
	 */
	public List<T> queryByBuilder(QueryBuilder<T, ID> queryBuilder) {
		List<T> result = null;
		Dao<T, ID> dao = getDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();
			dao.setAutoCommit(connection, false);
			// The caller's builder decides the conditions, order and limits; this method only runs
			// it on the thread connection.
			result = dao.query(queryBuilder.prepare());// 准备查询
			dao.commit(connection);
		} catch (Exception e) {
			result = null;
			ChatLogger.w(LOG_TAG, " Dao.queryByBuilder() fail:" + e.toString());
			try {
				dao.rollBack(connection);// 回滚事务
			} catch (SQLException e1) {
				ChatLogger.w(LOG_TAG, " Dao.queryByBuilder.rollBack() fail:"
						+ e.toString());
			}
		} finally {
			try {
				dao.endThreadConnection(connection);// 结束查询
			} catch (SQLException e) {
				ChatLogger.w(LOG_TAG, " Dao.queryByBuilder.endThreadConnection() fail:"
						+ e.toString());
			}
		}
		return result;
	}

	/**
	 * 根据字段名称和值查询
	 * 
	 * @param column
	 * @param value
	 * @return
	 */
	public List<T> queryByColumn(String column, Object value) {
		List<T> result = null;
		Dao<T, ID> dao = getDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();// 开始查询
			dao.setAutoCommit(connection, false);
			// The builder comes from a second getDao() call; the single equality test becomes
			// WHERE column = value.
			QueryBuilder<T, ID> builder = getDao().queryBuilder();
			builder.where().eq(column, value);
			result = dao.query(builder.prepare());
			dao.commit(connection);// 提交事务
		} catch (Exception e) {
			result = null;
			ChatLogger.w(LOG_TAG, " Dao.queryByColumn() fail:" + e.toString());
			try {
				dao.rollBack(connection);// 回滚事务
			} catch (SQLException e1) {
				ChatLogger.w(LOG_TAG, " Dao.queryByColumn.rollBack() fail:"
						+ e.toString());
			}
		} finally {
			try {
				dao.endThreadConnection(connection);// 结束查询
			} catch (SQLException e) {
				ChatLogger.w(LOG_TAG, " Dao.queryByColumn.endThreadConnection() fail:"
						+ e.toString());
			}
		}
		return result;
	}

	/**
	 * 根据多个字段名称和值查询
	 * 
	 * @param columns
	 * @param values
	 * @return
	 */
	public List<T> queryByColumns(String[] columns, Object[] values) {
		// The length check runs only when values is non-null and reads columns.length, so null
		// columns with non-null values throws from here. With null values and at least one column,
		// the access to values[i] fails inside the try instead, and the method returns null.
		if(values != null && columns.length != values.length){
			throw new InvalidParameterException("params size is not equal");
		}
		List<T> result = null;
		Dao<T, ID> dao = getDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();// 开始查询
			dao.setAutoCommit(connection, false);
			QueryBuilder<T, ID> builder = getDao().queryBuilder();
			Where<T, ID> where = builder.where();
			// Each column is paired with the value at the same index. Example: columns {"a","b"}
			// and values {1,2} build WHERE a = 1 AND b = 2.
			for (int i = 0; i < columns.length; i++) {
				String column = columns[i];
				Object value = values[i];
				// The first pair starts the where clause; each later pair is chained with and(),
				// because eq calls cannot follow each other without a connector.
				if(i == 0){
					where.eq(column, value);
				}else {
					where.and().eq(column, value);
				}
			}
			result = dao.query(builder.prepare());
			dao.commit(connection);// 提交事务
		} catch (Exception e) {
			result = null;
			ChatLogger.w(LOG_TAG, " Dao.queryByColumns() fail:" + e.toString());
			try {
				dao.rollBack(connection);// 回滚事务
			} catch (SQLException e1) {
				ChatLogger.w(LOG_TAG, " Dao.queryByColumns.rollBack() fail:"
						+ e.toString());
			}
		} finally {
			try {
				dao.endThreadConnection(connection);// 结束查询
			} catch (SQLException e) {
				ChatLogger.w(LOG_TAG, " Dao.queryByColumns.endThreadConnection() fail:"
						+ e.toString());
			}
		}
		return result;
	}

	/**
	 * 根据map条件查询
	 * 
	 * @param params
	 * @return
	 */
	public List<T> queryByColumnsMap(Map<String, Object> params) {
		List<T> result = null;
		Dao<T, ID> dao = getDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();// 开始查询
			dao.setAutoCommit(connection, false);
			QueryBuilder<T, ID> builder = getDao().queryBuilder();
			// where() is called only for a non-empty map. A null or empty map leaves the query
			// without conditions, so every row is returned.
			if (params != null && !params.isEmpty()) {
				int i = 0;
				Where<T, ID> where = builder.where();
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					String column = entry.getKey();
					Object value = entry.getValue();
					// i marks the first entry, which starts the clause; later entries are joined
					// with and(). Entries follow the map's iteration order, which does not change
					// the result of an AND chain. Example: {"name":"a","age":3} gives WHERE name =
					// 'a' AND age = 3.
					if (i == 0) {
						where.eq(column, value);
					} else {
						where.and().eq(column, value);
					}
					i++;
				}
			}
			result = dao.query(builder.prepare());
			dao.commit(connection);// 提交事务
		} catch (Exception e) {
			result = null;
			ChatLogger.w(LOG_TAG, " Dao.queryByColumnsMap() fail:" + e.toString());
			try {
				dao.rollBack(connection);// 回滚事务
			} catch (SQLException e1) {
				ChatLogger.w(LOG_TAG, " Dao.queryByColumnsMap.rollBack() fail:"
						+ e.toString());
			}
		} finally {
			try {
				dao.endThreadConnection(connection);// 结束查询
			} catch (SQLException e) {
				ChatLogger.w(LOG_TAG, " Dao.queryByColumnsMap.endThreadConnection() fail:"
						+ e.toString());
			}
		}
		return result;
	}

	/**
	 * 根据排序和map条件查询
	 */
	public List<T> queryByColumnsMap(Map<String, Object> params,
			String orderName, boolean isAsc) {
		List<T> result = null;
		Dao<T, ID> dao = getDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();// 开始查询
			dao.setAutoCommit(connection, false);
			QueryBuilder<T, ID> builder = getDao().queryBuilder();
			if (params != null && !params.isEmpty()) {
				int i = 0;
				Where<T, ID> where = builder.where();
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					String column = entry.getKey();
					Object value = entry.getValue();
					if (i == 0) {
						where.eq(column, value);
					} else {
						where.and().eq(column, value);
					}
					i++;
				}
			}
			// isAsc true sorts ascending by orderName and false sorts descending. The builder
			// places ORDER BY in its SQL, so setting it after the conditions does not change the
			// clause order.
			builder.orderBy(orderName, isAsc);// 加入排序
			result = dao.query(builder.prepare());
			dao.commit(connection);// 提交事务
		} catch (Exception e) {
			result = null;
			ChatLogger.w(LOG_TAG, " Dao.queryByColumnsMap() fail:" + e.toString());
			try {
				dao.rollBack(connection);// 回滚事务
			} catch (SQLException e1) {
				ChatLogger.w(LOG_TAG, " Dao.queryByColumnsMap.rollBack() fail:"
						+ e.toString());
			}
		} finally {
			try {
				dao.endThreadConnection(connection);// 结束查询
			} catch (SQLException e) {
				ChatLogger.w(LOG_TAG, " Dao.queryByColumnsMap.endThreadConnection() fail:"
						+ e.toString());
			}
		}
		return result;
	}

	/**
	 * 根据排序和map条件查询
	 */
	public T queryForFirst(Map<String, Object> params, String orderName,
			boolean isAsc) {
		T result = null;
		Dao<T, ID> dao = getDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();// 开始查询
			dao.setAutoCommit(connection, false);
			QueryBuilder<T, ID> builder = getDao().queryBuilder();
			if (params != null && !params.isEmpty()) {
				int i = 0;
				Where<T, ID> where = builder.where();
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					String column = entry.getKey();
					Object value = entry.getValue();
					if (i == 0) {
						where.eq(column, value);
					} else {
						where.and().eq(column, value);
					}
					i++;
				}
			}
			builder.orderBy(orderName, isAsc);// 加入排序
			// Fetches only the first row of the sorted result, or null when nothing matches.
			// Because null is also returned on failure, a null result does not prove the table has
			// no match.
			result = dao.queryForFirst(builder.prepare());
			dao.commit(connection);// 提交事务
		} catch (Exception e) {
			result = null;
			ChatLogger.w(LOG_TAG, " Dao.page() fail:" + e.toString());
			try {
				dao.rollBack(connection);// 回滚事务
			} catch (SQLException e1) {
				ChatLogger.w(LOG_TAG, " Dao.page.rollBack() fail:"
						+ e.toString());
			}
		} finally {
			try {
				dao.endThreadConnection(connection);// 结束查询
			} catch (SQLException e) {
				ChatLogger.w(LOG_TAG, " Dao.page.endThreadConnection() fail:"
						+ e.toString());
			}
		}
		return result;
	}

	/**
	 * 根据offset，limit分页查询
	 */
	public List<T> page(Map<String, Object> params, int offset, int limit) {
		List<T> result = null;
		Dao<T, ID> dao = getDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();// 开始查询
			dao.setAutoCommit(connection, false);
			// offset skips that many matching rows and limit caps how many are returned. Example:
			// offset 20 and limit 10 return rows 21 to 30 of the matches; without an orderBy, the
			// database decides which rows those are.
			QueryBuilder<T, ID> builder = getDao().queryBuilder()
					.offset((long) offset).limit((long) limit);
			if (params != null && !params.isEmpty()) {
				int i = 0;
				Where<T, ID> where = builder.where();
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					String column = entry.getKey();
					Object value = entry.getValue();
					if (i == 0) {
						where.eq(column, value);
					} else {
						where.and().eq(column, value);
					}
					i++;
				}
			}
			result = dao.query(builder.prepare());
			dao.commit(connection);// 提交事务
		} catch (Exception e) {
			result = null;
			ChatLogger.w(LOG_TAG, " Dao.page() fail:" + e.toString());
			try {
				dao.rollBack(connection);// 回滚事务
			} catch (SQLException e1) {
				ChatLogger.w(LOG_TAG, " Dao.page.rollBack() fail:"
						+ e.toString());
			}
		} finally {
			try {
				dao.endThreadConnection(connection);// 结束查询
			} catch (SQLException e) {
				ChatLogger.w(LOG_TAG, " Dao.page.endThreadConnection() fail:"
						+ e.toString());
			}
		}
		return result;
	}

	/**
	 * 根据offset，limit分页查询
	 */
	public List<T> page(Map<String, Object> params, int offset, int limit,
			String orderName, boolean isAsc) {
		List<T> result = null;
		Dao<T, ID> dao = getDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();// 开始查询
			dao.setAutoCommit(connection, false);
			// Same paging as the other page method, with a sort added so the page boundaries
			// follow orderName.
			QueryBuilder<T, ID> builder = getDao().queryBuilder()
					.offset((long) offset).limit((long) limit)
					.orderBy(orderName, isAsc);
			if (params != null && !params.isEmpty()) {
				int i = 0;
				Where<T, ID> where = builder.where();
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					String column = entry.getKey();
					Object value = entry.getValue();
					if (i == 0) {
						where.eq(column, value);
					} else {
						where.and().eq(column, value);
					}
					i++;
				}
			}
			result = dao.query(builder.prepare());
			dao.commit(connection);// 提交事务
		} catch (Exception e) {
			result = null;
			ChatLogger.w(LOG_TAG, " Dao.page() fail:" + e.toString());
			try {
				dao.rollBack(connection);// 回滚事务
			} catch (SQLException e1) {
				ChatLogger.w(LOG_TAG, " Dao.page.rollBack() fail:"
						+ e.toString());
			}
		} finally {
			try {
				dao.endThreadConnection(connection);// 结束查询
			} catch (SQLException e) {
				ChatLogger.w(LOG_TAG, " Dao.page.endThreadConnection() fail:"
						+ e.toString());
			}
		}
		return result;
	}

	/**
	 * 分页查询
	 * 
	 * @param params
	 * @param pageNum
	 * @param pageSize
	 * @return
	 */
	public List<T> pageQuery(Map<String, Object> params, int pageNum,
			int pageSize) {
		List<T> result = null;
		Dao<T, ID> dao = getDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();// 开始查询
			dao.setAutoCommit(connection, false);
			// pageNum counts from 1, and offset = (pageNum - 1) * pageSize is computed in int
			// before the cast to long. Example: pageNum 3 and pageSize 20 give offset 40 and limit
			// 20, which is rows 41 to 60. pageNum 1 gives offset 0.
			QueryBuilder<T, ID> builder = getDao().queryBuilder()
					.offset((long) ((pageNum - 1) * pageSize))
					.limit((long) pageSize);
			if (params != null && !params.isEmpty()) {
				int i = 0;
				Where<T, ID> where = builder.where();
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					String column = entry.getKey();
					Object value = entry.getValue();
					if (i == 0) {
						where.eq(column, value);
					} else {
						where.and().eq(column, value);
					}
					i++;
				}
			}
			result = dao.query(builder.prepare());
			dao.commit(connection);// 提交事务
		} catch (Exception e) {
			result = null;
			ChatLogger.w(LOG_TAG, " Dao.pageQuery() fail:" + e.toString());
			try {
				dao.rollBack(connection);// 回滚事务
			} catch (SQLException e1) {
				ChatLogger.w(LOG_TAG, " Dao.pageQuery.rollBack() fail:"
						+ e.toString());
			}
		} finally {
			try {
				dao.endThreadConnection(connection);// 结束查询
			} catch (SQLException e) {
				ChatLogger.w(LOG_TAG, " Dao.pageQuery.endThreadConnection() fail:"
						+ e.toString());
			}
		}
		return result;
	}

	/**
	 * 根据id查询
	 * 
	 * @param id
	 * @return
	 */
	public T queryById(ID id) {
		T result = null;
		Dao<T, ID> dao = getDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();// 开始查询
			dao.setAutoCommit(connection, false);
			// null both when no row has this id and when the query fails.
			result = dao.queryForId(id);
			dao.commit(connection);// 提交事务
		} catch (Exception e) {
			result = null;
			ChatLogger.w(LOG_TAG, " Dao.queryById() fail:" + e.toString());
			try {
				dao.rollBack(connection);// 回滚事务
			} catch (SQLException e1) {
				ChatLogger.w(LOG_TAG, " Dao.queryById.rollBack() fail:"
						+ e.toString());
			}
		} finally {
			try {
				dao.endThreadConnection(connection);// 结束查询
			} catch (SQLException e) {
				ChatLogger.w(LOG_TAG, " Dao.queryById.endThreadConnection() fail:"
						+ e.toString());
			}
		}
		return result;
	}

	/**
	 * 判断表是否存在
	 * 
	 * @return
	 */
	public boolean isTableExists() {
		// No thread connection or transaction is used here, and only SQLException is caught.
		boolean result = false;
		try {
			Dao<T, ID> dao = getDao();
			// false is returned both when the table is absent and when the check throws.
			result = dao.isTableExists();
		} catch (SQLException e) {
			ChatLogger.w(LOG_TAG, " Dao.isTableExists() fail:" + e.toString());
		}
		return result;
	}

	// -----------------Count--------扩展-----------------------------------------------

	/**
	 * 查询所有对象数量
	 * 
	 * @return
	 */
	public long count() {
		long count = -1;
		Dao<T, ID> dao = getDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();// 开始查询
			dao.setAutoCommit(connection, false);
			// countOf runs a count over the whole table. -1 marks failure, so callers can tell it
			// from the 0 of an empty table.
			count = dao.countOf();
			dao.commit(connection);
		} catch (Exception e) {
			count = -1;
			ChatLogger.w(LOG_TAG, " Dao.count() fail:" + e.toString());
			try {
				dao.rollBack(connection);// 回滚事务
			} catch (SQLException e1) {
				ChatLogger.w(LOG_TAG, " Dao.count.rollBack() fail:"
						+ e.toString());
			}
		} finally {
			try {
				dao.endThreadConnection(connection);
			} catch (SQLException e) {
				ChatLogger.w(LOG_TAG, " Dao.count.endThreadConnection() fail:"
						+ e.toString());
			}
		}
		return count;
	}

	/**
	 * 根据QueryBuilder返回对象数量
	 */
	public long countByBuilder(
			QueryBuilder<T, ID> queryBuilder) {
		long count = -1;
		Dao<T, ID> dao = getDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();// 开始查询
			dao.setAutoCommit(connection, false);
			// The prepared query is passed to countOf, so the builder's conditions limit what is
			// counted.
			count = dao.countOf(queryBuilder.prepare());
			dao.commit(connection);
		} catch (Exception e) {
			count = -1;
			ChatLogger.w(LOG_TAG, " Dao.countByBuilder() fail:" + e.toString());
			try {
				dao.rollBack(connection);// 回滚事务
			} catch (SQLException e1) {
				ChatLogger.w(LOG_TAG, " Dao.countByBuilder.rollBack() fail:"
						+ e.toString());
			}
		} finally {
			try {
				dao.endThreadConnection(connection);// 结束查询
			} catch (SQLException e) {
				ChatLogger.w(LOG_TAG, " Dao.countByBuilder.endThreadConnection() fail:"
						+ e.toString());
			}
		}
		return count;
	}

	/**
	 * 根据字段名称和值查询
	 * 
	 * @param column
	 * @param value
	 * @return
	 */
	public long count(String column, Object value) {
		Dao<T, ID> dao = getDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();
			dao.setAutoCommit(connection, false);
			QueryBuilder<T, ID> builder = getDao().queryBuilder();
			builder.where().eq(column, value);
			// Counts by loading every matching row and taking the list size, so the cost grows
			// with the number of matches. Example: three rows with status = 1 load three objects
			// and return 3.
			int count = dao.query(builder.prepare()).size();
			dao.commit(connection);// 提交事务
			// Returning from inside try still runs finally, so the connection is ended before the
			// value reaches the caller.
			return count;
		} catch (Exception e) {
			ChatLogger.w(LOG_TAG, " Dao.count() fail:" + e.toString());
			try {
				dao.rollBack(connection);// 回滚事务
			} catch (SQLException e1) {
				ChatLogger.w(LOG_TAG, " Dao.count.rollBack() fail:"
						+ e.toString());
			}
		} finally {
			try {
				dao.endThreadConnection(connection);// 结束查询
			} catch (SQLException e) {
				ChatLogger.w(LOG_TAG, " Dao.count.endThreadConnection() fail:"
						+ e.toString());
			}
		}
		// Reached only after an exception has been caught and the transaction rolled back.
		return -1;
	}

	/**
	 * 根据map条件查询
	 * 
	 * @param params
	 * @return
	 */
	public long count(Map<String, Object> params) {
		Dao<T, ID> dao = getDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();// 开始查询
			dao.setAutoCommit(connection, false);
			QueryBuilder<T, ID> builder = getDao().queryBuilder();
			// A null or empty map adds no conditions, so every row of the table is counted.
			if (params != null && !params.isEmpty()) {
				int i = 0;
				Where<T, ID> where = builder.where();
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					String column = entry.getKey();
					Object value = entry.getValue();
					if (i == 0) {
						where.eq(column, value);
					} else {
						where.and().eq(column, value);
					}
					i++;
				}
			}
			// Like count(column, value), this loads the matching rows and takes the list size
			// rather than asking the database for a count.
			int count = dao.query(builder.prepare()).size();
			dao.commit(connection);// 提交事务
			// As above, finally ends the connection before this value is returned.
			return count;
		} catch (Exception e) {
			ChatLogger.w(LOG_TAG, " Dao.queryByColumnsMap() fail:" + e.toString());
			try {
				dao.rollBack(connection);// 回滚事务
			} catch (SQLException e1) {
				ChatLogger.w(LOG_TAG, " Dao.queryByColumnsMap.rollBack() fail:"
						+ e.toString());
			}
		} finally {
			try {
				dao.endThreadConnection(connection);// 结束查询
			} catch (SQLException e) {
				ChatLogger.w(LOG_TAG, " Dao.queryByColumnsMap.endThreadConnection() fail:"
						+ e.toString());
			}
		}
		// Reached only when an exception was caught above; -1 keeps failure distinct from a count
		// of 0.
		return -1;
	}

}
