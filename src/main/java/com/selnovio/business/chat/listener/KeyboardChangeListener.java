/*
 * Detects the soft keyboard by watching global layout passes of the activity's decor view. Each
 * pass compares the visible window frame with the screen height taken from the display metrics.
 * Only a change between shown and hidden is reported to the KeyBoardListener, together with the
 * height difference. The constructor registers the observer, so detection starts on construction,
 * and destroy must be called to unregister it and drop the activity reference.
 */
package com.selnovio.business.chat.listener;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * keyboard监听器
 */

public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = "ListenerHandler";
    private AppCompatActivity mActivity;
    private View mContentView;
    /**
     * Full display height in pixels, read once in the constructor; it stays 0 when the activity
     * passed in is null.
     */
    private int screenHeight = 0;
    private boolean mIsSoftKeyboardShowing;
    private KeyBoardListener mKeyBoardListen;

    public void setKeyBoardListener(KeyBoardListener keyBoardListen) {
        mKeyBoardListen = keyBoardListen;
    }

    public interface KeyBoardListener {

        /**
         * 键盘状态监听
         *
         * @param isShow
         * @param keyboardHeight
         */
        void onKeyboardChange(boolean isShow, int keyboardHeight);

    }

    public KeyboardChangeListener(AppCompatActivity context) {
        // With a null activity nothing is registered, so the listener never fires.
        if (null == context) return;
        mActivity = context;
        WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        mContentView = findContentView(context);
        if (mContentView != null) {
            addContentTreeObserver();
        }
    }

    private View findContentView(Activity context) {
        return context.getWindow().getDecorView();
    }

    private void addContentTreeObserver() {
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int visableHeight = rect.bottom - rect.top;
        int heightDifference = screenHeight - visableHeight;
        // The keyboard counts as shown when it hides over a third of the screen. With screenHeight
        // 1920 and a visible frame of 1100, the difference 820 exceeds 640; a frame of 1850 gives
        // 70, which counts as hidden.
        boolean isKeyboardShowing = heightDifference > screenHeight / 3;
        if ((mIsSoftKeyboardShowing && !isKeyboardShowing) || (!mIsSoftKeyboardShowing && isKeyboardShowing)) {
            // 如果之前键盘状态为显示,并且此次监听到的为隐藏则判定为隐藏
            // 如果之前键盘状态为隐藏,并且此次监听到的为显示则判定为显示
            // 排除上述两种情况是重复监听结果,此处做了过滤重复监听操作
            mIsSoftKeyboardShowing = isKeyboardShowing;
            if (null != mKeyBoardListen) {
                mKeyBoardListen.onKeyboardChange(mIsSoftKeyboardShowing, heightDifference);
            }
        }
    }

    public void destroy() {
        if (mContentView != null) {
            // removeGlobalOnLayoutListener is the pre-API-16 name for the same removal.
            if (Build.VERSION.SDK_INT >= 16) {
                mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                mContentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            mActivity = null;
            mContentView = null;
            mKeyBoardListen = null;
        }
    }

}
