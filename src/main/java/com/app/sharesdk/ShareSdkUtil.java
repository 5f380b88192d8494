/*
 * Static entry points around ShareSDK: initialization, opening the share dialog with content, and
 * third-party login. Login maps a ShareType to a ShareSDK platform and attaches a
 * ThirdPartLoginListener that forwards results to the caller's callback. It then starts the
 * user-info request.
 */
package com.app.sharesdk;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.app.sharesdk.login.ThirdPartLoginCallback;
import com.app.sharesdk.login.ThirdPartLoginListener;
import com.app.sharesdk.model.ShareType;
import com.app.sharesdk.share.ShareCallBack;
import com.app.sharesdk.share.ShareDialog;

public class ShareSdkUtil {

    /** 初始化ShareSDK */
    public static void init(Context context) {
        ShareSDK.initSDK(context);
    }

    /** 分享dialog */
    public static void share(Context context, String title, String content, String link, String imageUrl, ShareCallBack shareCallBack) {
        // The content fields are copied onto the dialog before show. The dialog reads them only
        // when an item is clicked, and without a callback, clicks do nothing.
        ShareDialog shareDialog = new ShareDialog(context);
        shareDialog.title = title;
        shareDialog.content = content;
        shareDialog.link = link;
        shareDialog.imageUrl = imageUrl;
        shareDialog.setShareCall(shareCallBack);
        shareDialog.show();
    }

    /** 第三方登录 */
    public static void thirdPartLogin(ShareType shareType, ThirdPartLoginCallback thirdPartLoginCall) {
        // Any other ShareType, or null, leaves type empty, and the call returns without ever
        // invoking the callback.
        String type = "";
        if (shareType == ShareType.QQ) {
            type = QQ.NAME;
        } else if (shareType == ShareType.Wechat) {
            type = Wechat.NAME;
        }else if (shareType == ShareType.Sina) {
            type = SinaWeibo.NAME;
        }

        if ("".equals(type)) {
            return;
        }
        Platform plat = ShareSDK.getPlatform(type);

        ThirdPartLoginListener thirdPartLoginListener = new ThirdPartLoginListener(shareType, thirdPartLoginCall);
        plat.setPlatformActionListener(thirdPartLoginListener);
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(false);
        // A still-valid stored authorization is removed so that showUser goes through
        // authorization again instead of reusing the previous account.
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        plat.showUser(null);

    }

}
