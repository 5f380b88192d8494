/*
 * Singleton ORMLite DAO that keeps one isClickDelete flag per chat session in ChatOperation rows.
 * setClickDelete looks up the session's row, creates one if there is none, sets the flag and saves
 * it through saveOrUpdate; isClickDelete reads the same row and reports false when none exists.
 */
package com.galrator.library.model.chat;

import android.app.Application;
import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.galrator.library.BaseDao;
import com.galrator.library.DBHelper;

import java.util.HashMap;
import java.util.Map;

public class ChatOperationDao extends BaseDao<ChatOperation, Integer> {

    private final String TAG = "ChatOperationDao";
    private static Application mAppContext;

    private ChatOperationDao(Context context) {
        super(context);
    }

    public static ChatOperationDao getInstance(Application context) {
        mAppContext = context;
        return DaoHolder.instance;
    }

    private static final class DaoHolder {
        private static ChatOperationDao instance = new ChatOperationDao(mAppContext);
    }

    @Override
    public Dao<ChatOperation, Integer> getDao() {
        if (mHelper == null || !mHelper.isOpen()) {
            mHelper = null;
            mHelper = DBHelper.getInstance(mAppContext);
        }
        return mHelper.getDao(ChatOperation.class);
    }

    public static final String COLUMN_ID = "id";

    /**
     * Filters on sessionId using ChatMsgDao's column constant, as both classes name the field the
     * same, and orders by id ascending, so if several rows share a session the one with the lowest
     * id is used.
     */
    private ChatOperation getOperationBySessionId(String sessionId) {
        Map<String, Object> columns = new HashMap<String, Object>();
        columns.put(ChatMsgDao.COLUMN_SESSION_ID, sessionId);
        return queryForFirst(columns, COLUMN_ID, true);
    }

    /**
     * fromType is never set here, so a newly created row keeps 0.
     */
    public void setClickDelete(String sessionId, boolean isclickDelete) {
        ChatOperation operation = getOperationBySessionId(sessionId);
        if (operation == null) {
            operation = new ChatOperation();
        }
        operation.sessionId = sessionId;
        operation.isClickDelete = isclickDelete;
        saveOrUpdate(operation);
    }

    public boolean isClickDelete(String sessionId) {
        ChatOperation operation = getOperationBySessionId(sessionId);
        return operation != null ? operation.isClickDelete : false;
    }

    @Override
    public String setLogTag() {
        return TAG;
    }

}
