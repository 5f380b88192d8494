/*
 * Bottom-anchored, full-width dialog that lists share targets in a grid and sends the caller's
 * content to the chosen ShareSDK platform. The caller sets the public content fields and the
 * ShareCallBack, then shows the dialog. An item click reports the ShareType to the callback and
 * dispatches to the matching share method with the current field values. Each public share method
 * reports to defaultShareListener, which dismisses the dialog if it is still showing and toasts
 * the outcome: success, failure or cancel.
 */
package com.app.sharesdk.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.app.sharesdk.R;
import com.app.sharesdk.model.ShareDto;
import com.app.sharesdk.model.ShareType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareDialog extends Dialog {

    private NGridView gridView;
    /**
     * Backs the grid. Positions passed to the click listener index into this list, so it must be
     * filled before the adapter is created.
     */
    private List<ShareDto> dataList;
    private ShareAdapter shareAdapter;
    /**
     * Null until setShareCall is called. While it is null, item clicks are ignored entirely,
     * including the share itself.
     */
    private ShareCallBack callBack;
    /**
     * Kept for the toasts in defaultShareListener.
     */
    private Context context;
    /**
     * 分享内容 title
     */
    public String title;

    /**
     * 分享内容 content
     */
    public String content;
    /**
     * 分享内容 链接超链接
     */
    public String link;
    /**
     * 分享内容 分享图片
     */
    public String imageUrl;

    public ShareDialog(Context context) {
        super(context);
        this.context = context;
        // The layout must be set before findViewById. initData must also fill dataList before the
        // list is handed to ShareAdapter.
        setContentView(R.layout.dialog_share);
        gridView = findViewById(R.id.gridView);
        dataList = new ArrayList<>();
        initData();
        shareAdapter = new ShareAdapter(context, dataList);
        gridView.setAdapter(shareAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callBack != null) {
                    ShareDto vo = dataList.get(position);
                    // The callback learns which target was picked before the share starts, not
                    // when it finishes. The result reaches only defaultShareListener.
                    callBack.callBack(vo.shareType);
                    // The fields are read at click time, so values assigned after construction are
                    // still used.
                    if (vo.shareType == ShareType.Sina) {
                        shareSina(title, link, content, imageUrl);
                    } else if (vo.shareType == ShareType.QQ) {
                        shareQQ(title, link, content, imageUrl);
                    } else if (vo.shareType == ShareType.QZone) {
                        shareQZone(title, link, content, imageUrl);
                    } else if (vo.shareType == ShareType.Wechat) {
                        shareWechat(title, link, content, imageUrl);
                    } else if (vo.shareType == ShareType.WechatMoment) {
                        shareWechatMoment(title, link, content, imageUrl);
                    }
                }
            }
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    /**
     * Only the two Wechat entries are listed, in this order, so grid position 0 is Wechat and
     * position 1 is WechatMoment. The Sina, QQ and QZone methods run only when called directly.
     */
    private void initData() {

        //微信好友分享
        ShareDto wechatDto = new ShareDto(R.drawable.share_img_wechat, "微信朋友", ShareType.Wechat);
        dataList.add(wechatDto);
        //微信朋友圈分享
        ShareDto wechatMomentDto = new ShareDto(R.drawable.share_img_wechatmoments, "微信朋友圈", ShareType.WechatMoment);
        dataList.add(wechatMomentDto);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_dialog_animation);
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width becomes the full display width in pixels while the height already in the window
        // attributes is kept; for example, a 1080-pixel-wide display gives a width of 1080.
        window.setLayout(dm.widthPixels, window.getAttributes().height);

        // 去掉dialog默认的padding
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setShareCall(ShareCallBack shareCall) {
        this.callBack = shareCall;
    }

    /**
     * 微博分享
     *
     * @param title    分享标题
     * @param url      链接
     * @param text     内容
     * @param imageUrl 图片
     */
    public void shareSina(String title, String url, String text, String imageUrl) {
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(url);
        // Weibo gets the link twice, as the title URL and appended to the text after a newline.
        // Content Hi and link L give the text Hi, a line break, then L. A null content becomes the
        // text null.
        sp.setText(text + "\n" + url);
        sp.setImageUrl(imageUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);

        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(defaultShareListener);
        weibo.share(sp);
    }

    /**
     * QQ分享
     *
     * @param title    分享标题
     * @param url      链接
     * @param text     内容
     * @param imageUrl 图片
     */
    public void shareQQ(String title, String url, String text, String imageUrl) {
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle(title); // 分享的标题
        sp.setTitleUrl(url);  // 标题的超链接
        sp.setText(text);
        sp.setImageUrl(imageUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);

        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(defaultShareListener);
        qq.share(sp);
    }

    /**
     * QZone分享
     *
     * @param title    分享标题
     * @param url      链接
     * @param text     内容
     * @param imageUrl 图片
     */
    public void shareQZone(String title, String url, String text, String imageUrl) {
        // QZone reuses the QQ ShareParams type; only the platform fetched below differs from
        // shareQQ.
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle(title); // 分享的标题
        sp.setTitleUrl(url);  // 标题的超链接
        sp.setText(text);
        sp.setImageUrl(imageUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);

        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(defaultShareListener);
        qzone.share(sp);
    }

    /**
     * 微信分享
     *
     * @param title    分享标题
     * @param url      链接
     * @param text     内容
     * @param imageUrl 图片
     */
    public void shareWechat(String title, String url, String text, String imageUrl) {

        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle(title);
        sp.setImageUrl(imageUrl);

        //有链接时分享网页
        if (url != null && !"".equals(url)) {
            sp.setText(text);
            sp.setUrl(url);
            sp.setShareType(Platform.SHARE_WEBPAGE);
        } else {//直接分享图片
            sp.setShareType(Platform.SHARE_IMAGE);
        }
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(defaultShareListener);
        wechat.share(sp);
    }

    /**
     * 微信朋友圈分享
     *
     * @param title    分享标题
     * @param url      链接
     * @param text     内容
     * @param imageUrl 图片
     */
    public void shareWechatMoment(String title, String url, String text, String imageUrl) {

        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle(title);
        sp.setImageUrl(imageUrl);
        //有链接时分享网页
        if (url != null && !"".equals(url)) {
            sp.setText(text);
            sp.setUrl(url);
            sp.setShareType(Platform.SHARE_WEBPAGE);
        } else {//直接分享图片
            sp.setShareType(Platform.SHARE_IMAGE);
        }

        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatMoments.setPlatformActionListener(defaultShareListener);
        wechatMoments.share(sp);
    }

    // 分享结果监听
    private PlatformActionListener defaultShareListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i,
                               HashMap<String, Object> stringObjectHashMap) {
            if (isShowing()) {
                dismiss();
            }
            Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            if (isShowing()) {
                dismiss();
            }
            // Concatenation turns the throwable into its toString, which begins with the class
            // name, so a missing Wechat app is recognised by name. A null throwable gives null and
            // falls to the generic failure toast.
            String s = "" + throwable;
            if (s.contains("WechatClientNotExistException")) {
                Toast.makeText(context, "未安装微信客户端", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            if (isShowing()) {
                dismiss();
            }
            Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 自定义微信分享
     *
     * @param targetPlatform 分享平台名称
     * @param shareType      分享类型
     * @param title          标题
     * @param text           内容
     * @param url            内容链接地址
     * @param imageUrl       图片URL地址
     * @param imageData      图片数据，以Bitmap的方式传入
     * @param imagePath      图片本地路径
     * @param callBack       分享监听
     */
    private void shareToWechat(String targetPlatform, int shareType, String title,
                               String text, String url, String imageUrl, Bitmap imageData, String imagePath,
                               PlatformActionListener callBack) {

        Wechat.ShareParams sp = new Wechat.ShareParams();

        // The caller picks the share type here, unlike the public methods, which derive it from
        // whether a link is present.
        sp.setShareType(shareType);
        sp.setTitle(title);
        sp.setText(text);
        sp.setUrl(url);

        //设置网络图片路径
        if (!TextUtils.isEmpty(imageUrl)) {
            sp.setImageUrl(imageUrl);
        }

        //设置bitmap数据源
        if (imageData != null) {
            sp.setImageData(imageData);
        }

        //设置本地图片路径
        if (!TextUtils.isEmpty(imagePath)) {
            sp.setImagePath(imagePath);
        }

        Platform wechat = ShareSDK.getPlatform(targetPlatform);
        wechat.share(sp);
        // A null callBack falls back to the dialog's own result listener.
        if (callBack != null) {
            wechat.setPlatformActionListener(callBack);
        } else {
            wechat.setPlatformActionListener(defaultShareListener);
        }

    }
}
