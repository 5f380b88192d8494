/*
 * Singleton IManager that drives one NIMClient at a time. init creates the client with a
 * ClientObserver bound to it and registers the custom attachment parser; login, loginOut,
 * disConnection and sendMsg each read mClient once and report through the callbacks stored by the
 * observe methods. ClientObserver turns status, other-client, message-status, incoming-message and
 * exception reports into this library's enums and callbacks, dropping those from a client that a
 * later init replaced. NotifyClickWatcher records how many messages the notice that opened an
 * activity carried, and the next login hands that count on once. Login tokens persist between
 * logins through the LoginInfo kept in AccountSP.
 */
package com.netease.library.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.ChatLogger;
import com.netease.library.IHelper;
import com.netease.library.cache.AccountSP;
import com.netease.library.callback.DataStatusCallBack;
import com.netease.library.callback.LoginStatusCallBack;
import com.netease.library.callback.NotifyClickCallBack;
import com.netease.library.callback.OnLineStatusCallBack;
import com.netease.library.callback.OtherClientsCallBack;
import com.netease.library.callback.ReceiveMessageCallBack;
import com.netease.library.callback.SendMessageCallBack;
import com.netease.library.callback.ThrowableCallBack;
import com.netease.library.callback.TokenCallBack;
import com.netease.library.enums.BuildType;
import com.netease.library.enums.IMEnum;
import com.netease.library.model.BaseAttachment;
import com.netease.library.model.CustomAttachParser;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimIntent;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 *      网易云信实现  单例
 *
 * Wraps one NIMClient: login with the cached or requested token, custom-message sending, and the
 * client's reports turned into this library's callbacks and enums. The client calls back on the
 * main thread. Each observe method keeps one callback and replaces the previous one.
 */
public class NetEaseManager implements IManager {

    private static final String TAG = "NetEaseManager";

    /**
     * volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile NetEaseManager mInstance;

    /**
     * Written before mClient in init, so a thread that sees a non-null mClient through that
     * volatile field also sees this value; every use here comes after such a check.
     */
    private Application mApplication;
    /** null until init. */
    private volatile NIMClient mClient;

    /**
     * Each callback field is read once into a local before its null check, so a concurrent observe
     * call cannot swap it between the check and the call.
     */
    private volatile LoginStatusCallBack mLoginStatusCallBack;
    private volatile OnLineStatusCallBack mOnLineStatusCallBack;
    private volatile DataStatusCallBack mDataStatusCallBack;
    private volatile NotifyClickCallBack mNotifyClickCallBack;
    private volatile OtherClientsCallBack mOtherClientsCallBack;
    private volatile ThrowableCallBack mThrowableCallBack;
    private volatile SendMessageCallBack mSendMessageCallBack;
    private volatile ReceiveMessageCallBack mReceiveMessageCallBack;
    /** Messages of the status-bar notice the app was opened from, reported at the next login. */
    private volatile int mNotifyClickCount;

    private NetEaseManager() {
    }

    /**
     * Only the first caller that finds the instance missing inside the lock creates it.
     */
    public static IManager getInstance() {
        if (mInstance == null) {
            synchronized (NetEaseManager.class) {
                if (mInstance == null) {
                    mInstance = new NetEaseManager();
                }
            }
        }
        return mInstance;
    }

    //  -------------------------------------- Initialization API  -----------------------------------------//

    /**
     * 初始化云信客户端，注册自定义消息解析器。再次调用时旧客户端先下线。
     */
    @Override
    public synchronized void init(Application application, BuildType buildType) {
        // The previous client goes offline; once mClient is replaced below, its observer's reports
        // count as stale.
        if (mClient != null) {
            mClient.logout();
        }
        // The watcher is registered only for a new Application, so calling init again with the
        // same one does not add a second watcher; the first call always registers, since
        // mApplication starts null.
        if (mApplication != application) {
            application.registerActivityLifecycleCallbacks(new NotifyClickWatcher());
        }
        mApplication = application;
        // The observer has to exist before the client that is built with it, so its owner link is
        // set just after; isStale compares that link with mClient.
        ClientObserver observer = new ClientObserver();
        NIMClient client = new NIMClient(observer);
        observer.mOwner = client;
        client.registerCustomAttachmentParser(new CustomAttachParser());
        // Published last, after the parser is registered.
        mClient = client;
        ChatLogger.d(TAG, "init: " + buildType);
    }

