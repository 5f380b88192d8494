/*
 * Supplies chat identity data. updateIMAvatar sets the shared chat avatar and rewrites it into the
 * stored messages this user sent. configure asks the gateway for the current user's name and head
 * image and hands them to the callback together with the given account. When the server returns
 * nothing, or the request fails, the caller's own nickname and avatar are passed instead.
 */
package com.selnovio.SellerAssistant.manager;

import android.text.TextUtils;

import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.selnovio.business.chat.manager.BaseMsgManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.netease.library.enums.IMEnum;
import com.galrator.library.DBManager;
import com.galrator.library.model.chat.ChatMsg;

import java.util.List;

public class IMConfigure {
    /**
     * Shape of the getMyselfInfo result; only name and headUrl are read.
     */
    public static class Data {
        public String name;
        public String headUrl;
    }

    public interface CallBack {
        void onComplete(String account, String nick_name, String avatar);
    }

    public static void updateIMAvatar(String userIcon) {
        if (TextUtils.isEmpty(userIcon)) {
            return;
        }
        // Set before the query, so the shared avatar is updated even when no stored messages are
        // found and the method returns early.
        BaseMsgManager.mUserAvatar = userIcon;
        // Loads only rows whose direction column equals the SENT code; received messages keep
        // their avatars.
        List<ChatMsg> chatMsgList = DBManager.getChatMsgDao()
                .queryByColumns(new String[]{
                        "direction"
                }, new Object[]{
                        IMEnum.DirectionType.SENT.getCode()
                });
        if (chatMsgList == null || chatMsgList.isEmpty()) {
            return;
        }
        for (int i = 0, length = chatMsgList.size(); i < length; i++) {
            chatMsgList.get(i).avatar = BaseMsgManager.mUserAvatar;
        }
        // All changed rows are written back in one list call.
        DBManager.getChatMsgDao().saveOrUpdateList(chatMsgList);
    }

    public static void configure(final String account, final String nick_name, final String avatar, CallBack callBack) {
        OkGo.<LzyResponse<Data>>get("https://gateway.seller-app.example/ms/api/yunying/app/myKpi/getMyselfInfo")
                .execute(new JsonCallback<LzyResponse<Data>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<Data>> response) {
                        if (callBack == null) {
                            return;
                        }
                        if (response.body().result == null) {
                            // An empty result still completes, using the caller's nickname and
                            // avatar, so the callback is not left uncalled.
                            callBack.onComplete(account, nick_name, avatar);
                            return;
                        }
                        Data data = response.body().result;
                        callBack.onComplete(account, data.name, data.headUrl);
                    }

                    @Override
                    public void onError(Response<LzyResponse<Data>> response) {
                        super.onError(response);
                        if (callBack == null) {
                            return;
                        }
                        // A failed request also completes with the caller's values, so a given
                        // callback gets one onComplete on success or error.
                        callBack.onComplete(account, nick_name, avatar);
                    }
                });
    }
}
