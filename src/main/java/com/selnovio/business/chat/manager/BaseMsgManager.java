package com.selnovio.business.chat.manager;

import com.galrator.library.DBManager;
import com.galrator.library.model.chat.ChatMsg;

/**
 * 创建回话和消息管理
 */

public class BaseMsgManager extends BaseMsgTask {

    /**
     * 1、获取 userId
     * 2、做 ID 拼接（userId + toClientId）
     *
     * @return
     */
    public static String createSessionId(String toClientId) {
        // Reads mUserId set by configure; before configure it is null, and the id starts with
        // "null".
        return createSessionId(mUserId, toClientId);
    }

    /**
     * 普通拼接 摆脱对 userId 的依赖
     *
     * @param userId
     * @param toClientId
     * @return
     */
    public static String createSessionId(String userId, String toClientId) {
        // Plain concatenation with no separator: "12" + "345" and "123" + "45" both give "12345".
        return userId + toClientId;
    }

    /**
     * @param sessionId
     * @param isAsc     true 升序，false 降序
     */
    private static int queryBySort(String sessionId, boolean isAsc) {
        ChatMsg chatMsg = DBManager.getChatMsgDao().queryForFirst(sessionId, "sort", isAsc);
        // Returns 0 when the session has no messages.
        return chatMsg != null ? chatMsg.sort : 0;
    }

    /**
     * 根据回话Id，获取降序 sort
     *
     * @param sessionId 会话id
     * @return
     */
    public static int getMaxSortNum(String sessionId) {
        return queryBySort(sessionId, false);
    }

    /**
     * 根据回话Id，获取升序 sort
     *
     * @param sessionId 会话id
     * @return
     */
    public static int getMinSortNum(String sessionId) {
        return queryBySort(sessionId, true);
    }


}
