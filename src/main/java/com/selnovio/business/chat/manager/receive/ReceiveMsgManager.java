/*
 * Receives raw messages fanned out by ReceiveMsgProxy, turns them into ChatMsg rows on the system
 * thread pool, and then raises notifications. A message whose sender is the logged-in user came
 * from that user's other client. It is stored through SendMsgManager as a sent message. Any other
 * message is stored as received: the peer name is looked up first, a sort number is chosen, the
 * row is saved, and then the notify table, the system notification, the chat-list event and a
 * throttled ringtone follow in that order. saveDataToMsgQueue lets other code queue messages
 * through the same path.
 */
package com.selnovio.business.chat.manager.receive;

import android.text.TextUtils;

import com.ChatLogger;
import com.app.library.eventbus.EventBusContent;
import com.app.library.utils.ActUtil;
import com.app.library.utils.AppUtil;
import com.app.library.utils.SoundPlayerUtil;
import com.selnovio.business.chat.manager.BaseMsgManager;
import com.selnovio.business.chat.manager.BaseMsgTask;
import com.selnovio.business.chat.manager.MsgManagerThreadPool;
import com.selnovio.business.chat.manager.friends.ChatFriendManager;
import com.selnovio.business.chat.manager.send.SendMsgManager;
import com.selnovio.business.chat.notify.ChatEvent;
import com.selnovio.business.chat.notify.ChatNotifyEmitter;
import com.netease.library.callback.ReceiveMessageCallBack;
import com.netease.library.enums.IMEnum;
import com.netease.library.model.bean.DefaultAttachment;
import com.galrator.library.DBManager;
import com.galrator.library.model.chat.ChatMsg;
import com.galrator.library.model.notify.ChatNotify;

import java.util.UUID;
import java.util.concurrent.ExecutorService;

/**
 * -接收消息管理
 * -目前仅做：接收的消息写入本地数据库
 * <p>
 */
public class ReceiveMsgManager {
    private static final String TAG = "ReceiveMsgManager";

    // 单例模式
    private volatile static ReceiveMsgManager mInstance;

    /**
     * Double-checked locking on the volatile field; creating the instance registers its receive
     * callback with ReceiveMsgProxy as a side effect.
     */
    public static ReceiveMsgManager getInstance() {
        if (mInstance == null) {
            synchronized (ReceiveMsgManager.class) {
                if (mInstance == null) {
                    mInstance = new ReceiveMsgManager();
                }
            }
        }
        return mInstance;
    }

    // 系统池线程
    private static ExecutorService mThreadSys;

    private ReceiveMsgManager() {
        // The pool is fetched before registering the callback, because every received message is
        // submitted to it.
        mThreadSys = MsgManagerThreadPool.getInstance().getThreadSys();
        ReceiveMsgProxy.getInstance().observeReceiveMessage(new ReceiveMessageCallBack() {
            @Override
            public void observeReceiveMessage(Object obj, String userId) {
                parseReceiveChatMsg(obj, userId);
            }
        });
    }

    public void releaseResources() {
        // Only the static reference is dropped; the callback already registered with
        // ReceiveMsgProxy stays in place until the proxy clears its own list.
        mInstance = null;
    }


