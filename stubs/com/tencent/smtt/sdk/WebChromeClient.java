// Stand-in for the Tencent X5 / TBS SDK (no registry serves it): title and progress callbacks of
// the stand-in WebView, forwarded from the system android.webkit.WebChromeClient underneath.
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
