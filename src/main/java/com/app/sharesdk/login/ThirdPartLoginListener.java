/*
 * Adapts ShareSDK platform action events to ThirdPartLoginCallback and tags each success with the
 * ShareType chosen at login. With a null callback, every event is ignored.
 */
package com.app.sharesdk.login;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.app.sharesdk.model.ShareType;

import java.util.HashMap;

public class ThirdPartLoginListener implements PlatformActionListener {
    private ThirdPartLoginCallback mThirdPartLoginCallback;
    private ShareType mShareType;

    public ThirdPartLoginListener(ShareType shareType, ThirdPartLoginCallback callBack) {
        mShareType = shareType;
        mThirdPartLoginCallback = callBack;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (mThirdPartLoginCallback != null) {
            mThirdPartLoginCallback.cancel(platform);
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> map) {
        // 解析第三方登录返回的相应数据
        if (mThirdPartLoginCallback != null) {
            // Each value is cast to String. A missing key yields null for that argument, and a
            // non-String value throws ClassCastException. For example, a response without unionid
            // calls success with unionid null.
            String openId = (String) map.get("openid");
            String unionid = (String) map.get("unionid");
            String nick = (String) map.get("nickname");
            String headimgurl = (String) map.get("headimgurl");

            mThirdPartLoginCallback.success(openId, unionid, nick, headimgurl, mShareType);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (mThirdPartLoginCallback != null) {
            // The action code is dropped; only the platform and the cause are passed on.
            mThirdPartLoginCallback.error(platform, t);
        }
    }

}
