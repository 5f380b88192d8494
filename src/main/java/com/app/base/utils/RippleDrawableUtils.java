/*
 * Builds click backgrounds for list items: normal and pressed colors in a state list, wrapped in a
 * RippleDrawable.
 */
package com.app.base.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import eu.davidea.flexibleadapter.utils.DrawableUtils;

/**
 * 条目的点击背景：平时为 normalColor，按下为 pressedColor，5.0 以上带 rippleColor 水波纹。
 */
public final class RippleDrawableUtils {

    /** 默认背景：白底，按下为 #DDDDDD */
    private static final int DEFAULT_NORMAL_COLOR = Color.WHITE;
    private static final int DEFAULT_PRESSED_COLOR = 0xFFDDDDDD;

    private RippleDrawableUtils() {
    }

    public static void setBackgroundCompat(View view, int normalColor, int pressedColor, int rippleColor) {
        StateListDrawable content = new StateListDrawable();
        // The pressed state must be added first. StateListDrawable uses the first matching entry,
        // and the empty state set on the next line matches every state.
        content.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        content.addState(new int[]{}, new ColorDrawable(normalColor));
        // With a null mask the ripple stays within the color content. The same rippleColor is used
        // in every state.
        view.setBackground(new RippleDrawable(ColorStateList.valueOf(rippleColor), content, null));
    }

    /**
     * 白底、按下 #DDDDDD、主题 colorControlHighlight 水波纹。
     */
    public static void setDefaultBackgroundCompat(View view) {
        setBackgroundCompat(view, DEFAULT_NORMAL_COLOR, DEFAULT_PRESSED_COLOR,
                DrawableUtils.getColorControlHighlight(view.getContext()));
    }
}
