/*
 * Single-method listener told which ShareType the user picked.
 */
package com.app.sharesdk.share;

import com.app.sharesdk.model.ShareType;

/**
 * 分享面板点击回调：在发起分享前告知调用方所选的平台
 */
public interface ShareCallBack {
    void callBack(ShareType type);
}
