/*
 * Declares one registration method per listener kind. Each returns IHelper, so registrations can
 * be chained with the login, connection and send calls declared on that type.
 */
package com.netease.library;

import com.netease.library.callback.DataStatusCallBack;
import com.netease.library.callback.LoginStatusCallBack;
import com.netease.library.callback.NotifyClickCallBack;
import com.netease.library.callback.OnLineStatusCallBack;
import com.netease.library.callback.OtherClientsCallBack;
import com.netease.library.callback.ReceiveMessageCallBack;
import com.netease.library.callback.SendMessageCallBack;
import com.netease.library.callback.ThrowableCallBack;

/**
 *      Callback API
 */
public interface ICallBack {

    //  -------------------------------------- Callback API  -----------------------------------------//

    IHelper observeLoginStatus(LoginStatusCallBack loginStatusCallBack);

    IHelper observeOnLineStatus(OnLineStatusCallBack onLineStatusCallBack);

    IHelper observeDataStatus(DataStatusCallBack dataStatusCallBack);

    IHelper observeNotifyClick(NotifyClickCallBack notifyClickCallBack);

    IHelper observeOtherClients(OtherClientsCallBack otherClientsCallBack);

    IHelper observeThrowable(ThrowableCallBack throwableCallBack);

    IHelper observeSendMessage(SendMessageCallBack sendMessageCallBack);

    /**
     * Takes the listener for incoming messages, which receives each message as an untyped Object
     * together with a server IP string.
     */
    IHelper observeReceiveMessage(ReceiveMessageCallBack receiveMessageCallBack);

}