    //  -------------------------------------- Server Connect API  -----------------------------------------//

    /**
     * 登录：先取 token，再登录云信；成功后缓存 LoginInfo
     */
    @Override
    public IHelper login(final String accId) {
        // Captured once, so a later init does not change which client this login uses.
        final NIMClient client = mClient;
        if (client == null) {
            // LoginStatusCallBack is passed where a ThrowableCallBack is expected, so by the Java
            // type rules it is one and receives this error.
            onThrowable(mLoginStatusCallBack, new IllegalStateException("IM 未初始化，请先调用 init"));
            return this;
        }
        // Covers both null and "" accounts.
        if (TextUtils.isEmpty(accId)) {
            onLoginFailed("登录账号为空");
            return this;
        }
        // Before the messages that the tapped notice showed arrive with this login.
        int count = mNotifyClickCount;
        // The count is cleared before it is reported, so one tapped notice is reported once; with
        // no callback set it waits for a later login.
        NotifyClickCallBack notifyClick = mNotifyClickCallBack;
        if (count > 0 && notifyClick != null) {
            mNotifyClickCount = 0;
            notifyClick.onCount(count);
        }
        // As written, requestToken answers synchronously through onSuccess before returning.
        requestToken(accId, new TokenCallBack() {
            @Override
            public void onSuccess(Object token) {
                // The token passed here is always a String, either the cached token or the
                // account.
                client.login(new LoginInfo(accId, (String) token), new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        // Cached so the next login of the same account reuses this token.
                        AccountSP.getInstance(mApplication).setLoginInfo(loginInfo);
                        LoginStatusCallBack callBack = mLoginStatusCallBack;
                        if (callBack != null) {
                            callBack.onSuccess(loginInfo);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        // Clearing the cache makes requestToken fall back to the account as token
                        // next time.
                        if (code == NIMClient.CODE_PWD_ERROR) {
                            // The cached token is refused: the next login asks for a new one.
                            AccountSP.getInstance(mApplication).cleanLoginInfo();
                            onLoginFailed(IMEnum.OnLineStatus.PWD_ERROR.getStr());
                        } else {
                            // For example code 408 reports "登录失败，错误码：408".
                            onLoginFailed("登录失败，错误码：" + code);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        onThrowable(mLoginStatusCallBack, exception);
                    }
                });
            }

            @Override
            public void onFailed(String errorMsg) {
                onLoginFailed(errorMsg);
            }
        });
        return this;
    }

    /**
     * 登出，并清除缓存的 LoginInfo
     */
    @Override
    public IHelper loginOut() {
        // Unlike disConnection, this drops the cached LoginInfo, so the next login of this account
        // starts from the account as token.
        NIMClient client = mClient;
        if (client != null) {
            client.logout();
            AccountSP.getInstance(mApplication).cleanLoginInfo();
        }
        return this;
    }

    /**
     * 断开连接，保留缓存的 LoginInfo，下次登录沿用其 token
     */
    @Override
    public IHelper disConnection() {
        NIMClient client = mClient;
        if (client != null) {
            client.logout();
        }
        return this;
    }

    //  -------------------------------------- Operation API  -----------------------------------------//

