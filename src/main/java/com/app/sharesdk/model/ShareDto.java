/*
 * Plain public data holder for one share-panel cell: a drawable resource id, a display name and
 * the ShareType that the cell selects.
 */
package com.app.sharesdk.model;

import android.support.annotation.DrawableRes;

/**
 * 分享面板中的一项：图标、名称和对应的分享平台
 */
public class ShareDto {
    /** 平台图标 */
    @DrawableRes
    public int icon;
    /** 平台名称 */
    public String name;
    /** 分享平台 */
    public ShareType shareType;

    public ShareDto(@DrawableRes int icon, String name, ShareType shareType) {
        this.icon = icon;
        this.name = name;
        this.shareType = shareType;
    }
}
