/*
 * Resizes the first child of an Activity's content frame to the visible window height whenever a
 * global layout shows that height has changed. assistActivity must run after setContentView, since
 * it needs that child. The instance it creates lives on only through the layout listener it
 * registers. Each pass compares the visible height with the root view's height to decide whether
 * the keyboard is open.
 */
package com.app.library.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Describe:解决全屏/沉浸式页面软键盘弹出时挤压、遮挡输入框的问题
 * <p>
 * The content view's height is set to the visible part of the window each time the visible
 * height changes, so the layout shrinks above the keyboard and grows back when it closes.
 */
public class SoftHideKeyBoardUtil {

    private final View mChildOfContent;
    private final FrameLayout.LayoutParams mLayoutParams;
    private int mUsableHeightPrevious;
    private int mOriginalHeight = Integer.MIN_VALUE;

    public static void assistActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        FrameLayout content = activity.findViewById(android.R.id.content);
        // No child yet, as before setContentView, means no listener is added.
        if (content == null || content.getChildCount() == 0) {
            return;
        }
        new SoftHideKeyBoardUtil(content.getChildAt(0));
    }

    private SoftHideKeyBoardUtil(View child) {
        mChildOfContent = child;
        mLayoutParams = (FrameLayout.LayoutParams) child.getLayoutParams();
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // Skipping an unchanged height keeps the requestLayout below from starting another layout
        // pass and looping.
        if (usableHeightNow == mUsableHeightPrevious || mLayoutParams == null) {
            return;
        }
        // The first change saves the child's own layout height, such as MATCH_PARENT (-1), so it
        // can be restored when the keyboard closes.
        if (mOriginalHeight == Integer.MIN_VALUE) {
            mOriginalHeight = mLayoutParams.height;
        }
        int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
        int heightDifference = usableHeightSansKeyboard - usableHeightNow;
        // The keyboard counts as open when more than a quarter of the root height is hidden. With
        // a 2000px root and 1200px visible, the difference is 800 > 500, so the child gets 1200.
        // With 1900px visible, the difference of 100 is under the threshold, so the original
        // height returns.
        if (heightDifference > usableHeightSansKeyboard / 4) {
            // 键盘弹出
            mLayoutParams.height = usableHeightSansKeyboard - heightDifference;
        } else {
            // 键盘收起
            mLayoutParams.height = mOriginalHeight;
        }
        mChildOfContent.requestLayout();
        // Saved after resizing, so the layout pass started by requestLayout sees no change and
        // returns early.
        mUsableHeightPrevious = usableHeightNow;
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }
}
