/*
 * A thin wrapper that passes every short toast on to ToastUtil.showShortToastSafe.
 */
package com.app.library.utils;

import android.content.Context;

/**
 * Describe:Toast
 */
public class MToast {

    private MToast() {
    }

    /**
     * 显示短时Toast，可在任意线程调用
     */
    public static void showToast(Context context, String msg) {
        ToastUtil.showShortToastSafe(context, msg);
    }
}
