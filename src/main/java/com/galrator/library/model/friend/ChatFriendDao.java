/*
 * Gives the app one ORMLite access object for ChatFriend rows, built lazily through a holder class
 * and backed by the shared DBHelper.
 */
package com.galrator.library.model.friend;

import android.app.Application;
import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.galrator.library.BaseDao;
import com.galrator.library.DBHelper;

/**
 * 好友列表
 */
public class ChatFriendDao extends BaseDao<ChatFriend,Integer> {
    private final String TAG = "ChatFriendDao";
    private static Application mAppContext;

    /**
     * The holder builds the instance once, with the application passed on the first call; later
     * calls only replace the static context, which getDao reads when it reopens the helper.
     */
    public static ChatFriendDao getInstance(Application application){
        ChatFriendDao.mAppContext = application;
        return ChatFriendDao.DaoHolder.instance;
    }

    private static final class DaoHolder {
        private static ChatFriendDao instance = new ChatFriendDao(ChatFriendDao.mAppContext);
    }
    private ChatFriendDao(Context context){
        super(context);
    }
    @Override
    public Dao<ChatFriend,Integer> getDao() {
        // A missing or closed helper is swapped for the current DBHelper instance before the DAO
        // is fetched.
        if (mHelper == null || !mHelper.isOpen()) {
            mHelper = null;

            mHelper = DBHelper.getInstance(mAppContext);
        }
        return mHelper.getDao(ChatFriend.class);
    }

    @Override
    public String setLogTag() {
        return TAG;
    }
}
