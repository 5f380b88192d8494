/*
 * Resolves a chat partner's display name and avatar by reading the local friend table first. On a
 * miss it fetches the record over HTTP, saves it, and then answers from the saved row.
 * isSuccessResult and getFriendInfo serve both paths, so callers get data shaped by the stored
 * record either way.
 */
package com.selnovio.business.chat.manager.friends;

import com.app.http.api.API_JAVA;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.utils.StringUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.galrator.library.DBManager;
import com.galrator.library.model.friend.ChatFriend;

import java.util.HashMap;
import java.util.Map;

/**
 * 对话的好友信息管理
 */
public class ChatFriendManager {

    /**
     * 获取患者资信息
     *
     * @param patientId 好友id
     * @param callBack  回调
     */
    public void getData(String patientId, CallBack callBack) {
        // A cached friend answers at once through onSuccess; this path never calls onFinish.
        if (isSuccessResult(patientId, callBack)) {
            return;
        }

        // This id gets no lookup and no callback at all.
        if ("imcustomservice".equals(patientId)) {
            return;
        }

        OkGo.<LzyResponse<ChatFriendInfo>>get(API_JAVA.FIND_DOCTOR_RECORD + patientId).execute(new JsonCallback<LzyResponse<ChatFriendInfo>>() {
            @Override
            public void onSuccess(Response<LzyResponse<ChatFriendInfo>> response) {
                // An empty result stops here without onSuccess or onError; the onFinish override
                // below still reports completion.
                if (response.body().result == null) {
                    return;
                }
                ChatFriendInfo result = response.body().result;
                ChatFriend friend = new ChatFriend();
                friend.memberId = result.memberId;
                friend.name = result.name;
                friend.avatarUrl = result.headImg;
                DBManager.getChatFriendDao().save(friend);

                // Re-reads the row just saved so the name rule in isSuccessResult applies; if no
                // row is found, no success is reported.
                isSuccessResult(patientId, callBack);
            }

            @Override
            public void onError(Response<LzyResponse<ChatFriendInfo>> response) {
                if (callBack != null) {
                    callBack.onError("获取患者信息失败");
                }
            }

            @Override
            public void onFinish() {
                if (callBack != null) {
                    callBack.onFinish();
                }
            }
        });
    }

    /**
     * Returns true when a local row exists and has been reported through onSuccess, and false when
     * the caller still has to fetch.
     */
    private boolean isSuccessResult(String patientId, CallBack callBack) {
        ChatFriend friendInfo = getFriendInfo(patientId);
        if (friendInfo != null) {
            // Prefers a non-empty nickName, otherwise uses the stored name.
            String name = StringUtil.isEmpty(friendInfo.nickName) ? friendInfo.name : friendInfo.nickName;
            if (callBack != null) {
                callBack.onSuccess(name, friendInfo.avatarUrl);
            }
            return true;
        }
        return false;
    }

    /**
     * 根据memberId 查询用户的好友信息
     */
    public static ChatFriend getFriendInfo(String memberId) {
        // Builds an equality filter on the memberId column; a null result means no local row
        // matches.
        Map<String, Object> columnValueMap = new HashMap<>();
        columnValueMap.put("memberId", memberId);
        return DBManager.getChatFriendDao().queryForFirst(columnValueMap, "id", true);
    }


    public interface CallBack {
        void onSuccess(String name, String iconUrl);

        void onError(String error);

        void onFinish();
    }

    /**
     * Shape of the server's record; headImg is copied into ChatFriend.avatarUrl when saved.
     */
    public static class ChatFriendInfo {
        public String memberId;
        public String name;
        public String headImg;
    }

}
