/*
 * Wraps the WebView with a client, a chrome client and a script bridge, each of which forwards
 * events to an optional callback field set through the on...CallBack setters. When a callback is
 * unset the event is dropped, except link navigation, which then falls back to loading in this
 * view. Script calls arrive off the main thread and are posted to a main-looper handler, and
 * destroy clears that handler and all callbacks before destroying the view.
 */
package com.app.library.widget.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;

import com.app.http.OkGoManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;

/**
 * 应用内网页控件：在 X5 WebView 上接好页面事件，通过回调接口交给页面处理。
 * <ul>
 * <li>{@link ShouldOverrideCallBack}：页内链接跳转。设置后链接不在本控件里自动打开，由回调决定；</li>
 * <li>{@link StateCallBack}：开始加载 / 加载完成 / 加载出错；</li>
 * <li>{@link TitleCallBack}：收到网页标题；</li>
 * <li>网页脚本通过 JS 对象 {@value #JS_BRIDGE_NAME} 调用原生功能：
 *     {@code app.finish()} 关闭页面（{@link FinishCallBack}），
 *     {@code app.saveQRCode(json)} 保存 / 发送二维码（{@link QRCodeCallBack}），
 *     {@code app.share(json)} 分享网页（{@link ShareCallBack}）；
 *     json 为 {"title","content","imgUrl","link"}。</li>
 * </ul>
 * 脚本回调在主线程上转交。
 */
public class X5WebView extends WebView {

    /** 网页脚本里调用原生功能用的对象名 */
    public static final String JS_BRIDGE_NAME = "app";

    /**
     * Once set, it receives each link the page tries to open, and the view no longer navigates on
     * its own.
     */
    public interface ShouldOverrideCallBack {
        void shouldOverrideUrlLoading(String url);
    }

    public interface StateCallBack {
        void onPageStarted();

        void onPageFinished();

        void onReceivedError();
    }

    public interface FinishCallBack {
        void finish();
    }

    public interface TitleCallBack {
        void callBack(String title);
    }

    public interface QRCodeCallBack {
        void callBack(String info);
    }

    public interface ShareCallBack {
        void callBack(String info);
    }

    private ShouldOverrideCallBack mShouldOverrideCallBack;
    private StateCallBack mStateCallBack;
    private FinishCallBack mFinishCallBack;
    private TitleCallBack mTitleCallBack;
    private QRCodeCallBack mQRCodeCallBack;
    private ShareCallBack mShareCallBack;

    /**
     * Bound to the main looper, so bridge calls made on the script thread reach the callbacks on
     * the UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public X5WebView(Context context) {
        super(context);
        init();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        // JavaScript has to be on for pages to reach the bridge object; DOM storage lets pages use
        // localStorage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (mShouldOverrideCallBack != null) {
                    mShouldOverrideCallBack.shouldOverrideUrlLoading(url);
                    // Returning true cancels the WebView's own navigation, so the callback must
                    // load the url itself if it should be shown.
                    return true;
                }
                // With no callback the link loads in this view as usual.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mStateCallBack != null) {
                    mStateCallBack.onPageStarted();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mStateCallBack != null) {
                    mStateCallBack.onPageFinished();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (mStateCallBack != null) {
                    mStateCallBack.onReceivedError();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mTitleCallBack != null) {
                    mTitleCallBack.callBack(title);
                }
            }
        });
        // The bridge is registered in the constructor, so it is in place for every page this view
        // loads.
        addJavascriptInterface(new JsBridge(), JS_BRIDGE_NAME);
    }

    public void onShouldOverrideCallBack(ShouldOverrideCallBack callBack) {
        // Passing null brings back normal in-view navigation.
        mShouldOverrideCallBack = callBack;
    }

    public void onStateCallBack(StateCallBack callBack) {
        mStateCallBack = callBack;
    }

    public void onFinishCallBack(FinishCallBack callBack) {
        mFinishCallBack = callBack;
    }

    public void onTitleCallBack(TitleCallBack callBack) {
        mTitleCallBack = callBack;
    }

    public void onQRCodeCallBack(QRCodeCallBack callBack) {
        mQRCodeCallBack = callBack;
    }

    public void onShareCallBack(ShareCallBack callBack) {
        mShareCallBack = callBack;
    }

    /**
     * 加载网页地址。设置了服务器（与网络请求用的是同一个设置，见 OkGoManager.toServer）时，
     * http(s) 地址改发到该服务器：协议、主机和端口换成它的，路径和参数不变。
     */
    @Override
    public void loadUrl(String url) {
        super.loadUrl(OkGoManager.toServer(url));
    }

    /**
     * 浏览历史中每一页的地址，最早的在前，当前页在最后。
     */
    public ArrayList<String> getHistoryUrls() {
        ArrayList<String> urls = new ArrayList<>();
        View view = getView();
        // History is read from the underlying system WebView; when getView returns any other kind
        // of view, the list comes back empty.
        if (view instanceof android.webkit.WebView) {
            WebBackForwardList list = ((android.webkit.WebView) view).copyBackForwardList();
            // Entries after the current index (forward history) are left out: with three pages and
            // the current one at index 1, the result holds items 0 and 1. An empty history has
            // index -1, so nothing is added.
            int last = Math.min(list.getCurrentIndex(), list.getSize() - 1);
            for (int i = 0; i <= last; i++) {
                urls.add(list.getItemAtIndex(i).getUrl());
            }
        }
        return urls;
    }

    @Override
    public void destroy() {
        // Dropping queued posts first stops a bridge call made just before destroy from reaching a
        // callback afterwards.
        mMainHandler.removeCallbacksAndMessages(null);
        mShouldOverrideCallBack = null;
        mStateCallBack = null;
        mFinishCallBack = null;
        mTitleCallBack = null;
        mQRCodeCallBack = null;
        mShareCallBack = null;
        super.destroy();
    }

    /**
     * 网页脚本可调用的原生方法（在 JS 线程上被调用，转到主线程处理）。
     * 须为 public 类，WebView 才能通过反射调用其中的方法。
     */
    public final class JsBridge {
        /**
         * Only methods with this annotation can be called from page script.
         */
        @JavascriptInterface
        public void finish() {
            // Returns to the script at once; the callback runs later on the main thread.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mFinishCallBack != null) {
                        mFinishCallBack.finish();
                    }
                }
            });
        }

        @JavascriptInterface
        public void saveQRCode(final String info) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mQRCodeCallBack != null) {
                        mQRCodeCallBack.callBack(info);
                    }
                }
            });
        }

        @JavascriptInterface
        public void share(final String info) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mShareCallBack != null) {
                        mShareCallBack.callBack(info);
                    }
                }
            });
        }
    }
}
