/*
 * Caller-side contract for third-party login results, one method per outcome: success, error,
 * cancel.
 */
package com.app.sharesdk.login;

import cn.sharesdk.framework.Platform;

import com.app.sharesdk.model.ShareType;

public interface ThirdPartLoginCallback {
    public void success(String openId, String unionid, String nick, String headImageUrl, ShareType shareType);

    public void error(Platform platform, Throwable t);

    public void cancel(Platform platform);
}