    /**
     * 接收消息，并解析存入到数据
     *
     * @param obj
     * @param userId
     */
    private void parseReceiveChatMsg(final Object obj, String userId) {
        // Only DefaultAttachment payloads are handled; any other object passed by the proxy is
        // ignored.
        if (obj instanceof DefaultAttachment) {
            DefaultAttachment it = (DefaultAttachment) obj;
            // A sender equal to the logged-in user means the message was sent from this account
            // elsewhere, so it is saved as an outgoing message to userId.
            if (it.fromUserId.equals(BaseMsgTask.mUserId)) {
                // PC消息
                String uuid = userId;
                // An id without dashes is reshaped into the 8-4-4-4-12 UUID layout, e.g.
                // "0123456789abcdef0123456789abcdef" becomes
                // "01234567-89ab-cdef-0123-456789abcdef". This requires at least 20 characters, or
                // substring throws.
                if (userId.indexOf("-") == -1) {
                    uuid = userId.substring(0, 8) + "-" + userId.substring(8, 12) + "-" + userId.substring(12, 16) + "-" + userId.substring(16, 20) + "-" + userId.substring(20);
                }
                // 保存到数据库
                mThreadSys.submit(new WebMsgRunnable(it.fromType, uuid, it.msgType, it.content, it.mediaUrl, it.timestamp));
            } else {
                // App消息
                ChatMsg msg = new ChatMsg();
                msg.toId = it.toUserId;
                msg.fromId = it.fromUserId;
                // An empty nickname makes MsgRunnable look up the sender's name and avatar before
                // saving.
                msg.nickName = "";
                msg.avatar = "";
                msg.msgTxt = it.content;
                msg.fromType = it.fromType;
                msg.msgType = it.msgType;
                msg.msgTime = it.timestamp;
                // The session key is the plain concatenation of receiver and sender ids, with no
                // separator.
                msg.sessionId = msg.toId + msg.fromId;
                // Media messages without text keep their URL in msgTxt, which saveDataToDB later
                // copies to filePath for images.
                if (TextUtils.isEmpty(msg.msgTxt) && !TextUtils.isEmpty(it.mediaUrl)) {
                    msg.msgTxt = it.mediaUrl;
                }
                // 保存到数据库
                mThreadSys.submit(new MsgRunnable(msg.sessionId, msg.toId, msg.fromId, msg.nickName, msg.avatar, msg.msgTxt, msg.fromType, msg.msgType, msg.msgTime, false, new CallBack() {
                    @Override
                    public void onCallBack(ChatMsg chatMsg) {
                        // Runs on the pool thread after the row is saved; the notify record
                        // returned here is what the system notification is built from.
                        ChatNotify notify = DBManager.getChatNotifyDao().saveOrUpdateNewMsg(chatMsg.toId, chatMsg.fromId, chatMsg.nickName, chatMsg.avatar, chatMsg.msgType, chatMsg.msgTime, chatMsg.sessionId);
                        notifyNewMsg(notify, chatMsg);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        ChatLogger.e(errorMsg);
                    }
                }));
            }
        }
    }

    /**
     * 通知有新消息
     *
     * @param notify
     * @param chatMsg
     */
    private static void notifyNewMsg(ChatNotify notify, ChatMsg chatMsg) {
        // 弹出系统通知栏
        MsgNotifyManager.getInstance().sendNotification(notify);
        // 通知聊天列表新消息
        ChatNotifyEmitter.receiveNewMsgNotify(new EventBusContent<>(ChatEvent.RECEIVE_NEW_MSG, chatMsg));
        // The ringtone comes last so notification and list update are not delayed by it; playSound
        // throttles and suppresses it itself.
        playSound();
    }

    /**
     * Time of the last allowed ringtone in epoch milliseconds. Starting at 0 makes the first diff
     * huge, so the first message always plays.
     */
    private static long mLastPlayTime;

    /**
     * 间隔时间内不重复播放消息铃声
     *
     * @param interval
     * @return
     */
    private static boolean isPlaySound(long interval) {
        long now = System.currentTimeMillis();
        long diff = now - mLastPlayTime;
        // A true result means too soon, skip. With the last play at 1000 and now 2500, diff 1500 <
        // 2000 skips without moving the mark; at 3100, diff 2100 allows play and stores 3100. A
        // zero or negative diff after a clock change is treated as allowed.
        if (0 < diff && diff < interval) {
            return true;
        }
        mLastPlayTime = now;
        return false;
    }

    /**
     * 消息铃声
     */
    private static void playSound() {
        if (isPlaySound(2 * 1000)) {
            return;
        }
        // The mark was already updated above, so a foreground message also starts a new 2 s quiet
        // window even though no sound plays.
        boolean frontDesk = AppUtil.isFrontDesk(ActUtil.getInstance().getApplication());
        if (!frontDesk) {
            SoundPlayerUtil.getInstance().play();
        }
    }

    public interface CallBack {
        void onCallBack(ChatMsg chatMsg);

        void onError(String errorMsg);
    }

