/*
 * Offers static access to each table's DAO class by passing the Application stored by init to that
 * class's getInstance. init must be called first. Until then, every getter passes null.
 */
package com.galrator.library;

import android.app.Application;

import com.galrator.library.model.account.AuditDao;
import com.galrator.library.model.chat.ChatMsgDao;
import com.galrator.library.model.chat.ChatOperationDao;
import com.galrator.library.model.friend.ChatFriendDao;
import com.galrator.library.model.hospital.SearchHistoryDao;
import com.galrator.library.model.login.LoginDao;
import com.galrator.library.model.notify.ChatNotifyDao;
import com.galrator.library.model.notify.SysNotifyDao;
import com.galrator.library.model.revert.RevertDao;
import com.galrator.library.model.sales.SalesRecordDao;

/**
 * 数据库管理
 */
public class DBManager {

    /**
     * Held statically for the life of the process. Calling init again replaces it for all later
     * getters.
     */
    private static Application mApplication;

    /**
     * 初始化
     */
    public static void init(Application application) {
        mApplication = application;
    }

    /**
     * 获取登录操作类
     */
    public static LoginDao getLoginDao() {
        return LoginDao.getInstance(mApplication);
    }


    /**
     * 获取认证信息操作类
     */
    public static AuditDao getAuditDao() {
        return AuditDao.getInstance(mApplication);
    }

    /**
     * 获取好友操作类
     */
    public static ChatFriendDao getChatFriendDao() {
        return ChatFriendDao.getInstance(mApplication);
    }

    /**
     * 获取聊天通知操作类
     */
    public static ChatNotifyDao getChatNotifyDao() {
        return ChatNotifyDao.getInstance(mApplication);
    }

    /**
     * 获取聊天信息操作类
     */
    public static ChatMsgDao getChatMsgDao() {
        return ChatMsgDao.getInstance(mApplication);
    }

    /**
     * 离线聊天操作类
     */
    public static ChatOperationDao getChatOperationDao() {
        return ChatOperationDao.getInstance(mApplication);
    }

    /**
     * 获取系统通知操作类
     */
    public static SysNotifyDao getSysNotifyDao() {
        return SysNotifyDao.getInstance(mApplication);
    }

    /**
     * 获取评论操作类
     */
    public static RevertDao getRevertDao() {
        return RevertDao.getInstance(mApplication);
    }

    /**
     * 获取售价记录操作类
     */
    public static SalesRecordDao getSalesRecordDao() {
        return SalesRecordDao.getInstance(mApplication);
    }

    /**
     * 搜索历史记录
     */
    public static SearchHistoryDao getSearchHistoryDao() {
        return SearchHistoryDao.getInstance(mApplication);
    }
}
