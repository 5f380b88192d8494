package com.app.sharesdk.model;

/**
 * 分享/第三方登录的平台类型
 */
public enum ShareType {
    /** 微信好友 */
    Wechat,
    /** 微信朋友圈 */
    WechatMoment,
    /** 新浪微博 */
    Sina,
    /** QQ好友 */
    QQ,
    /** QQ空间 */
    QZone
}
