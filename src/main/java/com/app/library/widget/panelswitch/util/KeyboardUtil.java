/*
 * Static helpers for the panel-switch package that pass keyboard show and hide requests for an
 * EditText on to KeyBoardUtil.
 */
package com.app.library.widget.panelswitch.util;

import android.widget.EditText;

import com.app.library.utils.KeyBoardUtil;

/**
 * 软键盘工具（面板切换用）：针对某个输入框弹出或收起软键盘，交给 {@link KeyBoardUtil} 完成。
 */
public class KeyboardUtil {

    /**
     * Not instantiable; every member is static.
     */
    private KeyboardUtil() {
    }

    /**
     * 让输入框获得焦点并弹出软键盘。
     */
    public static void showKeyboard(EditText editText) {
        KeyBoardUtil.showKeyboard(editText);
    }

    /**
     * 收起该输入框所在窗口的软键盘。
     */
    public static void hideKeyboard(EditText editText) {
        KeyBoardUtil.hideKeyboard(editText);
    }
}
