// Stand-in for the NetEase NIM SDK (no registry serves it): one IM client, i.e. a login, the
// custom messages it sends and receives, and the observer that hears its status, its messages'
// send states, incoming messages and other clients of the same account. It talks to the stand-in
// server (standin.ChatApi, paths /nim/...) named by the app's one server setting, the system
// property "sellerassistant.server", read at each login: login, send, and a long-poll receive
// that brings the messages the server keeps for the signed-in account. Unset, there is no IM
// server and login reports an exception. Attachments travel as their JSON (toJson(true)) and the
// receiver rebuilds them with its registered parser.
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

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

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

    /** The app's one server setting; the IM server is the stand-in server it names. */
    public static final String SERVER_PROPERTY = "sellerassistant.server";

    /** How long the server may hold one receive request open while nothing arrives. */
    private static final long POLL_WAIT_MS = 10000;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(POLL_WAIT_MS + 20000, TimeUnit.MILLISECONDS)
            .build();

    private final String mClientId = UUID.randomUUID().toString();
    private final Observer mObserver;
    /** Login, send and logout requests, one at a time, in the order they were made. */
    private final ExecutorService mRequests = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), r -> {
                Thread t = new Thread(r, "nim-client");
                t.setDaemon(true);
                return t;
            });
    /** Counts logins and logouts; a login's replies and receive loop stop when it moves on. */
    private final AtomicInteger mSession = new AtomicInteger();
    private volatile MsgAttachmentParser mParser;
    /** null while logged out. */
    private volatile LoginInfo mLoginInfo;
    /** The server of the current login. */
    private volatile String mServer;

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
        final String server = serverUrl();
        LoginInfo current = mLoginInfo;
        if (current != null) {
            if (info != null && TextUtils.equals(current.getAccount(), info.getAccount())
                    && TextUtils.equals(server, mServer)) {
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
        final int session = mSession.incrementAndGet();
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
        if (server == null) {
            failLogin(callback, new IOException("no IM server: the system property " + SERVER_PROPERTY + " is not set"));
            return;
        }
        mRequests.execute(new Runnable() {
            @Override
            public void run() {
                JsonObject body = new JsonObject();
                body.addProperty("clientId", mClientId);
                body.addProperty("account", info.getAccount());
                body.addProperty("token", info.getToken());
                final JsonObject reply;
                try {
                    reply = call(server, "/nim/login", body);
                } catch (final IOException e) {
                    if (session == mSession.get()) {
                        failLogin(callback, e);
                    }
                    return;
                }
                synchronized (NIMClient.this) {
                    if (session != mSession.get()) {
                        return;
                    }
                    final int code = code(reply);
                    if (code != 200) {
                        postStatus(code == CODE_PWD_ERROR ? StatusCode.PWD_ERROR : StatusCode.UNLOGIN);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailed(code);
                                }
                            }
                        });
                        return;
                    }
                    mLoginInfo = info;
                    mServer = server;
                }
                postStatus(StatusCode.SYNCING);
                // What arrived while the account was offline.
                deliver(reply);
                postStatus(StatusCode.LOGINED);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(info);
                        }
                    }
                });
                startReceiving(server, session);
            }
        });
    }

    public synchronized void logout() {
        mSession.incrementAndGet();
        if (mLoginInfo == null) {
            return;
        }
        final String server = mServer;
        mLoginInfo = null;
        mServer = null;
        mRequests.execute(new Runnable() {
            @Override
            public void run() {
                JsonObject body = new JsonObject();
                body.addProperty("clientId", mClientId);
                try {
                    call(server, "/nim/logout", body);
                } catch (IOException ignored) {
                    // The server is gone; it forgets the client with it.
                }
            }
        });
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
     * is logged out, the message has no addressee or the server can't be reached.
     */
    public void sendMessage(IMMessage message) {
        if (!(message instanceof Message)) {
            throw new IllegalArgumentException("not created by createCustomMessage: " + message);
        }
        final Message msg = (Message) message;
        final String account = getAccount();
        final String server = mServer;
        postMessageStatus(msg, MsgStatusEnum.sending);
        if (account == null || server == null || TextUtils.isEmpty(msg.sessionId)) {
            postMessageStatus(msg, MsgStatusEnum.fail);
            return;
        }
        msg.fromAccount = account;
        final String json = msg.attachment == null ? null : msg.attachment.toJson(true);
        mRequests.execute(new Runnable() {
            @Override
            public void run() {
                JsonObject body = new JsonObject();
                body.addProperty("clientId", mClientId);
                body.addProperty("uuid", msg.uuid);
                body.addProperty("to", msg.sessionId);
                body.addProperty("attach", json);
                boolean sent;
                try {
                    sent = code(call(server, "/nim/send", body)) == 200;
                } catch (IOException e) {
                    sent = false;
                }
                postMessageStatus(msg, sent ? MsgStatusEnum.success : MsgStatusEnum.fail);
            }
        });
    }

    // ------------------------------------------------------------------ delivery

    /** Asks the server for new messages until this login ends. */
    private void startReceiving(final String server, final int session) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean broken = false;
                while (session == mSession.get()) {
                    JsonObject body = new JsonObject();
                    body.addProperty("clientId", mClientId);
                    body.addProperty("wait", POLL_WAIT_MS);
                    JsonObject reply;
                    try {
                        reply = call(server, "/nim/receive", body);
                    } catch (IOException e) {
                        if (!broken && session == mSession.get()) {
                            broken = true;
                            postStatus(StatusCode.NET_BROKEN);
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException stop) {
                            return;
                        }
                        continue;
                    }
                    if (session != mSession.get()) {
                        return;
                    }
                    if (code(reply) != 200) {
                        // The server no longer knows this client (it restarted): logged out.
                        synchronized (NIMClient.this) {
                            if (session == mSession.get()) {
                                mSession.incrementAndGet();
                                mLoginInfo = null;
                                mServer = null;
                                postStatus(StatusCode.UNLOGIN);
                            }
                        }
                        return;
                    }
                    if (broken) {
                        broken = false;
                        postStatus(StatusCode.LOGINED);
                    }
                    deliver(reply);
                }
            }
        }, "nim-receive");
        thread.setDaemon(true);
        thread.start();
    }

    /** Hands over the reply's messages and, when the account's other clients changed, those. */
    private void deliver(JsonObject reply) {
        JsonElement others = reply.get("others");
        if (others != null && others.isJsonArray()) {
            List<OnlineClient> clients = new ArrayList<>();
            for (JsonElement e : others.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                clients.add(new OnlineClient(string(o, "clientId"), o.get("loginTime").getAsLong()));
            }
            postOtherClients(clients);
        }
        JsonElement messages = reply.get("messages");
        if (messages != null && messages.isJsonArray()) {
            for (JsonElement e : messages.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                receive(string(o, "uuid"), string(o, "to"), string(o, "from"), string(o, "attach"));
            }
        }
    }

    private void receive(String uuid, String sessionId, String fromAccount, String attachJson) {
        MsgAttachment attachment = null;
        MsgAttachmentParser parser = mParser;
        if (attachJson != null && parser != null) {
            try {
                attachment = parser.parse(attachJson);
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
        final Message msg = new Message(uuid, sessionId, fromAccount, attachment);
        msg.status = MsgStatusEnum.success;
        post(new Runnable() {
            @Override
            public void run() {
                mObserver.onReceiveMessage(msg);
            }
        });
    }

    private void failLogin(final RequestCallback<LoginInfo> callback, final Throwable e) {
        postStatus(StatusCode.UNLOGIN);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onException(e);
                }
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

    /** The server setting without a trailing slash, or null when unset. */
    private static String serverUrl() {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.trim().isEmpty()) {
            return null;
        }
        server = server.trim();
        return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }

    /** POSTs the JSON body to the server's path; the reply's JSON object ({code, ...}). */
    private static JsonObject call(String server, String path, JsonObject body) throws IOException {
        Request request = new Request.Builder()
                .url(server + path)
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        try (Response response = HTTP.newCall(request).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            try {
                JsonElement json = new JsonParser().parse(text);
                if (json.isJsonObject()) {
                    return json.getAsJsonObject();
                }
            } catch (RuntimeException e) {
                // not JSON
            }
            throw new IOException("IM server answered HTTP " + response.code() + ": " + text);
        }
    }

    private static int code(JsonObject reply) {
        JsonElement code = reply.get("code");
        return code == null || code.isJsonNull() ? 0 : code.getAsInt();
    }

    private static String string(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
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