    /**
     * 发送自定义消息，接收方为附件的 toUserId。发送状态由 observeSendMessage 回调。
     * The attachment is packed anew on every send, so a resend is a new message for the server;
     * isReSend only marks it in the log.
     */
    @Override
    public IHelper sendMsg(Object content, boolean isReSend) {
        NIMClient client = mClient;
        if (client == null) {
            // Before init the error goes to the general throwable callback, not the login one.
            onThrowable(mThrowableCallBack, new IllegalStateException("IM 未初始化，请先调用 init"));
            return this;
        }
        // Any content that is not a MsgAttachment, null included, is refused here.
        if (!(content instanceof MsgAttachment)) {
            onThrowable(mThrowableCallBack, new IllegalArgumentException("不支持的消息内容：" + content));
            return this;
        }
        // A MsgAttachment that is not a BaseAttachment has no recipient here and is created with a
        // null session id.
        String sessionId = content instanceof BaseAttachment ? ((BaseAttachment) content).toUserId : null;
        IMMessage message = client.createCustomMessage(sessionId, (MsgAttachment) content);
        ChatLogger.d(TAG, (isReSend ? "重发消息：" : "发送消息：") + message.getUuid());
        // The outcome arrives later through ClientObserver.onMessageStatus and observeSendMessage.
        client.sendMessage(message);
        return this;
    }

    //  -------------------------------------- Callback API  -----------------------------------------//

    @Override
    public IHelper observeLoginStatus(LoginStatusCallBack loginStatusCallBack) {
        // Passing null to any observe method turns that kind of report off, since every report
        // path checks for null.
        mLoginStatusCallBack = loginStatusCallBack;
        return this;
    }

    @Override
    public IHelper observeOnLineStatus(OnLineStatusCallBack onLineStatusCallBack) {
        mOnLineStatusCallBack = onLineStatusCallBack;
        return this;
    }

    @Override
    public IHelper observeDataStatus(DataStatusCallBack dataStatusCallBack) {
        mDataStatusCallBack = dataStatusCallBack;
        return this;
    }

    /**
     * Hears how many messages the tapped status-bar notice showed, when the client next logs in.
     */
    @Override
    public IHelper observeNotifyClick(NotifyClickCallBack notifyClickCallBack) {
        // A stored count is delivered at the next login call, and only when this callback is then
        // set.
        mNotifyClickCallBack = notifyClickCallBack;
        return this;
    }

    @Override
    public IHelper observeOtherClients(OtherClientsCallBack otherClientsCallBack) {
        mOtherClientsCallBack = otherClientsCallBack;
        return this;
    }

    @Override
    public IHelper observeThrowable(ThrowableCallBack throwableCallBack) {
        mThrowableCallBack = throwableCallBack;
        return this;
    }

    @Override
    public IHelper observeSendMessage(SendMessageCallBack sendMessageCallBack) {
        mSendMessageCallBack = sendMessageCallBack;
        return this;
    }

    @Override
    public IHelper observeReceiveMessage(ReceiveMessageCallBack receiveMessageCallBack) {
        mReceiveMessageCallBack = receiveMessageCallBack;
        return this;
    }

    //  -------------------------------------- Internal  -----------------------------------------//

    /**
     * 获取登录 token：同一账号沿用缓存的 token。
     * The IM server has no token service here (the stand-in checks the account), so a first login
     * uses the account itself as its token.
     */
    private void requestToken(String accId, TokenCallBack callBack) {
        // Example: with "a1"/"t9" cached, login("a1") uses token "t9", while login("b2") falls to
        // the branch below and uses "b2".
        LoginInfo cached = AccountSP.getInstance(mApplication).getLoginInfo();
        if (cached != null && accId.equals(cached.getAccount())) {
            callBack.onSuccess(cached.getToken());
        } else {
            callBack.onSuccess(accId);
        }
    }

    private void onLoginFailed(String msg) {
        LoginStatusCallBack callBack = mLoginStatusCallBack;
        if (callBack != null) {
            callBack.onFailed(msg);
        }
    }

    /** mLoginStatusCallBack for a login's exceptions, else mThrowableCallBack. */
    private static void onThrowable(ThrowableCallBack callBack, Throwable throwable) {
        // With no callback the throwable is dropped.
        if (callBack != null) {
            callBack.onException(throwable);
        }
    }

