/*
 * Listener that receives the other online clients as a map from strings to strings.
 */
package com.netease.library.callback;

import java.util.Map;

public interface OtherClientsCallBack {
    /**
     * 监听多点登录状态
     *
     * @param onlineClients
     */
    void observeOtherClients(Map<String, String> onlineClients);
}
