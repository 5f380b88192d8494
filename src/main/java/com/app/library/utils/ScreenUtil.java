/*
 * Reads the screen width and height in pixels from the given Context's resources. A null Context
 * gives 0 for both instead of throwing, so callers that divide by the result must check for 0.
 */
package com.app.library.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Describe:屏幕工具类
 */
public class ScreenUtil {

    private ScreenUtil() {
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = metrics(context);
        return dm == null ? 0 : dm.widthPixels;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = metrics(context);
        return dm == null ? 0 : dm.heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        if (context == null) {
            return null;
        }
        return context.getResources().getDisplayMetrics();
    }
}
