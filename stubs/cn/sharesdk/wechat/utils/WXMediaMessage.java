// Stand-in for ShareSDK's WeChat support (no registry serves it): a message that WeChat hands to
// the app, carrying one media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    /** The content of a message: an app-extend object, ... */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
