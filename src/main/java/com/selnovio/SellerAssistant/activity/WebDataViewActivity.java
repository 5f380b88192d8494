/*
 * Shows a page in an X5 web view, either from an HTML string passed in the launching intent or
 * from a URL. The intent's title and data are read in beforeInitUI, and initUI creates the view
 * and wires its callbacks. initData then applies the settings, registers the JavaScript bridge and
 * calls loadUrl; onNewIntent repeats that load when the running instance is reused. isHtmlData
 * picks which load path the intent data takes, while links followed inside the page are loaded as
 * URLs. The isGoBack flag is shared between onBackPressed and the page-state callbacks so that
 * back navigation shows no loading dialog.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.base.activity.WebViewActivity;
import com.app.base.utils.ImagePickerUtil;
import com.app.http.media.Media;
import com.app.http.media.MediaUtil;
import com.app.http.utils.Convert;
import com.app.imagepicker.model.ImageItem;
import com.app.library.eventbus.EventBusContent;
import com.app.library.utils.LogUtil;
import com.app.library.utils.NetworkUtil;
import com.app.library.widget.dialog.MDialog;
import com.app.library.widget.webview.NetworkSettingLayout;
import com.app.library.widget.webview.X5WebView;
import com.app.sharesdk.ShareSdkUtil;
import com.app.sharesdk.model.ShareType;
import com.app.sharesdk.share.ShareCallBack;
import com.selnovio.SellerAssistant.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 自定义webview
 */

public class WebDataViewActivity extends BaseActivity {
    /**
     * Intent extra keys written by runActivity and read by beforeInitUI and onNewIntent.
     */
    protected static final String TITLE = "title";
    protected static final String DATA = "DATA";
    /**
     * Chooses loadDataWithBaseURL (true) or loadUrl (false) inside loadUrl. It is re-read from
     * isHtmlData before each intent load and set to false once a link in the page is followed.
     */
    boolean isData = false;  //是否加载data的html界面

    /**
     * Event codes compared in onEventComing, where only INTERNET_CONNECTED has a case.
     */
    static final int INTERNET_CONNECTED = 1001;
    static final int INTERNET_DISCONNECTED = 1002;

