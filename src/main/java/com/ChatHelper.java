/*
 * Static facade over IMHelper for the app's instant messaging. init sets up IMHelper with the
 * stored build type and also sets up the notification emitter. login registers a chain of
 * observers and then logs the account in. Each observer logs its event through ChatLogger, and
 * some also write it to the file log via IOUtil. Received messages, send statuses, errors and
 * notification counts are then passed on to whichever app callback sits in the matching static
 * field. buildType only has an effect if it is called before init. The observe setters work at any
 * time, because each field is read when its event arrives.
 */
package com;

import android.app.Application;

import com.app.http.utils.IOUtil;
import com.netease.library.IMHelper;
import com.netease.library.callback.DataStatusCallBack;
import com.netease.library.callback.LoginStatusCallBack;
import com.netease.library.callback.NotifyClickCallBack;
import com.netease.library.callback.OnLineStatusCallBack;
import com.netease.library.callback.OtherClientsCallBack;
import com.netease.library.callback.ReceiveMessageCallBack;
import com.netease.library.callback.SendMessageCallBack;
import com.netease.library.callback.ThrowableCallBack;
import com.netease.library.enums.BuildType;
import com.netease.library.enums.IMEnum;
import com.netease.library.events.ChatKickOutEvent;
import com.netease.library.notify.NotifyEmitter;
import com.netease.library.utils.JsonUtil;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChatHelper {
    private static final String TAG = "im";
    /**
     * Defaults to RELEASE and is read only inside init.
     */
    private static BuildType mBuildType = BuildType.RELEASE;
    /**
     * Each slot holds at most one app listener, and a later observe call replaces the earlier one.
     * While a slot is null, its events are only logged.
     */
    private static ReceiveMessageCallBack mReceiveMessageCallBack;
    private static SendMessageCallBack mSendMessageCallBack;
    private static ThrowableCallBack mThrowableCallBack;
    private static NotifyClickCallBack mNotifyClickCallBack;

    public static void buildType(BuildType buildType) {
        mBuildType = buildType;
    }

    public static void init(Application application, int notifyIconId) {
        IMHelper.getInstance().init(application, mBuildType);
        NotifyEmitter.getInstance().init(application, notifyIconId);
    }

    public static void login(String account) {
        IOUtil.writeToLogFile("im开始登录");
        // Each observe call returns the IMHelper for chaining. Because the chain ends in
        // login(account), every observer is attached before the login starts.
        IMHelper.getInstance().observeNotifyClick(new NotifyClickCallBack() {
            @Override
            public void onCount(int count) {
                ChatLogger.d(TAG, String.valueOf(count));
                if (mNotifyClickCallBack != null) {
                    mNotifyClickCallBack.onCount(count);
                }
            }
        }).observeLoginStatus(new LoginStatusCallBack() {
            @Override
            public void onSuccess(Object userInfo) {
                ChatLogger.d(TAG, JsonUtil.toJson(userInfo));
                IOUtil.writeToLogFile("im登录成功：" + JsonUtil.toJson(userInfo));
            }

            @Override
            public void onFailed(String msg) {
                ChatLogger.d(TAG, msg);
                IOUtil.writeToLogFile("im登录失败：" + msg);
            }

            @Override
            public void onException(Throwable throwable) {
                // String.valueOf turns a null message into the text "null". The file-log line gets
                // the same result through string concatenation.
                ChatLogger.d(TAG, String.valueOf(throwable.getMessage()));
                IOUtil.writeToLogFile("im登录报错：" + throwable.getMessage());
            }
        }).observeThrowable(new ThrowableCallBack() {
            @Override
            public void onException(Throwable throwable) {
                ChatLogger.d(TAG, String.valueOf(throwable.getMessage()));
                IOUtil.writeToLogFile("im异常，需要断开连接：" + throwable.getMessage());
                // The connection is closed through IMHelper before the app's throwable callback is
                // told. The disconnect happens even when no callback is registered.
                IMHelper.getInstance().disConnection();
                if (mThrowableCallBack != null) {
                    mThrowableCallBack.onException(throwable);
                }
            }
        }).observeOnLineStatus(new OnLineStatusCallBack() {
            @Override
            public void observeOnLineStatus(IMEnum.OnLineStatus onLineStatus) {
                ChatLogger.d(TAG, onLineStatus.getStr());
                IOUtil.writeToLogFile("im在线状态：" + onLineStatus.getStr());
            }
        }).observeDataStatus(new DataStatusCallBack() {
            @Override
            public void observeDataStatus(IMEnum.DataStatus dataStatus) {
                ChatLogger.d(TAG, dataStatus.getStr());
            }
        }).observeOtherClients(new OtherClientsCallBack() {
            @Override
            public void observeOtherClients(Map<String, String> map) {
                // Every other-clients report posts ChatKickOutEvent on the default EventBus,
                // whatever the map holds, empty included. The map is only logged to logcat and
                // never written to the file log.
                EventBus.getDefault().post(new ChatKickOutEvent());
                ChatLogger.d(TAG, JsonUtil.toJson(map));
            }
        }).observeReceiveMessage(new ReceiveMessageCallBack() {
            @Override
            public void observeReceiveMessage(Object message, String msgType) {
                // The message is serialized to JSON twice, once for logcat and once for the file
                // log.
                ChatLogger.d(TAG, JsonUtil.toJson(message));
                IOUtil.writeToLogFile("收到im消息：\n" + JsonUtil.toJson(message));
                if (mReceiveMessageCallBack != null) {
                    mReceiveMessageCallBack.observeReceiveMessage(message, msgType);
                }
            }
        }).observeSendMessage(new SendMessageCallBack() {
            @Override
            public void observeSendMessage(IMMessage imMessage, IMEnum.MsgStatus msgStatus) {
                // Send status goes only to logcat and is never written to the file log.
                ChatLogger.d(TAG, msgStatus.getStr());
                if (mSendMessageCallBack != null) {
                    mSendMessageCallBack.observeSendMessage(imMessage, msgStatus);
                }
            }
        }).login(account);
    }

    public static void disConnection() {
        IMHelper.getInstance().disConnection();
    }

    public static void loginOut() {
        IMHelper.getInstance().loginOut();
    }

    /**
     * The observe setters only store the callback. Passing null stops forwarding for that event
     * but leaves the logging in place.
     */
    public static void observeReceiveMessage(ReceiveMessageCallBack receiveMessageCallBack) {
        mReceiveMessageCallBack = receiveMessageCallBack;
    }

    public static void observeSendMessage(SendMessageCallBack sendMessageCallBack) {
        mSendMessageCallBack = sendMessageCallBack;
    }

    public static void observeThrowable(ThrowableCallBack throwableCallBack) {
        mThrowableCallBack = throwableCallBack;
    }

    public static void observeNotifyClickCount(NotifyClickCallBack notifyClickCallBack) {
        mNotifyClickCallBack = notifyClickCallBack;
    }
}
