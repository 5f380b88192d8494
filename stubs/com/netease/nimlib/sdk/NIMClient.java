// Stand-in for the NetEase NIM SDK (no registry serves it): one IM client, i.e. a login, the
// custom messages it sends and receives, and the observer that hears its status, its messages'
// send states, incoming messages and other clients of the same account. There is no IM server
// behind it yet: the nested LocalServer keeps, in this process, who is online, routes each
// message to the clients logged in as its addressee (and to the sender's other clients) and
// queues it while the addressee is offline. LocalServer is the only transport; swap it to carry
// messages to a real or stand-in server. Attachments travel as their JSON (toJson(true)) and
// the receiver rebuilds them with its registered parser, as over a network.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class NIMClient {

    /** Login answer for a refused account or token. */
    public static final int CODE_PWD_ERROR = 302;

    /** What the client reports. Every call arrives on the main thread, in the order it happened. */
    public interface Observer {

        void onStatusChanged(StatusCode status);

        /** Another client logged in with this client's account; lists all the others. */
        void onOtherClients(List<OnlineClient> clients);

        /** A message sent by this client changed its state (sending, then success or fail). */
        void onMessageStatus(IMMessage message);

        void onReceiveMessage(IMMessage message);

        /** An incoming message could not be read. */
        void onException(Throwable throwable);
    }

    private final String mClientId = UUID.randomUUID().toString();
    private final Observer mObserver;
    private volatile MsgAttachmentParser mParser;
    /** null while logged out. */
    private volatile LoginInfo mLoginInfo;
    private volatile long mLoginTime;

    public NIMClient(Observer observer) {
        if (observer == null) {
            throw new IllegalArgumentException("observer == null");
        }
        mObserver = observer;
    }

    /** Rebuilds the attachments of incoming custom messages. Without one they arrive as null. */
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        mParser = parser;
    }

    public synchronized void login(final LoginInfo info, final RequestCallback<LoginInfo> callback) {
        LoginInfo current = mLoginInfo;
        if (current != null) {
            if (info != null && TextUtils.equals(current.getAccount(), info.getAccount())) {
                // Already logged in with this account.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(mLoginInfo);
                        }
                    }
                });
                return;
            }
            logout();
        }
        postStatus(StatusCode.LOGINING);
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            postStatus(StatusCode.PWD_ERROR);
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailed(CODE_PWD_ERROR);
                    }
                }
            });
            return;
        }
        mLoginInfo = info;
        mLoginTime = System.currentTimeMillis();
        List<Wire> queued = LocalServer.login(this);
        postStatus(StatusCode.SYNCING);
        for (Wire wire : queued) {
            receive(wire);
        }
        postStatus(StatusCode.LOGINED);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(info);
                }
            }
        });
    }

    public synchronized void logout() {
        if (mLoginInfo == null) {
            return;
        }
        LocalServer.logout(this);
        mLoginInfo = null;
        postStatus(StatusCode.UNLOGIN);
    }

    /** The account this client is logged in with, or null. */
    private String getAccount() {
        LoginInfo info = mLoginInfo;
        return info == null ? null : info.getAccount();
    }

    /** A one-to-one custom message from this client's account to sessionId. */
    public IMMessage createCustomMessage(String sessionId, MsgAttachment attachment) {
        return new Message(UUID.randomUUID().toString().replace("-", ""), sessionId, getAccount(), attachment);
    }

    /**
     * Reports sending, then success once the server took the message, or fail when this client
     * is logged out or the message has no addressee.
     */
    public void sendMessage(IMMessage message) {
        if (!(message instanceof Message)) {
            throw new IllegalArgumentException("not created by createCustomMessage: " + message);
        }
        final Message msg = (Message) message;
        final String account = getAccount();
        postMessageStatus(msg, MsgStatusEnum.sending);
        if (account == null || TextUtils.isEmpty(msg.sessionId)) {
            postMessageStatus(msg, MsgStatusEnum.fail);
            return;
        }
        msg.fromAccount = account;
        String json = msg.attachment == null ? null : msg.attachment.toJson(true);
        LocalServer.send(this, new Wire(msg.uuid, msg.sessionId, account, json));
        postMessageStatus(msg, MsgStatusEnum.success);
    }

    // ------------------------------------------------------------------ delivery

    private void receive(Wire wire) {
        MsgAttachment attachment = null;
        MsgAttachmentParser parser = mParser;
        if (wire.attachJson != null && parser != null) {
            try {
                attachment = parser.parse(wire.attachJson);
            } catch (final RuntimeException e) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        mObserver.onException(e);
                    }
                });
                return;
            }
        }
        final Message msg = new Message(wire.uuid, wire.sessionId, wire.fromAccount, attachment);
        msg.status = MsgStatusEnum.success;
        post(new Runnable() {
            @Override
            public void run() {
                mObserver.onReceiveMessage(msg);
            }
        });
    }

    private void postOtherClients(final List<OnlineClient> clients) {
        post(new Runnable() {
            @Override
            public void run() {
                mObserver.onOtherClients(clients);
            }
        });
    }

    private void postStatus(final StatusCode status) {
        post(new Runnable() {
            @Override
            public void run() {
                mObserver.onStatusChanged(status);
            }
        });
    }

    private void postMessageStatus(final Message msg, final MsgStatusEnum status) {
        post(new Runnable() {
            @Override
            public void run() {
                // Set when the report runs, so each report sees its own state.
                msg.status = status;
                mObserver.onMessageStatus(msg);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    // ------------------------------------------------------------------ transport

    /** A message as it crosses the wire. */
    private static final class Wire {
        final String uuid;
        final String sessionId;
        final String fromAccount;
        final String attachJson;

        Wire(String uuid, String sessionId, String fromAccount, String attachJson) {
            this.uuid = uuid;
            this.sessionId = sessionId;
            this.fromAccount = fromAccount;
            this.attachJson = attachJson;
        }
    }

    /** The IM server, in this process: the clients online and the messages waiting for an account. */
    private static final class LocalServer {

        private static final List<NIMClient> ONLINE = new ArrayList<>();
        private static final Map<String, List<Wire>> OFFLINE = new HashMap<>();

        /** Tells the account's other clients about the newcomer; returns the queued messages. */
        static synchronized List<Wire> login(NIMClient client) {
            String account = client.getAccount();
            List<NIMClient> same = new ArrayList<>();
            for (NIMClient c : ONLINE) {
                if (account.equals(c.getAccount())) {
                    same.add(c);
                }
            }
            same.add(client);
            ONLINE.add(client);
            for (NIMClient c : same) {
                if (c == client) {
                    continue;
                }
                List<OnlineClient> others = new ArrayList<>();
                for (NIMClient o : same) {
                    if (o != c) {
                        others.add(new OnlineClient(o.mClientId, o.mLoginTime));
                    }
                }
                c.postOtherClients(others);
            }
            List<Wire> queued = OFFLINE.remove(account);
            return queued == null ? new ArrayList<Wire>() : queued;
        }

        static synchronized void logout(NIMClient client) {
            ONLINE.remove(client);
        }

        /** Delivers to the addressee's clients and to the sender's other clients. */
        static synchronized void send(NIMClient sender, Wire wire) {
            boolean delivered = false;
            for (NIMClient c : ONLINE) {
                if (c == sender) {
                    continue;
                }
                String account = c.getAccount();
                if (wire.sessionId.equals(account)) {
                    c.receive(wire);
                    delivered = true;
                } else if (wire.fromAccount.equals(account)) {
                    c.receive(wire);
                }
            }
            if (!delivered) {
                List<Wire> queue = OFFLINE.get(wire.sessionId);
                if (queue == null) {
                    queue = new ArrayList<>();
                    OFFLINE.put(wire.sessionId, queue);
                }
                queue.add(wire);
            }
        }
    }

    // ------------------------------------------------------------------ message

    private static final class Message implements IMMessage {
        final String uuid;
        final String sessionId;
        final MsgAttachment attachment;
        volatile String fromAccount;
        volatile MsgStatusEnum status = MsgStatusEnum.sending;

        Message(String uuid, String sessionId, String fromAccount, MsgAttachment attachment) {
            this.uuid = uuid;
            this.sessionId = sessionId;
            this.fromAccount = fromAccount;
            this.attachment = attachment;
        }

        @Override
        public MsgAttachment getAttachment() {
            return attachment;
        }

        @Override
        public String getUuid() {
            return uuid;
        }

        @Override
        public String getSessionId() {
            return sessionId;
        }

        @Override
        public String getFromAccount() {
            return fromAccount;
        }

        @Override
        public MsgStatusEnum getStatus() {
            return status;
        }
    }
}
