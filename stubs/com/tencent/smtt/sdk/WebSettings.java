// Stand-in for the Tencent X5 / TBS SDK (no registry serves it): the X5 settings object, passing
// each setting on to the system android.webkit.WebSettings of the stand-in WebView. The app cache
// settings, which Android dropped at API 33, have no effect.
package com.tencent.smtt.sdk;

public class WebSettings {

    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;

    public enum RenderPriority {
        HIGH
    }

    public enum LayoutAlgorithm {
        NARROW_COLUMNS
    }

    public enum PluginState {
        ON_DEMAND
    }

    private final android.webkit.WebSettings mSettings;

    WebSettings(android.webkit.WebSettings settings) {
        mSettings = settings;
    }

    public void setJavaScriptEnabled(boolean flag) {
        mSettings.setJavaScriptEnabled(flag);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        mSettings.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    @SuppressWarnings("deprecation")
    public void setRenderPriority(RenderPriority priority) {
        mSettings.setRenderPriority(android.webkit.WebSettings.RenderPriority.valueOf(priority.name()));
    }

    public void setCacheMode(int mode) {
        mSettings.setCacheMode(mode);
    }

    public void setDomStorageEnabled(boolean flag) {
        mSettings.setDomStorageEnabled(flag);
    }

    @SuppressWarnings("deprecation")
    public void setDatabaseEnabled(boolean flag) {
        mSettings.setDatabaseEnabled(flag);
    }

    /** No-op: the app cache was removed from android.webkit at API 33. */
    public void setAppCacheEnabled(boolean flag) {
    }

    /** No-op: the app cache was removed from android.webkit at API 33. */
    public void setAppCacheMaxSize(long size) {
    }

    public void setGeolocationEnabled(boolean flag) {
        mSettings.setGeolocationEnabled(flag);
    }

    public void setAllowFileAccess(boolean allow) {
        mSettings.setAllowFileAccess(allow);
    }

    public void setUseWideViewPort(boolean use) {
        mSettings.setUseWideViewPort(use);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        mSettings.setLoadWithOverviewMode(overview);
    }

    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        mSettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
    }

    public void setSupportZoom(boolean support) {
        mSettings.setSupportZoom(support);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        mSettings.setBuiltInZoomControls(enabled);
    }

    public void setSupportMultipleWindows(boolean support) {
        mSettings.setSupportMultipleWindows(support);
    }

    @SuppressWarnings("deprecation")
    public void setPluginState(PluginState state) {
        mSettings.setPluginState(android.webkit.WebSettings.PluginState.valueOf(state.name()));
    }
}
