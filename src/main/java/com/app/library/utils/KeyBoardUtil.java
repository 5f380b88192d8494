/*
 * Shows and hides the soft keyboard for an activity or an EditText through InputMethodManager. The
 * show methods go through one path: showInputMethod posts to showKeyboard, which calls
 * showSoftInput.
 */
package com.app.library.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Describe:软键盘工具类
 */
public class KeyBoardUtil {

    private KeyBoardUtil() {
    }

    /**
     * 隐藏Activity的软键盘
     */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        // hideSoftInputFromWindow needs a window token, so with no focused view the decor view's
        // token is used instead.
        View view = activity.getCurrentFocus();
        if (view == null && activity.getWindow() != null) {
            view = activity.getWindow().getDecorView();
        }
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 输入框获取焦点并弹出软键盘
     */
    public static void showSoftInput(Context context, EditText editText) {
        if (context == null || editText == null) {
            return;
        }
        // The view must be focusable and hold focus, or the input method has no target to show the
        // keyboard for.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may still
            // decline.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 隐藏输入框的软键盘
     */
    public static void hideKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        // The EditText's own context supplies the service, so no Activity is needed.
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 弹出输入框的软键盘
     */
    public static void showKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        showSoftInput(editText.getContext(), editText);
    }

    /**
     * 延时弹出软键盘（等界面布局完成后）
     *
     * @param delay 延时毫秒
     */
    public static void showInputMethod(final EditText editText, int delay) {
        if (editText == null) {
            return;
        }
        // Posting on the view runs the call on its UI thread after the delay, when layout has had
        // time to finish; a negative delay is treated as 0.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(editText);
            }
        }, Math.max(delay, 0));
    }
}
