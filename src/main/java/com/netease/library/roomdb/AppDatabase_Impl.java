/*
 * Implements the Room database for chat data: a RoomOpenHelper delegate creates, validates and
 * drops the chatfriend, chatmsg and chatmsgnotify tables, and one DAO getter per table hands out a
 * single shared instance. When the database opens, the delegate's schema check compares the real
 * table layouts with the expected ones; the connection is then stored and invalidation tracking
 * starts on it. The DAO getters build their instances lazily under a lock on this object, and
 * clearAllTables empties all three tables in one transaction before compacting the file.
 */
package com.netease.library.roomdb;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.valreza.dao.ChatFriendDao;
import com.valreza.dao.ChatFriendDao_Impl;
import com.valreza.dao.ChatMsgDao;
import com.valreza.dao.ChatMsgDao_Impl;
import com.valreza.dao.ChatMsgNotifyDao;
import com.valreza.dao.ChatMsgNotifyDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Cached DAO instances, null until first requested; volatile so a thread that reads a non-null
   * reference outside the lock sees a fully constructed object.
   */
  private volatile ChatFriendDao _chatFriendDao;

  private volatile ChatMsgDao _chatMsgDao;

  private volatile ChatMsgNotifyDao _chatMsgNotifyDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1; the first string passed after the delegate must equal
    // the hash that createAllTables writes into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS lets these statements run on a file where a table already exists without
        // failing; every column here must agree with the TableInfo built in onValidateSchema, or
        // opening is rejected.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chatfriend` (`id` TEXT NOT NULL, `fromUserId` TEXT, `fromUserName` TEXT, `toUserId` TEXT, `toUserName` TEXT, `remark` TEXT, `avatarUrl` TEXT, `sex` TEXT, `tel` TEXT, `time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chatmsg` (`id` TEXT NOT NULL, `fromUserId` TEXT, `fromUserName` TEXT, `fromUserImg` TEXT, `toUserId` TEXT, `toUserName` TEXT, `toUserImg` TEXT, `content` TEXT, `chatType` INTEGER, `filePath` TEXT, `status` INTEGER, `mediaDuration` TEXT, `msgType` INTEGER, `time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The composite key keeps at most one row per (fromUserId, toUserId) pair, and both key
        // columns are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chatmsgnotify` (`fromUserId` TEXT NOT NULL, `fromUserName` TEXT, `fromUserImg` TEXT, `toUserId` TEXT NOT NULL, `toUserName` TEXT, `toUserImg` TEXT, `content` TEXT, `count` INTEGER, `time` INTEGER NOT NULL, PRIMARY KEY(`fromUserId`, `toUserId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps at most one hash row, overwriting it if
        // createAllTables runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '86b914b84aa098e64a7f6104d56c9e14')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the three entity tables are dropped and room_master_table stays; registered
        // callbacks are then told of the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `chatfriend`");
        _db.execSQL("DROP TABLE IF EXISTS `chatmsg`");
        _db.execSQL("DROP TABLE IF EXISTS `chatmsgnotify`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, hence the guard before each loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before the invalidation tracker is initialised on it, and user
        // callbacks run last, so they see a database that is already tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step and removes FTS sync triggers from the file.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks the tables in order and returns on the first mismatch, so a bad chatfriend layout
      // is reported alone even if later tables also differ.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase _db) {
        // Initial capacity 10 equals the number of chatfriend columns.
        final HashMap<String, TableInfo.Column> _columnsChatfriend = new HashMap<String, TableInfo.Column>(10);
        // Column arguments are name, SQL type, not-null flag, 1-based position in the primary key
        // (0 when not part of it) and default value; id is key position 1 and not null, matching
        // PRIMARY KEY(`id`).
        _columnsChatfriend.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatfriend.put("fromUserId", new TableInfo.Column("fromUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatfriend.put("fromUserName", new TableInfo.Column("fromUserName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatfriend.put("toUserId", new TableInfo.Column("toUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatfriend.put("toUserName", new TableInfo.Column("toUserName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatfriend.put("remark", new TableInfo.Column("remark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatfriend.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatfriend.put("sex", new TableInfo.Column("sex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatfriend.put("tel", new TableInfo.Column("tel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // time is the only non-key column marked not null, mirroring INTEGER NOT NULL in the
        // CREATE statement.
        _columnsChatfriend.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatfriend = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatfriend = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatfriend = new TableInfo("chatfriend", _columnsChatfriend, _foreignKeysChatfriend, _indicesChatfriend);
        final TableInfo _existingChatfriend = TableInfo.read(_db, "chatfriend");
        if (! _infoChatfriend.equals(_existingChatfriend)) {
          // The failure message names the entity class and prints the expected and found layouts
          // for comparison.
          return new RoomOpenHelper.ValidationResult(false, "chatfriend(com.valreza.bean.ChatFriendBean).\n"
                  + " Expected:\n" + _infoChatfriend + "\n"
                  + " Found:\n" + _existingChatfriend);
        }
        final HashMap<String, TableInfo.Column> _columnsChatmsg = new HashMap<String, TableInfo.Column>(14);
        _columnsChatmsg.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatmsg.put("fromUserId", new TableInfo.Column("fromUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatmsg.put("fromUserName", new TableInfo.Column("fromUserName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatmsg.put("fromUserImg", new TableInfo.Column("fromUserImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatmsg.put("toUserId", new TableInfo.Column("toUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatmsg.put("toUserName", new TableInfo.Column("toUserName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatmsg.put("toUserImg", new TableInfo.Column("toUserImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatmsg.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatmsg.put("chatType", new TableInfo.Column("chatType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatmsg.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatmsg.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatmsg.put("mediaDuration", new TableInfo.Column("mediaDuration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatmsg.put("msgType", new TableInfo.Column("msgType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatmsg.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatmsg = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatmsg = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatmsg = new TableInfo("chatmsg", _columnsChatmsg, _foreignKeysChatmsg, _indicesChatmsg);
        final TableInfo _existingChatmsg = TableInfo.read(_db, "chatmsg");
        if (! _infoChatmsg.equals(_existingChatmsg)) {
          return new RoomOpenHelper.ValidationResult(false, "chatmsg(com.valreza.bean.ChatMsgBean).\n"
                  + " Expected:\n" + _infoChatmsg + "\n"
                  + " Found:\n" + _existingChatmsg);
        }
        final HashMap<String, TableInfo.Column> _columnsChatmsgnotify = new HashMap<String, TableInfo.Column>(9);
        _columnsChatmsgnotify.put("fromUserId", new TableInfo.Column("fromUserId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatmsgnotify.put("fromUserName", new TableInfo.Column("fromUserName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatmsgnotify.put("fromUserImg", new TableInfo.Column("fromUserImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // toUserId is key position 2 after fromUserId at 1, the same order as PRIMARY
        // KEY(`fromUserId`, `toUserId`) in the CREATE statement.
        _columnsChatmsgnotify.put("toUserId", new TableInfo.Column("toUserId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatmsgnotify.put("toUserName", new TableInfo.Column("toUserName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatmsgnotify.put("toUserImg", new TableInfo.Column("toUserImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatmsgnotify.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatmsgnotify.put("count", new TableInfo.Column("count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatmsgnotify.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatmsgnotify = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatmsgnotify = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatmsgnotify = new TableInfo("chatmsgnotify", _columnsChatmsgnotify, _foreignKeysChatmsgnotify, _indicesChatmsgnotify);
        final TableInfo _existingChatmsgnotify = TableInfo.read(_db, "chatmsgnotify");
        if (! _infoChatmsgnotify.equals(_existingChatmsgnotify)) {
          return new RoomOpenHelper.ValidationResult(false, "chatmsgnotify(com.valreza.bean.ChatMsgNotifyBean).\n"
                  + " Expected:\n" + _infoChatmsgnotify + "\n"
                  + " Found:\n" + _existingChatmsgnotify);
        }
        // Reached only when all three tables matched their expected layouts.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "86b914b84aa098e64a7f6104d56c9e14", "538a4e4cbfdc4bea153ccfc003f05ebd");
    // The open helper is built from the configuration's context and database name with the
    // RoomOpenHelper callback attached, by whatever SupportSQLiteOpenHelper factory the
    // configuration supplies.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps are empty and only the three named tables
    // are observed for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "chatfriend","chatmsg","chatmsgnotify");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls from the main thread unless the database was configured to allow main-thread
    // queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so either every table is emptied or, if a
      // statement throws, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `chatfriend`");
      _db.execSQL("DELETE FROM `chatmsg`");
      _db.execSQL("DELETE FROM `chatmsgnotify`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction in finally rolls back when setTransactionSuccessful was not reached; the
      // checkpoint and VACUUM then shrink the file, and VACUUM runs only outside an enclosing
      // transaction because SQLite refuses it inside one.
      super.endTransaction();
      // The cursor is closed at once, since only the checkpoint's side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ChatFriendDao chatFriendDao() {
    // Double-checked locking: the unlocked read serves the common case, and the second check
    // inside the lock stops two racing threads from each building an instance.
    if (_chatFriendDao != null) {
      return _chatFriendDao;
    } else {
      synchronized(this) {
        if(_chatFriendDao == null) {
          _chatFriendDao = new ChatFriendDao_Impl(this);
        }
        return _chatFriendDao;
      }
    }
  }

  @Override
  public ChatMsgDao chatMsgDao() {
    // Same lazy single-instance pattern as chatFriendDao, applied to the message DAO.
    if (_chatMsgDao != null) {
      return _chatMsgDao;
    } else {
      synchronized(this) {
        if(_chatMsgDao == null) {
          _chatMsgDao = new ChatMsgDao_Impl(this);
        }
        return _chatMsgDao;
      }
    }
  }

  @Override
  public ChatMsgNotifyDao chatMsgNotifyDao() {
    // All three getters lock on this, so first-time creation of any DAO is serialized with the
    // others.
    if (_chatMsgNotifyDao != null) {
      return _chatMsgNotifyDao;
    } else {
      synchronized(this) {
        if(_chatMsgNotifyDao == null) {
          _chatMsgNotifyDao = new ChatMsgNotifyDao_Impl(this);
        }
        return _chatMsgNotifyDao;
      }
    }
  }
}
