/*
 * Keeps one process-wide OrmLite helper for the app's SQLite database. It creates ten entity
 * tables on first open and, when the stored schema version is lower than the requested one, drops
 * and recreates all of them, which discards their rows. Callers get the helper through
 * getInstance, then get per-entity DAOs through getDao, which caches them by class simple name.
 * The file name and version are read from DBParams only when the helper is constructed, so
 * DBParams.setDbName must run before the first getInstance to have an effect. SQL errors are
 * logged through ChatLogger, not thrown.
 */
package com.galrator.library;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ChatLogger;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.galrator.library.model.account.Audit;
import com.galrator.library.model.chat.ChatMsg;
import com.galrator.library.model.chat.ChatOperation;
import com.galrator.library.model.friend.ChatFriend;
import com.galrator.library.model.hospital.SearchHistory;
import com.galrator.library.model.login.Login;
import com.galrator.library.model.notify.ChatNotify;
import com.galrator.library.model.notify.SysNotify;
import com.galrator.library.model.revert.Revert;
import com.galrator.library.model.sales.SalesRecord;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据库操作辅助类，采用单例模式
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = "DBHelper";

    /**
     * Volatile so that a thread doing the unlocked first check in getInstance sees the reference
     * assigned by another thread.
     */
    private static volatile DBHelper mInstance = null;
    /**
     * The key is the entity's simple class name, so classes are told apart only by that name.
     */
    private Map<String, Dao> mDao = new HashMap();

    // 首次创建数据库的时候调用
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // If any createTable call fails, the exception is logged and the tables after it in this
        // list are not created.
        try {
            TableUtils.createTable(connectionSource, ChatFriend.class);//好友信息表
            TableUtils.createTable(connectionSource, ChatMsg.class);//聊天信息表
            TableUtils.createTable(connectionSource, ChatNotify.class);//聊天通知表
            TableUtils.createTable(connectionSource, ChatOperation.class);//离线聊天操作表
            TableUtils.createTable(connectionSource, SysNotify.class);//系统通知表
            TableUtils.createTable(connectionSource, Revert.class);//评论表
            TableUtils.createTable(connectionSource, SalesRecord.class);//售价记录表
            TableUtils.createTable(connectionSource, Login.class);//登录记录表
            TableUtils.createTable(connectionSource, Audit.class);//认证记录表
            TableUtils.createTable(connectionSource, SearchHistory.class);//搜索记录表
        } catch (SQLException e) {
            ChatLogger.e(TAG, "onCreate() fail : " + e.toString());
        }
    }

    // 数据库升级的时候调用
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // An equal or lower old version leaves the schema untouched.
        if (oldVersion < newVersion) {
            try {
                // 先删除表, 再创建表
                TableUtils.dropTable(connectionSource, ChatFriend.class, true);
                TableUtils.dropTable(connectionSource, ChatMsg.class, true);
                TableUtils.dropTable(connectionSource, ChatNotify.class, true);
                TableUtils.dropTable(connectionSource, ChatOperation.class, true);
                TableUtils.dropTable(connectionSource, SysNotify.class, true);
                TableUtils.dropTable(connectionSource, Revert.class, true);
                TableUtils.dropTable(connectionSource, SalesRecord.class, true);
                TableUtils.dropTable(connectionSource, Login.class, true);
                TableUtils.dropTable(connectionSource, Audit.class, true);
                TableUtils.dropTable(connectionSource, SearchHistory.class, true);
                onCreate(database, connectionSource);
            } catch (SQLException e) {
                ChatLogger.e(TAG, "onUpgrade() fail : " + e.toString());
            }
        }
    }

    private DBHelper(Context context) {
        // A null cursor factory makes SQLite use its default one.
        super(context, DBParams.getDbName(), null, DBParams.DB_VERSION);
    }

    // 使用单例模式确保在应用生命周内内存只存在一个DBHelper实例，同时线程安全
    public static DBHelper getInstance(Context context) {
        // The outer check skips locking once an instance exists. The inner check stops two threads
        // that passed the first check together from each building a helper. Only the first
        // caller's context is used.
        if (null == mInstance) {
            synchronized (DBHelper.class) {
                if (null == mInstance)
                    mInstance = new DBHelper(context);
            }
        }
        return mInstance;
    }

    // 获取Dao对象
    @Override
    public synchronized Dao getDao(Class clazz) {
        Dao dao = null;
        try {
            String cls = clazz.getSimpleName();
            // On a cache miss, OrmLite builds the DAO and it is stored for later calls. If that
            // throws, null is returned and nothing is cached, so the next call tries again.
            if (mDao.containsKey(cls))
                dao = mDao.get(cls);
            if (null == dao) {
                dao = super.getDao(clazz);
                mDao.put(cls, dao);
            }
        } catch (SQLException e) {
            ChatLogger.e(TAG, "Ormlite.getDao() Create Dao Fail : " + e.toString());
        }
        return dao;
    }

    // 判断数据库是否处于打开状态
    @Override
    public boolean isOpen() {
        return super.isOpen();
    }

    // 关闭数据库
    @Override
    public void close() {
        super.close();
        for (String dclass : mDao.keySet()) {
            Dao daoc = mDao.get(dclass);
        }
        // Clearing the singleton makes the next getInstance build a new helper with an empty DAO
        // cache.
        mInstance = null;
    }
}