    /**
     * Overlay that onReceivedError shows; it is hidden again when a page starts or when
     * connectivity returns.
     */
    NetworkSettingLayout networkSettingLayout;
    X5WebView mWebView;
    ViewGroup mViewParent;
    String mTitle = null;
    String mData = null;
    /**
     * Set by onBackPressed just before goBack. While it is true the page-state callbacks skip the
     * loading UI, and onPageFinished clears it.
     */
    boolean isGoBack = false;

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    protected void onEventComing(EventBusContent eventBus) {
        // When connectivity returns, the error overlay is hidden and the current page is reloaded.
        // Every other event code falls through the switch and is ignored.
        switch (eventBus.getEventCode()) {
            case INTERNET_CONNECTED: {//有网络连接
                if (networkSettingLayout.getVisibility() == View.VISIBLE)
                    networkSettingLayout.setVisibility(View.GONE);
                mWebView.reload();
            }
            break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // mWebView is null until initUI creates it and again after onDestroy, so in those states a
        // new intent updates nothing and loads nothing.
        if (intent != null && mWebView != null) {
            //更新
            mTitle = intent.getStringExtra(TITLE);
            mData = intent.getStringExtra(DATA);
            // Re-deriving the flag here lets a subclass that overrides isHtmlData have DATA
            // treated as a URL.
            isData = isHtmlData();
            loadUrl(mData, isData);
        }
    }


    //--------------------------------------------------------------------//

    //传入标题，html数据
    public static void runActivity(Context mActivity, String title, String data) {
        // A null title hides the title bar in initUI, while an empty title makes loadUrl take the
        // title from the page.
        Intent intent = new Intent(mActivity, WebDataViewActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(DATA, data);
        mActivity.startActivity(intent);
    }

    @Override
    protected void beforeInitUI(Bundle savedInstanceState) {
        super.beforeInitUI(savedInstanceState);
        mTitle = getIntent().getStringExtra(TITLE);
        mData = getIntent().getStringExtra(DATA);
        // Provisional value only, because initData replaces it with isHtmlData() before the first
        // load.
        isData = true;
    }

    @Override
    protected int getLayoutId() {
        // The window format and hardware-acceleration flag are set here, as a side effect of
        // supplying the layout id.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            // Build.VERSION.SDK is the API level as a string. The try block means a value that
            // fails to parse just leaves acceleration unset.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                //API 11及以上启用硬件加速
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
        return R.layout.activity_webview;
    }

    @Override
    protected void initUI() {
        // Only null hides the bar; any other value, including "", becomes the title text.
        if (mTitle == null)
            mTitleBar.setVisibility(View.GONE);
        else
            setTitle(mTitle);

        // Refresh button in the title bar. It reloads the page only when NetworkUtil reports a
        // connection and otherwise shows a message.
        TextView tv = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.title_right_view, null);
        tv.setText("刷新");
        mTitleBar.addRightView(tv);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtil.isConnected(mActivity)) {//有网络连接
                    mWebView.reload();
                } else {
                    showMessage("当前网络不可用，请检查您的信号或网络设置");
                }
            }
        });

        networkSettingLayout = findViewById(R.id.networkSettingLayout);
        //-----------------------------------------------------
        mWebView = new X5WebView(this);
        mViewParent = findViewById(R.id.lay_webView_container);
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        //--------------------------------------------------------------------//
        //拦截页内的链接
        mWebView.onShouldOverrideCallBack(new X5WebView.ShouldOverrideCallBack() {
            @Override
            public void shouldOverrideUrlLoading(final String url) {

                //协议文件请求处理
                if (url.contains("getAgreementFile/A")) {
                    showLoadingDialog("");
                    showRequestMessage();
                    OkGo.<String>get(url)
                            .tag(mClassName)
                            .execute(new StringCallback() {

                                @Override
                                public void onSuccess(Response<String> response) {
                                    LogUtil.d(" s：" + response.body());
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    closeRequestMessage();
                                    closeLoadingDialog();
                                }
                            });

                } else {
                    // Every other link is loaded as a URL, so isData stays false until onNewIntent
                    // or initData re-reads it.
                    isData = false;
                    loadUrl(url, isData);
                }
            }
        });

        //监听状态
        mWebView.onStateCallBack(new X5WebView.StateCallBack() {
            @Override
            public void onPageStarted() {
                // After a back press the loading UI is skipped, but the error overlay is still
                // hidden for every page that starts.
                if (!isGoBack) {
                    showRequestMessage();
                    showLoadingDialog("请稍后...");
                }
                if (networkSettingLayout.getVisibility() == View.VISIBLE)
                    networkSettingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished() {
                if (!isGoBack) {
                    closeRequestMessage();
                    closeLoadingDialog();
                }
                // Cleared after each finished page, so only the page reached by goBack loads
                // without the dialog.
                isGoBack = false;
            }

            @Override
            public void onReceivedError() {
                // The loading UI is closed before the error overlay is shown, so the overlay is
                // not hidden behind the dialog.
                if (!isGoBack) {
                    closeRequestMessage();
                    closeLoadingDialog();
                }
                if (networkSettingLayout.getVisibility() == View.GONE)
                    networkSettingLayout.setVisibility(View.VISIBLE);
            }
        });
        //关闭页面
        mWebView.onFinishCallBack(new X5WebView.FinishCallBack() {
            @Override
            public void finish() {
                // Lets the page close this activity through the web view's finish callback.
                WebDataViewActivity.this.finish();
            }
        });
    }


    //--------------------------------------------------------------------//
    @Override
    protected void initData() {
        com.tencent.smtt.sdk.WebSettings webSetting = mWebView.getSettings();

        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE together with the app cache turned off keeps pages from being served from
        // cache.
        webSetting.setCacheMode(com.tencent.smtt.sdk.WebSettings.LOAD_NO_CACHE);
        webSetting.setDomStorageEnabled(true);
        webSetting.setAppCacheEnabled(false);//无缓存
        webSetting.setAllowFileAccess(true);
        // A wide viewport with overview mode lays the page out at its declared width, then zooms
        // out to fit the screen.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setLayoutAlgorithm(com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setPluginState(com.tencent.smtt.sdk.WebSettings.PluginState.ON_DEMAND);

        // Registers the "Android" JavaScript object before the first load so the page can call it
        // from the start.
        setFullScreen();

        // Times only the loadUrl call. WebView loading is asynchronous, so the logged value covers
        // starting the load, not finishing it.
        long beginTime = System.currentTimeMillis();
        isData = isHtmlData();
        loadUrl(mData, isData);
        long seconds = System.currentTimeMillis() - beginTime;
        LogUtil.d("耗时: " + (seconds));

        // Creates the cookie sync manager and syncs cookies after the first load has been started.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 传入的 DATA 是 html 数据（true，本页面）还是网页地址（false，子类 WebViewActivity）。
     */
    protected boolean isHtmlData() {
        // Subclasses return false when DATA holds a web address rather than HTML markup.
        return true;
    }

    /**
     * Registers the title, QR-code and share callbacks again on every call, then loads the content
     * in the way isData selects.
     */
    final void loadUrl(String url, boolean isData) {
        //获取网页title
        if ("".equals(mTitle)) {
            mWebView.onTitleCallBack(new X5WebView.TitleCallBack() {
                @Override
                public void callBack(String title) {
                    setTitle(title);
                }
            });
        }
        //下载二维码/保存图片
        mWebView.onQRCodeCallBack(new X5WebView.QRCodeCallBack() {
            @Override
            public void callBack(String info) {
                // The page passes a JSON string parsed into WebViewActivity.ShareEntity, and only
                // imgUrl is used from it.
                final WebViewActivity.ShareEntity shareEntity = Convert.fromJson(info, WebViewActivity.ShareEntity.class);
                final String imgUrl = shareEntity.imgUrl;
                final MDialog mMDialog = MDialog.getInstance();
                // The choice dialog offers two actions: download the image and preview it, or send
                // it through the share sheet.
                mMDialog.showChooseDialog(mActivity, new MDialog.ResultBackChoose() {
                    @Override
                    public void onDownloadImg() {
                        mMDialog.closeChooseDialog();
                        showLoadingDialog("请稍后...");
                        MediaUtil.getInstance().downloadFile(imgUrl, new MediaUtil.CallBack() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void success(Media media) {
                                // The downloaded file's local path becomes a one-item selection,
                                // which is then previewed at index 0.
                                ArrayList<ImageItem> imageItemList = new ArrayList<>();
                                ImageItem imageItem = new ImageItem();
                                imageItem.path = media.FileDownLoadUrl;
                                imageItemList.add(imageItem);
                                ImagePickerUtil.getInstance().curSelImages = imageItemList;
                                ImagePickerUtil.getInstance().watchImage(mActivity, 0);
                                mActivity.showMessage("图片已保存到本地相册");

                            }

                            @Override
                            public void fail() {
                                mActivity.showMessage("图片下载失败");
                            }

                            @Override
                            public void complete() {
                                // Closes the loading dialog after both success and failure.
                                closeLoadingDialog();
                            }
                        });
                    }

                    @Override
                    public void onSendImg() {
                        mMDialog.closeChooseDialog();
                        shareImage("二维码", imgUrl);
                    }
                });
            }
        });
        //分享
        mWebView.onShareCallBack(new X5WebView.ShareCallBack() {
            @Override
            public void callBack(String info) {
                shareWebPage(info);
            }
        });

        //--------------------------------------------------------------------//
        if (isData) {
            //加载本地html数据
            mWebView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        } else {
            //加载地址
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onPause() {
        // The web view pauses before the base class runs, and onResume below resumes it the same
        // way.
        if (mWebView != null) {
            mWebView.onPause();
            mWebView.pauseTimers();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
            mWebView.resumeTimers();
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back navigation stays inside the page history only while more than one history URL
        // exists. Otherwise back falls through to the default and leaves the activity.
        if (mWebView != null && mWebView.canGoBack()) {
            ArrayList<String> historyUrls = mWebView.getHistoryUrls();
            if (historyUrls.size() > 1) {
                historyUrls.remove(0);
                // Set before goBack so that onPageStarted for the previous page already sees it.
                isGoBack = true;
                mWebView.goBack();
                return;
            }
            super.onBackPressed();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // After destroy the field is nulled, so the null checks in onPause, onResume and
            // onNewIntent skip it.
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
        // Removes the now-destroyed web view from its container before the base teardown runs.
        mViewParent.removeAllViews();
        super.onDestroy();
    }

    @Override
    protected void onClick(int id, View v) {

    }

    //--------------------------------------------------------------------//
    public interface WebViewJavaScriptFunction {
        void onJsFunctionCalled(String tag);
    }

    public void setFullScreen() {
        // Besides overscroll, this exposes the object as window.Android. Each annotated method
        // switches the X5 video mode.
        mWebView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        mWebView.addJavascriptInterface(new WebViewJavaScriptFunction() {
            @JavascriptInterface
            public void onX5ButtonClicked() {
                enableX5FullscreenFunc();
            }

            @JavascriptInterface
            public void onCustomButtonClicked() {
                disableX5FullscreenFunc();
            }

            @JavascriptInterface
            public void onLiteWndButtonClicked() {
                enableLiteWndFunc();
            }

            @JavascriptInterface
            public void onPageVideoClicked() {
                enablePageVideoFunc();
            }

            @Override
            public void onJsFunctionCalled(String arg0) {
            }
        }, "Android");
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The four video methods send the same three keys to setVideoParams and differ only in values,
     * and each does nothing without the X5 extension. Here standardFullScreen is false,
     * supportLiteWnd false and DefaultVideoScreen 2.
     */
    private void enableX5FullscreenFunc() {
        if (mWebView.getX5WebViewExtension() != null) {
            showMessage("开启X5全屏播放模式");
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);//true表示标准全屏，false表示X5全屏
            data.putBoolean("supportLiteWnd", false);//false：关闭小窗；true：开启小窗
            data.putInt("DefaultVideoScreen", 2);
            //1：以页面内开始播放，2：以全屏开始播放
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * Only this variant sets standardFullScreen to true.
     */
    private void disableX5FullscreenFunc() {
        if (mWebView.getX5WebViewExtension() != null) {
            showMessage("恢复webkit初始状态");
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", true);//true表示标准全屏，false表示X5全屏
            data.putBoolean("supportLiteWnd", false);//false：关闭小窗；true：开启小窗
            data.putInt("DefaultVideoScreen", 2);
            //1：以页面内开始播放，2：以全屏开始播放
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * Only this variant sets supportLiteWnd to true, with playback starting full screen (2).
     */
    private void enableLiteWndFunc() {
        if (mWebView.getX5WebViewExtension() != null) {
            showMessage("开启小窗模式");
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);//true表示标准全屏，false表示X5全屏
            data.putBoolean("supportLiteWnd", true);//false：关闭小窗；true：开启小窗
            data.putInt("DefaultVideoScreen", 2);
            //1：以页面内开始播放，2：以全屏开始播放
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * Only this variant sets DefaultVideoScreen to 1.
     */
    private void enablePageVideoFunc() {
        if (mWebView.getX5WebViewExtension() != null) {
            showMessage("页面内全屏播放模式");
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);//true表示标准全屏，false表示X5全屏
            data.putBoolean("supportLiteWnd", false);//false：关闭小窗；true：开启小窗
            data.putInt("DefaultVideoScreen", 1);
            //1：以页面内开始播放，2：以全屏开始播放
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }


    /**
     * 分享图片
     */
    public void shareImage(String title, final String imgPath) {
        // Content and link are passed empty, so only the title and the image path reach the share
        // sheet.
        ShareSdkUtil.share(mActivity, title, "", "", imgPath, new ShareCallBack() {
            @Override
            public void callBack(ShareType type) {
                switch (type) {
                    case Wechat:
                        break;
                    case WechatMoment:
                        break;
                }
            }
        });
    }

    /**
     * Fields are filled by name from the page's share JSON in shareWebPage.
     */
    public class ShareEntity implements Serializable {
        public String title;
        public String content;
        public String imgUrl;
        public String link;

    }

    /**
     * 分享网页
     */
    public void shareWebPage(String shareInfo) {
        // Parses the page's JSON and passes title, content, link and imgUrl to ShareSdkUtil in
        // that order.
        ShareEntity shareEntity = Convert.fromJson(shareInfo, ShareEntity.class);
        ShareSdkUtil.share(mActivity, shareEntity.title, shareEntity.content, shareEntity.link, shareEntity.imgUrl, new ShareCallBack() {
            @Override
            public void callBack(ShareType type) {
                switch (type) {
                    case Wechat:
                        break;
                    case WechatMoment:
                        break;
                }
            }
        });

    }

}
