/*
 * Stores and looks up chat message notification rows in the chatmsgnotify table through Room. The
 * constructor builds one insertion adapter that pairs an insert-or-replace statement with a binder
 * mapping each bean getter to a positional parameter. insertChatMsgNotify runs that adapter inside
 * a transaction. getChatMsgNotify binds two user ids into a lookup and rebuilds a bean from the
 * first matching row. Both methods use the same database handle and first assert that they are not
 * inside a suspending transaction.
 */
package com.valreza.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valreza.bean.ChatMsgNotifyBean;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatMsgNotifyDao_Impl implements ChatMsgNotifyDao {
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every insert, so its SQL and binding logic are
  // defined in one place.
  private final EntityInsertionAdapter<ChatMsgNotifyBean> __insertionAdapterOfChatMsgNotifyBean;

  public ChatMsgNotifyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatMsgNotifyBean = new EntityInsertionAdapter<ChatMsgNotifyBean>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that breaks a uniqueness constraint of the table overwrites the
        // old row instead of failing. The column order here fixes the parameter indices 1 to 9
        // used in bind.
        return "INSERT OR REPLACE INTO `chatmsgnotify` (`fromUserId`,`fromUserName`,`fromUserImg`,`toUserId`,`toUserName`,`toUserImg`,`content`,`count`,`time`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatMsgNotifyBean value) {
        // Indices are 1-based and follow the column list above; each null string is stored as SQL
        // NULL.
        if (value.getFromUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFromUserId());
        }
        if (value.getFromUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFromUserName());
        }
        if (value.getFromUserImg() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFromUserImg());
        }
        if (value.getToUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getToUserId());
        }
        if (value.getToUserName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getToUserName());
        }
        if (value.getToUserImg() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getToUserImg());
        }
        if (value.getContent() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContent());
        }
        // count is a nullable Integer, so this check stores NULL instead of unboxing a null value.
        if (value.getCount() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getCount());
        }
        // time has no null branch and is bound as a long.
        stmt.bindLong(9, value.getTime());
      }
    };
  }

  @Override
  public void insertChatMsgNotify(ChatMsgNotifyBean message) {
    __db.assertNotSuspendingTransaction();
    // The insert commits only if setTransactionSuccessful is reached; if insert throws,
    // endTransaction in the finally block rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatMsgNotifyBean.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ChatMsgNotifyBean getChatMsgNotify(String meId, String otherId) {
    // A null id is bound as NULL, and NULL never equals anything in SQL, so a null argument
    // matches no row and the method returns null.
    final String _sql = "SELECT * FROM chatmsgnotify WHERE fromUserId=? AND toUserId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (meId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, meId);
    }
    _argIndex = 2;
    if (otherId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, otherId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before reading, and the lookup throws if a
      // column is absent.
      final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserId");
      final int _cursorIndexOfFromUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserName");
      final int _cursorIndexOfFromUserImg = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserImg");
      final int _cursorIndexOfToUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "toUserId");
      final int _cursorIndexOfToUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "toUserName");
      final int _cursorIndexOfToUserImg = CursorUtil.getColumnIndexOrThrow(_cursor, "toUserImg");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final ChatMsgNotifyBean _result;
      // Only the first row is read, so further matches are ignored; with no row the result is
      // null.
      if(_cursor.moveToFirst()) {
        final String _tmpFromUserId;
        _tmpFromUserId = _cursor.getString(_cursorIndexOfFromUserId);
        final String _tmpFromUserName;
        _tmpFromUserName = _cursor.getString(_cursorIndexOfFromUserName);
        final String _tmpFromUserImg;
        _tmpFromUserImg = _cursor.getString(_cursorIndexOfFromUserImg);
        final String _tmpToUserId;
        _tmpToUserId = _cursor.getString(_cursorIndexOfToUserId);
        final String _tmpToUserName;
        _tmpToUserName = _cursor.getString(_cursorIndexOfToUserName);
        final String _tmpToUserImg;
        _tmpToUserImg = _cursor.getString(_cursorIndexOfToUserImg);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final Integer _tmpCount;
        // Checking isNull keeps a stored NULL count as null rather than turning it into a number.
        if (_cursor.isNull(_cursorIndexOfCount)) {
          _tmpCount = null;
        } else {
          _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        }
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result = new ChatMsgNotifyBean(_tmpFromUserId,_tmpFromUserName,_tmpFromUserImg,_tmpToUserId,_tmpToUserName,_tmpToUserImg,_tmpContent,_tmpCount,_tmpTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every exit, including exceptions, so the cursor is closed and the acquired query
      // goes back to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }
}
