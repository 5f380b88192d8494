/*
 * Shows a short toast from any thread using the Application returned by ActUtil. If that is null,
 * show returns without showing anything.
 */
package com.app.library.utils;

/**
 * Describe:Toast（使用全局Application，无需Context）
 */
public class ToastUtils {

    private ToastUtils() {
    }

    /**
     * 显示短时Toast，可在任意线程调用；Application 未设置时不显示
     */
    public static void showToast(String msg) {
        ToastUtil.showShortToastSafe(ActUtil.getInstance().getApplication(), msg);
    }
}