    private static IMEnum.MsgStatus toMsgStatus(IMMessage message) {
        // Any status other than success or fail, such as one still in progress, maps to HAND.
        switch (message.getStatus()) {
            case success:
                return IMEnum.MsgStatus.SUCCESS;
            case fail:
                return IMEnum.MsgStatus.FAIL;
            default:
                return IMEnum.MsgStatus.HAND;
        }
    }

    /**
     * A tap on the SDK's status-bar notice opens an activity that carries the messages it showed.
     */
    private class NotifyClickWatcher implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Read only on a fresh creation, so an activity recreated with saved state does not
            // count the same notice again.
            Object shown = savedInstanceState == null
                    ? activity.getIntent().getSerializableExtra(NimIntent.EXTRA_NOTIFY_CONTENT) : null;
            // Non-list extras are ignored; each qualifying activity overwrites the count rather
            // than adding to it.
            if (shown instanceof ArrayList) {
                mNotifyClickCount = ((ArrayList<?>) shown).size();
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * Turns one client's reports into the callbacks. Reports of a client replaced by a later init
     * are dropped.
     */
    private class ClientObserver implements NIMClient.Observer {

        private NIMClient mOwner;

        /**
         * True for a client that a later init replaced, and also while mClient points elsewhere.
         */
        private boolean isStale() {
            return mOwner != mClient;
        }

        @Override
        public void onStatusChanged(StatusCode status) {
            if (isStale()) {
                return;
            }
            OnLineStatusCallBack onLine = mOnLineStatusCallBack;
            // Mapped by constant name, so each StatusCode reported here needs a same-named
            // OnLineStatus constant; Enum.valueOf throws otherwise.
            if (onLine != null) {
                // The stand-in's codes carry the same names as IMEnum.OnLineStatus.
                onLine.observeOnLineStatus(IMEnum.OnLineStatus.valueOf(status.name()));
            }
            DataStatusCallBack data = mDataStatusCallBack;
            if (data != null) {
                // Only SYNCING and LOGINED produce a data status; every other status sends none.
                if (status == StatusCode.SYNCING) {
                    data.observeDataStatus(IMEnum.DataStatus.BEGIN_SYNC);
                } else if (status == StatusCode.LOGINED) {
                    data.observeDataStatus(IMEnum.DataStatus.SYNC_COMPLETED);
                }
            }
        }

        @Override
        public void onOtherClients(List<OnlineClient> clients) {
            OtherClientsCallBack callBack = mOtherClientsCallBack;
            // An empty or null list is not reported.
            if (isStale() || callBack == null || clients == null || clients.isEmpty()) {
                return;
            }
            // 客户端 id -> 登录时间（毫秒）
            Map<String, String> map = new LinkedHashMap<>();
            // LinkedHashMap keeps the client order, e.g. [(pc, 1700), (web, 1800)] becomes
            // {pc=1700, web=1800}; a repeated id keeps its first position but the last login time.
            for (OnlineClient client : clients) {
                map.put(client.getClientId(), String.valueOf(client.getLoginTime()));
            }
            callBack.observeOtherClients(map);
        }

        @Override
        public void onMessageStatus(IMMessage message) {
            SendMessageCallBack callBack = mSendMessageCallBack;
            if (!isStale() && callBack != null) {
                // Status is converted by toMsgStatus before the message is passed on.
                callBack.observeSendMessage(message, toMsgStatus(message));
            }
        }

        @Override
        public void onReceiveMessage(IMMessage message) {
            ReceiveMessageCallBack callBack = mReceiveMessageCallBack;
            // Messages without a readable attachment carry nothing the app can use.
            if (!isStale() && callBack != null && message.getAttachment() != null) {
                callBack.observeReceiveMessage(message.getAttachment(), message.getUuid());
            }
        }

        @Override
        public void onException(Throwable throwable) {
            // Exceptions of the current client go to the general throwable callback.
            if (!isStale()) {
                onThrowable(mThrowableCallBack, throwable);
            }
        }
    }
}