    /**
     * 发送到消息队列，存入到本地数据库
     * <p>
     * 位置、事件消息不支持，直接回调错误
     */
    public void saveDataToMsgQueue(String sessionId, String toId, String fromId, String fromName, String fromAvatar, String msg, int fromType, int msgType, long msgTime, boolean fromDB, CallBack callBack) {
        // Location and event messages are rejected before reaching the pool. A null callback is
        // accepted and just means no result is reported.
        if (IMEnum.MsgType.LOCATION.code != msgType && IMEnum.MsgType.EVENT.code != msgType) {
            mThreadSys.submit(new MsgRunnable(sessionId, toId, fromId, fromName, fromAvatar, msg, fromType, msgType, msgTime, fromDB, callBack));
        } else {
            if (null != callBack) {
                callBack.onError("暂不支持位置、事件的消息类型");
            }
        }
    }

    private class MsgRunnable implements Runnable {
        /**
         * The id is generated when the runnable is built, so each queued message gets its own uuid
         * even if the lookup callback fires later.
         */
        String uuid = UUID.randomUUID().toString();
        String sessionId;
        String toId;
        String fromId;
        String fromName;
        String fromAvatar;
        String msg;
        int fromType;
        int msgType;
        long msgTime;
        boolean isPull;
        CallBack callBack;

        public MsgRunnable(String sessionId, String toId, String fromId, String fromName, String fromAvatar, String msg, int fromType, int msgType, long msgTime, boolean fromDB, CallBack callBack) {
            this.sessionId = sessionId;
            this.toId = toId;
            this.fromId = fromId;
            this.fromName = fromName;
            this.fromAvatar = fromAvatar;
            this.msg = msg;
            this.fromType = fromType;
            this.msgType = msgType;
            this.msgTime = msgTime;
            this.isPull = fromDB;
            this.callBack = callBack;
        }

