package com.galrator.library.model.notify;

import android.app.Application;
import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.galrator.library.BaseDao;
import com.galrator.library.DBHelper;
import com.galrator.library.DBManager;
import com.galrator.library.model.friend.ChatFriend;

import java.util.HashMap;
import java.util.Map;

/**
 * 与咨询人的交互通知（聊天）
 */
public class ChatNotifyDao extends BaseDao<ChatNotify,Integer> {
    private final String TAG = "ChatNotifyDao";
    private static Application mAppContext;

    public static ChatNotifyDao getInstance(Application application){
        ChatNotifyDao.mAppContext = application;
        return ChatNotifyDao.DaoHolder.instance;
    }

    private static final class DaoHolder {
        private static ChatNotifyDao instance = new ChatNotifyDao(ChatNotifyDao.mAppContext);
    }
    private ChatNotifyDao(Context context){
        super(context);
    }
    @Override
    public Dao<ChatNotify,Integer> getDao() {
        if (mHelper == null || !mHelper.isOpen()) {
            mHelper = null;

            mHelper = DBHelper.getInstance(mAppContext);
        }
        return mHelper.getDao(ChatNotify.class);
    }
    /**
     * Records a message the user sent. The session key is toId followed by fromId, for example "a"
     * + "b" = "ab". The name and avatar come from the ChatFriend whose memberId is fromId. Without
     * such a friend they stay null.
     */
    public synchronized ChatNotify saveOrUpdateSendMsg(String fromId,String toId,String nickName,String avatar,int msgType,long msgTime) {
        String sessionId=toId+fromId;
        Map<String,Object> tempMap=new HashMap<>();
        tempMap.put("sessionId",sessionId);
        ChatNotify oldChatNotify= DBManager.getChatNotifyDao().queryForFirst(tempMap,"id",true);
        ChatNotify saveChatNotify=new ChatNotify();
        // Reusing the old id makes saveOrUpdate overwrite that conversation's row. The new object
        // starts with noReadNum 0 and isRead false, so the old values are not kept.
        if (oldChatNotify!=null) saveChatNotify.id=oldChatNotify.id;
        saveChatNotify.msgType=msgType;
        saveChatNotify.msgTxt = ChatNotifyType.getTxtArr(msgType);
        saveChatNotify.msgTime=msgTime;
        saveChatNotify.fromId=fromId;
        saveChatNotify.toId=toId;
        saveChatNotify.sessionId=sessionId;
        Map<String,Object> tempMap2=new HashMap<>();
        tempMap2.put("memberId",fromId);
        ChatFriend oldChatFriend= DBManager.getChatFriendDao().queryForFirst(tempMap2,"id",true);
        if (oldChatFriend!=null){
            saveChatNotify.nickName=oldChatFriend.name;
            saveChatNotify.avatar=oldChatFriend.avatarUrl;
        }
        DBManager.getChatNotifyDao().saveOrUpdate(saveChatNotify);
        return saveChatNotify;
    }
    /**
     * Records an incoming message. The unread count is the old count plus one, or 1 for a new
     * session. The caller supplies sessionId.
     */
    public synchronized ChatNotify saveOrUpdateNewMsg(String toId,String fromId,String nickName,String avatar,int msgType,long msgTime,String sessionId) {
        Map<String,Object> tempMap=new HashMap<>();
        tempMap.put("sessionId",sessionId);
        ChatNotify oldChatNotify= DBManager.getChatNotifyDao().queryForFirst(tempMap,"id",true);
        ChatNotify saveChatNotify=new ChatNotify();
        if (oldChatNotify!=null){
            saveChatNotify.id=oldChatNotify.id;
            saveChatNotify.noReadNum=oldChatNotify.noReadNum+1;
            // The old row is removed and saveOrUpdate then writes one back under the same id.
            DBManager.getChatNotifyDao().deleteById(oldChatNotify.id);
        } else {
            saveChatNotify.noReadNum=1;
        }
        saveChatNotify.msgType=msgType;
        saveChatNotify.msgTxt = ChatNotifyType.getTxtArr(msgType);
        saveChatNotify.msgTime=msgTime;
        saveChatNotify.isRead=false;
        saveChatNotify.fromId=fromId;
        saveChatNotify.nickName=nickName;
        saveChatNotify.avatar=avatar;
        saveChatNotify.sessionId=sessionId;
        saveChatNotify.toId=toId;
        DBManager.getChatNotifyDao().saveOrUpdate(saveChatNotify);
        return saveChatNotify;
    }
    /**
     * Marks the conversation read and clears its count. An unknown sessionId is ignored.
     */
    public synchronized void setNoReadNumToZero(String sessionId) {
        Map<String,Object> tempMap=new HashMap<>();
        tempMap.put("sessionId",sessionId);
        ChatNotify oldChatNotify= DBManager.getChatNotifyDao().queryForFirst(tempMap,"id",true);
        if (oldChatNotify==null) return;
        oldChatNotify.noReadNum=0;
        oldChatNotify.isRead=true;
        DBManager.getChatNotifyDao().saveOrUpdate(oldChatNotify);
    }
    /**
     * Counts rows, which means conversations, not single messages, with the given read flag.
     */
    public int getMsgNum(boolean isRead) {
        Map<String,Object> tempMap=new HashMap<>();
        tempMap.put("isRead",isRead);
        return (int) count(tempMap);
    }
    @Override
    public String setLogTag() {
        return TAG;
    }
}
