// Stand-in for ShareSDK's WeChat support (no registry serves it): the app-extend content of a
// WeChat message, with the extra info the sending app attached.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
