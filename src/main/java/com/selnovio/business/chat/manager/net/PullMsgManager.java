/*
 * Pulls one page of chat history for a conversation and turns each server record into a locally
 * stored ChatMsg. pullChatMsgByJava posts the page request and reverses the returned list into
 * oldest-first order. It hands each record to parsePullMsg, which queues a MsgRunnable on a single
 * background thread. Each runnable stores the message through SendMsgManager when the caller sent
 * it, or through ReceiveMsgManager otherwise. The page's records share one result list, which is
 * passed to the caller's onSuccess(List) only when its size equals the page's record count.
 */
package com.selnovio.business.chat.manager.net;

import android.text.TextUtils;

import com.app.http.api.API_JAVA;
import com.app.http.callback.JsonCallback;
import com.app.http.model.StructureResponse;
import com.app.library.utils.StringUtil;
import com.selnovio.business.chat.bean.PullMsgList;
import com.selnovio.business.chat.manager.BaseMsgManager;
import com.selnovio.business.chat.manager.BaseMsgTask;
import com.selnovio.business.chat.manager.friends.ChatFriendManager;
import com.selnovio.business.chat.manager.receive.ReceiveMsgManager;
import com.selnovio.business.chat.manager.receive.ReceiveMsgTask;
import com.selnovio.business.chat.manager.send.SendMsgManager;
import com.selnovio.business.chat.view.ChatMsgActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.netease.library.enums.IMEnum;
import com.galrator.library.model.chat.ChatMsg;
import com.galrator.library.model.friend.ChatFriend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class PullMsgManager {

    /**
     * Lazily created singleton; volatile lets the double-checked lock in getInstance publish a
     * fully built instance.
     */
    private static volatile PullMsgManager mInstance;
    /**
     * One worker thread, created by the private constructor, so queued messages are stored one at
     * a time in submission order.
     */
    private static ExecutorService mThreadSys;

    private PullMsgManager() {
        mThreadSys = Executors.newSingleThreadExecutor();
    }

    public static PullMsgManager getInstance() {
        if (mInstance == null) {
            synchronized (PullMsgManager.class) {
                if (mInstance == null) {
                    mInstance = new PullMsgManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * {@link CallBack#onSuccess(List)} 最后一个数据就是最新
     */
    public void pullChatMsgByJava(final ChatMsgActivity context, int fromType, final String fromId, final String toId,
                                  long createTime, int curPage, final int pageSize,
                                  final CallBack callBack) {

        // Request body sent as JSON; the server pages with curPage and pageSize.
        HashMap<String, Object> params = new HashMap<>();
        params.put("fromType", fromType);
        params.put("fromId", fromId);
        params.put("toId", toId);
        params.put("curPage", curPage);
        params.put("pageSize", pageSize);
        // A createTime of 0 means "start from now", so the current time in milliseconds is sent
        // instead.
        if (0 != createTime) {
            params.put("createTime", createTime);
        } else {
            params.put("createTime", new Date().getTime());
        }

        // Tagging the request with the activity lets OkGo calls that work by tag find it.
        OkGo.<StructureResponse<PullMsgList>>post(API_JAVA.FIND_CHAT_MSG).upJson(new JSONObject(params))
                .tag(context)
                .execute(new JsonCallback<StructureResponse<PullMsgList>>() {
                    @Override
                    public void onStart(Request<StructureResponse<PullMsgList>, ? extends Request> request) {
                        // Shows the activity's loading indicator; closeRequestMessage in onFinish
                        // hides it again.
                        context.showRequestMessage();
                    }

                    @Override
                    public void onError(Response<StructureResponse<PullMsgList>> response) {
                        // The error text from the response's exception is forwarded, and an empty
                        // message becomes "".
                        String errorMsg = response.getException().getMessage();
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = "";
                        }
                        if (callBack != null) {
                            callBack.onError(errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(Response<StructureResponse<PullMsgList>> response) {
                        // A missing or empty list is reported as onFinish alone, with no
                        // onSuccess.
                        if (response.body().models == null
                                || response.body().models.messageList == null
                                || response.body().models.messageList.isEmpty()) {
                            callBack.onFinish();
                        } else {

                            // Every record on this page is stored under the same session id, built
                            // from the caller's two ids.
                            String sessionId = BaseMsgManager.createSessionId(fromId, toId);
                            final List<ChatMsg> mChatMsgList = new ArrayList<>();

                            // The list is reversed in place so the newest record comes last; for
                            // example, server order c, b, a becomes a, b, c, and parsing follows
                            // that order.
                            Collections.reverse(response.body().models.messageList);//需要逆序遍历，最新的消息再在最下面
                            // Record ids are lowercased before storage, and each call carries the
                            // full page size so the shared list knows when it is complete.
                            for (PullMsgList.PushMsg chatMsg : response.body().models.messageList) {
                                parsePullMsg(mChatMsgList, sessionId, fromId,
                                        chatMsg.fromId.toLowerCase(), chatMsg.toId.toLowerCase(),
                                        TextUtils.isEmpty(chatMsg.fromName) ? "" : chatMsg.fromName,
                                        TextUtils.isEmpty(chatMsg.fromIcon) ? "" : chatMsg.fromIcon,
                                        TextUtils.isEmpty(chatMsg.content) ? chatMsg.mediaUrl : chatMsg.content,
                                        chatMsg.fromType, chatMsg.msgType,
                                        chatMsg.createTime, true, callBack,
                                        response.body().models.messageList.size());
                            }

                            // A page shorter than pageSize is taken as the last one; with pageSize
                            // 20 and 7 records, onFinish fires here. The parsing was queued on the
                            // worker thread, so this onFinish can arrive before onSuccess(List).
                            if (response.body().models.messageList.size() < pageSize) {
                                callBack.onFinish();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or error and closes the loading indicator opened in
                        // onStart.
                        context.closeRequestMessage();
                    }
                });
    }

    /**
     * Wraps one record in a MsgRunnable whose callback collects results into the page's shared
     * list. Empty strings stand in for missing names and icons.
     */
    private void parsePullMsg(final List<ChatMsg> mChatMsgList, final String sessionId, final String selfId,
                              final String fromId, final String toId,
                              final String fromName, final String fromAvatar,
                              final String msgTxt, final int fromType, final int msgType,
                              final long msgTime, final boolean isPull, final CallBack callBack,
                              final int size) {
        // The file path is passed as "" because pulled messages have no local file.
        mThreadSys.submit(new MsgRunnable(selfId, sessionId, toId, fromId, fromName, fromAvatar,
                msgTxt, fromType, msgType, msgTime, isPull, "", new CallBack() {
            @Override
            public void onSuccess(ChatMsg msg) {
                // Each stored message is added here before its onFinish is called, so the size
                // check below counts it.
                mChatMsgList.add(msg);
            }

            @Override
            public void onSuccess(List<ChatMsg> list) {
            }

            @Override
            public void onError(String error) {
                throw new IllegalStateException(error);
            }

            @Override
            public void onFinish() {
                // The list is delivered only when its size equals the page's record count. With 3
                // records, only the third onFinish passes; it queues a task for the session in
                // both the sent and the received direction, then calls onSuccess with the list.
                if (mChatMsgList.size() == size) {
                    ReceiveMsgTask.getInstance().addTask(sessionId, IMEnum.DirectionType.SENT.code);
                    ReceiveMsgTask.getInstance().addTask(sessionId, IMEnum.DirectionType.RECEIVE.code);
                    if (callBack != null) {
                        callBack.onSuccess(mChatMsgList);
                    }
                }
            }
        }));
    }

    /**
     * Stores a message the current user sent through SendMsgManager. It reports onSuccess before
     * onFinish, because the collector's size check depends on that order.
     */
    private void parsePullSendMsg(String sessionId, String fromId, String toId, String userName, String userAvatar,
                                  String msgTxt, int msgTypePg, int msgType, long msgTime, String filePath, boolean b,
                                  final CallBack callBack) {
        SendMsgManager.getInstance()
                .saveSendData(sessionId, fromId, toId, userName, userAvatar,
                        msgTxt, msgTypePg, msgType, msgTime, filePath, b,
                        new SendMsgManager.CallBack() {
                            @Override
                            public void onCallBack(ChatMsg chatMsg) {
                                if (callBack != null) {
                                    callBack.onSuccess(chatMsg);
                                    callBack.onFinish();
                                }
                            }

                            @Override
                            public void onError(String error) {
                                if (callBack != null) {
                                    callBack.onError(error);
                                }
                            }
                        });
    }

    /**
     * Counterpart of parsePullSendMsg for messages from the other party, stored through
     * ReceiveMsgManager.saveDataToMsgQueue with the same success-then-finish order.
     */
    private void parsePullReceiveMsg(String sessionId, String fromId, String toId, String fromName, String fromAvatar,
                                     String msgTxt, int msgTypePg, int msgType, long msgTime, boolean b,
                                     final CallBack callBack) {
        ReceiveMsgManager.getInstance()
                .saveDataToMsgQueue(sessionId, fromId, toId, fromName, fromAvatar,
                        msgTxt, msgTypePg, msgType, msgTime, b,
                        new ReceiveMsgManager.CallBack() {
                            @Override
                            public void onCallBack(ChatMsg chatMsg) {
                                if (callBack!= null) {
                                    callBack.onSuccess(chatMsg);
                                    callBack.onFinish();
                                }
                            }

                            @Override
                            public void onError(String error) {
                                if (callBack != null) {
                                    callBack.onError(error);
                                }
                            }
                        });
    }

    /**
     * One queued storage job for a single pulled record. tag holds the caller's own id and decides
     * whether the record is treated as sent or received.
     */
    private class MsgRunnable implements Runnable {

        public MsgRunnable(String selfId, String sessionId, String toId, String fromId, String fromName,
                           String fromAvatar, String msgTxt, int msgTypePg, int msgType, long msgTime,
                           boolean isPull, String filePath, CallBack callBack) {
            this.tag = selfId;
            this.sessionId = sessionId;
            this.toId = toId;
            this.fromId = fromId;
            this.fromName = fromName;
            this.fromAvatar = fromAvatar;
            this.msgTxt = msgTxt;
            this.fromType = msgTypePg;
            this.msgType = msgType;
            this.msgTime = msgTime;
            this.isPull = isPull;
            this.filePath = filePath;
            this.callBack = callBack;
        }

        String tag;
        String sessionId;
        String fromId;
        String toId;
        String fromName;
        String fromAvatar;
        String msgTxt;
        int fromType;
        int msgType;
        long msgTime;
        boolean isPull;
        String filePath;
        private CallBack callBack;

        @Override
        public void run() {
            // The record counts as sent by the current user only when its fromId equals the
            // caller's id exactly, since String.equals is case-sensitive.
            if (tag.equals(fromId)) {
                // Sent messages take their name and avatar from BaseMsgTask's static user fields,
                // not from the server record.
                parsePullSendMsg(sessionId, toId, fromId, BaseMsgTask.mUserName,
                        BaseMsgTask.mUserAvatar, msgTxt, fromType, msgType, msgTime, filePath, isPull,
                        new CallBack() {
                            @Override
                            public void onSuccess(List<ChatMsg> list) {
                                if (callBack != null){
                                    callBack.onSuccess(list);
                                }
                            }

                            @Override
                            public void onSuccess(ChatMsg msg) {
                                if (callBack != null){
                                    callBack.onSuccess(msg);
                                }
                            }

                            @Override
                            public void onError(String error) {
                                throw new IllegalStateException(error);
                            }

                            @Override
                            public void onFinish() {
                                if (callBack != null){
                                    callBack.onFinish();
                                }
                            }
                        });
            } else {
                // For received messages, a local friend row overrides the server's sender name and
                // avatar. The name is used when non-empty, otherwise nickName, and avatarUrl
                // replaces the avatar even if it is empty.
                ChatFriend chatFriend = ChatFriendManager.getFriendInfo(fromId);
                String fromName2 = fromName;
                String fromAvatar2 = fromAvatar;
                if (chatFriend != null) {
                    fromName2 = StringUtil.isEmpty(chatFriend.name) ? chatFriend.nickName : chatFriend.name;
                    fromAvatar2 = chatFriend.avatarUrl;
                }

                // Results are forwarded to the collector callback from parsePullMsg, keeping
                // success before finish.
                parsePullReceiveMsg(sessionId, toId, fromId, fromName2, fromAvatar2,
                        msgTxt, fromType, msgType, msgTime, isPull, new CallBack() {
                            @Override
                            public void onSuccess(List<ChatMsg> list) {
                                if (callBack != null){
                                    callBack.onSuccess(list);
                                }
                            }

                            @Override
                            public void onSuccess(ChatMsg msg) {
                                if (callBack != null){
                                    callBack.onSuccess(msg);
                                }
                            }

                            @Override
                            public void onError(String error) {
                                throw new IllegalStateException(error);
                            }

                            @Override
                            public void onFinish() {
                                if (callBack != null){
                                    callBack.onFinish();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Caller callback; onSuccess(ChatMsg) reports one stored message, and onSuccess(List) reports
     * a finished page whose last element is the newest.
     */
    public interface CallBack {
        void onSuccess(ChatMsg msg);

        void onSuccess(List<ChatMsg> list);

        void onError(String error);

        void onFinish();
    }
}
