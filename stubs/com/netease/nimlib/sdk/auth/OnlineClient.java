// Stand-in for the NetEase NIM SDK (no registry serves it): another client that is logged in
// with the same account.
package com.netease.nimlib.sdk.auth;

public class OnlineClient {

    private final String clientId;
    private final long loginTime;

    public OnlineClient(String clientId, long loginTime) {
        this.clientId = clientId;
        this.loginTime = loginTime;
    }

    public String getClientId() {
        return clientId;
    }

    /** When that client logged in, in milliseconds since the epoch. */
    public long getLoginTime() {
        return loginTime;
    }
}
