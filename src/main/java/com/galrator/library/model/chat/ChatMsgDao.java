/*
 * Singleton ORMLite DAO for ChatMsg rows that narrows BaseDao's generic column queries to one chat
 * session: each public query builds a sessionId filter, plus msgType where needed, and delegates
 * to the inherited queryByColumns, queryForFirst, page or pageQuery helpers. The page methods swap
 * a null result for an empty list, so callers can iterate without a null check. getInstance
 * records the application context before the lazy holder creates the instance, and getDao reopens
 * DBHelper whenever it is closed.
 */
package com.galrator.library.model.chat;

import android.app.Application;
import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.galrator.library.BaseDao;
import com.galrator.library.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 不涉及到  调用不同联系人的消息的统计
 * 统计由各自的联系人的dao 自己调用
 */
public class ChatMsgDao extends BaseDao<ChatMsg, Integer> {

    private final String TAG = "ChatMsgDao";
    private static Application mAppContext;

    private ChatMsgDao(Context context) {
        super(context);
    }

    public static ChatMsgDao getInstance(Application context) {
        mAppContext = context;
        return DaoHolder.instance;
    }

    private static final class DaoHolder {
        private static ChatMsgDao instance = new ChatMsgDao(mAppContext);
    }

    @Override
    public Dao<ChatMsg, Integer> getDao() {
        if (mHelper == null || !mHelper.isOpen()) {
            mHelper = null;
            mHelper = DBHelper.getInstance(mAppContext);
        }
        return mHelper.getDao(ChatMsg.class);
    }

    /**
     * These strings must equal the ChatMsg field names, since ORMLite uses the field name as the
     * column name when none is given.
     */
    public static final String COLUMN_SESSION_ID = "sessionId";
    public static final String COLUMN_FROM_ID = "fromId";
    public static final String COLUMN_TO_ID = "toId";
    public static final String COLUMN_SORT = "sort";
    public static final String COLUMN_DIRECTION = "direction";
    public static final String COLUMN_MSG_TYPE = "msgType";
    public static final boolean SORT_ASC = true;
    public static final boolean SORT_DESC = false;


    public List<ChatMsg> getAllMsgByType(String sessionId, int msgType) {
        return queryByColumns(new String[]{COLUMN_SESSION_ID, COLUMN_MSG_TYPE},
                new Object[]{sessionId, msgType});
    }


    /**
     * Orders by sort descending and takes the first row, so the newest message is the one with the
     * highest sort value, not the latest msgTime.
     */
    public ChatMsg getNewMsg(String sessionId) {
        return queryForFirst(sessionId, COLUMN_SORT, SORT_DESC);
    }

    public ChatMsg queryForFirst(String sessionId, String order, boolean asc) {
        Map<String, Object> columns = new HashMap<String, Object>();
        columns.put(COLUMN_SESSION_ID, sessionId);
        return queryForFirst(columns, order, asc);
    }

    public List<ChatMsg> page(String sessionId, int pageNo, int pageSize) {
        Map<String, Object> columns = new HashMap<String, Object>();
        columns.put(COLUMN_SESSION_ID, sessionId);
        List<ChatMsg> list = page(columns, pageNo, pageSize);
        // 防止list 为空抛异常
        return list == null ? new ArrayList<ChatMsg>() : list;
    }

    public List<ChatMsg> page(String sessionId, String order, boolean asc, int pageNo, int pageSize) {
        Map<String, Object> columns = new HashMap<String, Object>();
        columns.put(COLUMN_SESSION_ID, sessionId);
        List<ChatMsg> list = page(columns, pageNo, pageSize, order, asc);
        return list == null ? new ArrayList<ChatMsg>() : list;
    }

    /**
     * totalCount comes from a second, unpaged query over every message of the session, so it
     * reflects the whole session while content holds only the requested page; a null result counts
     * as 0.
     */
    public Page<ChatMsg> pageQuery(String sessionId, int pageNo, int pageSize) {
        Map<String, Object> columns = new HashMap<String, Object>();
        columns.put(COLUMN_SESSION_ID, sessionId);
        List<ChatMsg> list = pageQuery(columns, pageNo, pageSize);
        // 防止list 为空抛异常
        list = list == null ? new ArrayList<ChatMsg>() : list;
        Page<ChatMsg> page = new Page<ChatMsg>();
        page.setPageNO(pageNo);
        page.setPageSize(pageSize);
        List<ChatMsg> sessionMsgs = queryByColumn(COLUMN_SESSION_ID, sessionId);
        page.setTotalCount(sessionMsgs == null ? 0 : sessionMsgs.size());
        page.setContent(list);
        return page;
    }

    /**
     * Loads the whole session into memory and hands it to Pagination for local paging; returns
     * null, not an empty Pagination, when the base query yields null.
     */
    public Pagination pageQueryAll(String sessionId, int pageSize) {
        List<ChatMsg> list = queryByColumn(COLUMN_SESSION_ID, sessionId);
        if (list == null) return null;
        return new Pagination(list, pageSize);
    }

    @Override
    public String setLogTag() {
        return TAG;
    }

}