        @Override
        public void run() {
            // 获取对方用户信息
            if (TextUtils.isEmpty(fromName)) {
                ChatFriendManager chatFriendManager = new ChatFriendManager();
                chatFriendManager.getData(fromId, new ChatFriendManager.CallBack() {
                    @Override
                    public void onSuccess(String fromNickName, String fromAvatar) {
                        // The looked-up name and avatar replace the empty ones given by the
                        // caller.
                        saveDataToDB(uuid, sessionId, toId, fromId, fromNickName, fromAvatar, msg, fromType, msgType, msgTime, isPull, callBack);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        ChatLogger.d(TAG, errorMsg);
                        // System notices (ChatDao stores them) are not saved as chat messages.
                        if (msgType != IMEnum.MsgType.SYS_NOTIFY_TEXT.code && msgType != IMEnum.MsgType.SYS_NOTIFY_JSON.code) {
                            // On lookup failure, non-notice messages are still saved with the
                            // original empty name and avatar.
                            saveDataToDB(uuid, sessionId, toId, fromId, fromName, fromAvatar, msg, fromType, msgType, msgTime, isPull, callBack);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            } else {
                saveDataToDB(uuid, sessionId, toId, fromId, fromName, fromAvatar, msg, fromType, msgType, msgTime, isPull, callBack);
            }
        }
    }

    /**
     * 从DB拉取到的消息都为已读消息
     * <p>
     * 存入到本地数据库
     *
     * @param uuid
     * @param sessionId
     * @param toId
     * @param fromId
     * @param fromName
     * @param fromAvatar
     * @param msgTxt
     * @param fromType
     * @param msgType
     * @param msgTime
     * @param isPull
     * @param callBack
     */
    private void saveDataToDB(String uuid, String sessionId, String toId, String fromId, String fromName, String fromAvatar, String msgTxt, int fromType, int msgType, long msgTime, boolean isPull, final CallBack callBack) {
        try {
            // 组织数据
            ChatMsg chatMsg = new ChatMsg();
            chatMsg.toId = toId;
            // Defaults suit plain received messages; media branches below override status and file
            // fields. A msgType matching no branch leaves rowType at the ChatMsg default.
            chatMsg.chatType = IMEnum.ChatType.CHAT.code;
            chatMsg.msgStatus = IMEnum.MsgStatus.SUCCESS.code;
            chatMsg.msgTxt = msgTxt;
            chatMsg.fromType = fromType;
            chatMsg.msgType = msgType;
            chatMsg.msgRes = "";
            chatMsg.msgTime = msgTime;
            // Messages pulled from history are stored as read, and live ones as unread.
            chatMsg.isRead = isPull;
            chatMsg.isMediaType = false;
            if (IMEnum.MsgType.TEXT.code == msgType) {
                // 文本消息
                chatMsg.rowType = IMEnum.RowType.RECEIVE_TEXT.code;
            } else if (IMEnum.MsgType.IMAGE.code == msgType) {
                // 图片消息
                chatMsg.rowType = IMEnum.RowType.RECEIVE_IMAGE.code;
                chatMsg.filePath = chatMsg.msgTxt;
                // Images count as received at once and their file is marked nearly complete. Voice
                // and video are left as HAND with NO_DOWNLOAD until their file is fetched.
                chatMsg.msgStatus = IMEnum.MsgStatus.SUCCESS.code;
                chatMsg.fileStatus = IMEnum.FileStatus.NEARLY_COMPLETE.code;
                chatMsg.isMediaType = true;
            } else if (IMEnum.MsgType.VOICE.code == msgType) {
                // 语音消息
                chatMsg.rowType = IMEnum.RowType.RECEIVE_VOICE.code;
                chatMsg.msgStatus = IMEnum.MsgStatus.HAND.code;
                chatMsg.fileStatus = IMEnum.FileStatus.NO_DOWNLOAD.code;
                chatMsg.isMediaType = true;
            } else if (IMEnum.MsgType.VIDEO.code == msgType) {
                // 视频消息
                chatMsg.rowType = IMEnum.RowType.RECEIVE_VIDEO.code;
                chatMsg.msgStatus = IMEnum.MsgStatus.HAND.code;
                chatMsg.fileStatus = IMEnum.FileStatus.NO_DOWNLOAD.code;
                chatMsg.isMediaType = true;
            } else if (IMEnum.MsgType.SHORT_VIDEO.code == msgType) {
                // 小视频消息
                chatMsg.rowType = IMEnum.RowType.RECEIVE_SHORT_VIDEO.code;
                chatMsg.msgStatus = IMEnum.MsgStatus.HAND.code;
                chatMsg.fileStatus = IMEnum.FileStatus.NO_DOWNLOAD.code;
                chatMsg.isMediaType = true;
            } else if (IMEnum.MsgType.LINK.code == msgType) {
                // 连接消息
                chatMsg.rowType = IMEnum.RowType.RECEIVE_LINK.code;
            } else if (IMEnum.MsgType.LOCATION.code == msgType) {
                // 地址位置消息
                chatMsg.rowType = IMEnum.RowType.RECEIVE_LOCATION.code;
            } else if (IMEnum.MsgType.EVENT.code == msgType) {
                // 事件消息
                chatMsg.rowType = IMEnum.RowType.RECEIVE_EVENT.code;
            } else if (IMEnum.MsgType.SYS_NOTIFY_NEWS.code == msgType) {
                // 系统消息：新闻文章（接收端）
                chatMsg.rowType = IMEnum.RowType.RECEIVE_NEWS.code;
            } else if (IMEnum.MsgType.SYS_NOTIFY_TEXT.code == msgType) {
                // 系统消息：纯文本（接收端）
                chatMsg.rowType = IMEnum.RowType.RECEIVE_TEXT.code;
            } else if (IMEnum.MsgType.NOTIFICATION.code == msgType) {
                // 系统通知消息
                chatMsg.rowType = IMEnum.RowType.NOTIFICATION.code;
            } else if (IMEnum.MsgType.PUSH_MEDICINE.code == msgType) {
                // 药品推送消息 (接收端)
                chatMsg.rowType = IMEnum.RowType.RECEIVE_MEDICINE.code;
            }
            chatMsg.uuid = uuid;
            chatMsg.fromId = fromId;
            chatMsg.nickName = fromName;
            chatMsg.avatar = fromAvatar;
            chatMsg.sessionId = sessionId;
            chatMsg.direction = IMEnum.DirectionType.RECEIVE.code;
            // History messages go before the oldest row (minimum sort − 1) and live messages after
            // the newest (maximum + 1). For sorts 5..9, a pull gets 4 and a live message gets 10.
            if (isPull) {
                chatMsg.sort = BaseMsgManager.getMinSortNum(sessionId) - 1;
            } else {
                chatMsg.sort = BaseMsgManager.getMaxSortNum(sessionId) + 1;
            }
            // 存入DB
            DBManager.getChatMsgDao().save(chatMsg);
            // The callback runs on the pool thread only after a successful save, so listeners can
            // rely on the row existing.
            if (null != callBack) {
                callBack.onCallBack(chatMsg);
            }
        } catch (Exception ex) {
            // Any exception while building or saving is reported through onError with its message,
            // which may be null; nothing is rethrown to the pool.
            if (null != callBack) {
                callBack.onError(ex.getMessage());
            }
        }
    }


    /**
     * 保存当前用户自己发出的消息
     */
    private class WebMsgRunnable implements Runnable {
        private int fromType;
        private String toId;
        private int msgType;
        private String msg;
        private String filePath;
        private Long timestamp;

        public WebMsgRunnable(int fromType, String toId, int msgType, String msg, String filePath, Long timestamp) {
            this.fromType = fromType;
            this.toId = toId;
            this.msgType = msgType;
            this.msg = msg;
            this.filePath = filePath;
            this.timestamp = timestamp;
        }

        @Override
        public void run() {
            saveSendData(fromType, toId, msgType, msg, filePath, timestamp);
        }

        private void sendMsgNotify(final ChatMsg chatMsg) {
            ChatFriendManager chatFriendManager = new ChatFriendManager();
            // The peer's name and avatar are looked up before the notify table is updated; if the
            // lookup fails, neither the table nor the event is touched.
            chatFriendManager.getData(chatMsg.toId, new ChatFriendManager.CallBack() {
                @Override
                public void onSuccess(String nickName, String avatar) {
                    DBManager.getChatNotifyDao().saveOrUpdateSendMsg(chatMsg.toId, chatMsg.fromId, nickName, avatar, chatMsg.msgType, chatMsg.msgTime);
                    // 发送消息通知
                    ChatNotifyEmitter.sendNewMsgNotify(new EventBusContent<>(ChatEvent.SEND_NEW_MSG, chatMsg));
                }

                @Override
                public void onError(String errorMsg) {
                }

                @Override
                public void onFinish() {
                }
            });
        }

        /**
         * 保存发送的消息
         *
         * @param fromType
         * @param toId
         * @param msgType
         * @param msg
         * @param filePath
         * @param timestamp
         */
        private void saveSendData(final int fromType, final String toId, final int msgType, final String msg,
                                  final String filePath, final Long timestamp) {
            // The session id comes from BaseMsgManager rather than the toId + fromId concatenation
            // used for received messages.
            final String sessionId = BaseMsgManager.createSessionId(toId);
            // The current user's id, name and avatar from BaseMsgTask fill the sender fields, and
            // false marks this as a live message.
            SendMsgManager.getInstance().saveSendData(sessionId, toId, BaseMsgTask.mUserId, BaseMsgTask.mUserName, BaseMsgTask.mUserAvatar,
                    msg, fromType, msgType, timestamp, filePath, false, new SendMsgManager.CallBack() {
                        @Override
                        public void onCallBack(ChatMsg chatMsg) {
                            if (null != chatMsg) {
                                // Images are re-saved as not downloaded and their session is
                                // queued on ReceiveMsgTask with the SENT direction, so the file
                                // can be fetched.
                                if (IMEnum.MsgType.IMAGE.code == chatMsg.msgType) {
                                    // 图片消息，标记为未下载并加入任务队列
                                    chatMsg.fileStatus = IMEnum.FileStatus.NO_DOWNLOAD.code;
                                    DBManager.getChatMsgDao().saveOrUpdate(chatMsg);
                                    ReceiveMsgTask.getInstance().addTask(chatMsg.sessionId, IMEnum.DirectionType.SENT.getCode());
                                } else {
                                    // Other types have no file to fetch, so they are marked
                                    // successful right away.
                                    chatMsg.msgStatus = IMEnum.MsgStatus.SUCCESS.code;
                                    DBManager.getChatMsgDao().saveOrUpdate(chatMsg);
                                }
                                // 发送消息通知
                                sendMsgNotify(chatMsg);
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {
                            ChatLogger.e(errorMsg);
                        }
                    });
        }
    }
}
