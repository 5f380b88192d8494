/*
 * Hosts an X5WebView with a thin horizontal progress bar laid over its top edge, both created in
 * code. The chrome client feeds page-load progress to the bar and hides the bar once loading
 * reaches 100. loadContent wraps plain fragments in a minimal HTML page before loading it. After
 * destroy, loadContent and destroy return at once.
 */
package com.app.library.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 显示一段 HTML 内容（如商品详情）的容器：内含一个 {@link X5WebView} 和顶部的加载进度条。
 * 内容里的图片按屏宽缩放，不会横向溢出。
 */
public class X5WebViewLayout extends FrameLayout {

    private X5WebView mWebView;
    private final ProgressBar mProgressBar;

    public X5WebViewLayout(Context context) {
        this(context, null);
    }

    public X5WebViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public X5WebViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mWebView = new X5WebView(context);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        // 2 dp in pixels, truncated: at density 1.5 this is 3 px, and the max(1, …) keeps the bar
        // at least 1 px tall on very low densities.
        int height = (int) (2 * getResources().getDisplayMetrics().density);
        // Added after the web view, so the bar is drawn above the page content.
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, height)));
        mProgressBar.setVisibility(GONE);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * 加载一段 HTML（可以只是片段），null 按空内容处理。
     */
    public void loadContent(String html) {
        if (mWebView == null) {
            return;
        }
        mWebView.loadDataWithBaseURL(null, wrap(html), "text/html", "utf-8", null);
    }

    /** 补上 viewport 和图片自适应样式 */
    private static String wrap(String html) {
        String body = html == null ? "" : html;
        // Only these two spellings count as a full document. Anything else, such as "<Html", is
        // wrapped, and null becomes an empty body.
        if (body.contains("<html") || body.contains("<HTML")) {
            return body;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=no\">"
                + "<style>body{margin:0;padding:8px;word-wrap:break-word;}"
                + "img{max-width:100%;height:auto;display:block;}</style></head><body>"
                + body + "</body></html>";
    }

    /**
     * 页面销毁时调用：清空并销毁内部的网页控件，之后 loadContent 不再起作用。
     */
    public void destroy() {
        if (mWebView == null) {
            return;
        }
        // The view is taken out of the layout before it is destroyed, and loading empty content
        // clears the page first. Setting the field to null makes later loadContent and destroy
        // calls return early.
        removeView(mWebView);
        mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        mWebView.clearHistory();
        mWebView.destroy();
        mWebView = null;
    }
}
