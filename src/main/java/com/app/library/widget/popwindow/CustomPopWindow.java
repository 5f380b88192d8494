/*
 * Wraps a PopupWindow that is configured once from a builder. The builder collects the content
 * view, focus, outside-touch, animation and dismiss listener, and create() rejects a missing
 * content view. The private constructor applies these settings to a new PopupWindow. Before it is
 * attached, the content view is taken off any earlier parent so one view can serve several popups
 * in turn. showAsDropDown returns the same instance for chaining, and dismiss acts only while the
 * window is showing.
 */
package com.app.library.widget.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹出窗口：用 {@link PopupWindowBuilder} 配好内容视图、焦点、外部点击、动画和关闭监听后
 * create()，再 showAsDropDown 显示在某个视图下方。
 * <p>
 * 同一个内容视图可以在窗口关闭后交给新的 CustomPopWindow 再次使用。
 */
public class CustomPopWindow {

    private final PopupWindow mPopupWindow;
    private final View mContentView;

    private CustomPopWindow(PopupWindowBuilder builder) {
        mContentView = builder.mContentView;
        // 内容视图还挂在上一个（已关闭的）窗口里时先取下来
        if (mContentView != null && mContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
        // The parent removal above has to come first, because a view that still has a parent
        // cannot be added to this new window.
        mPopupWindow = new PopupWindow(builder.mContext);
        mPopupWindow.setContentView(mContentView);
        // The builder defaults both dimensions to WRAP_CONTENT.
        mPopupWindow.setWidth(builder.mWidth);
        mPopupWindow.setHeight(builder.mHeight);
        mPopupWindow.setFocusable(builder.mFocusable);
        mPopupWindow.setOutsideTouchable(builder.mOutsideTouchable);
        // 有背景时点外部和返回键才能关闭窗口
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // -1 means no style was set, so the PopupWindow keeps its default animation.
        if (builder.mAnimationStyle != -1) {
            mPopupWindow.setAnimationStyle(builder.mAnimationStyle);
        }
        if (builder.mOnDismissListener != null) {
            mPopupWindow.setOnDismissListener(builder.mOnDismissListener);
        }
    }

    /**
     * 显示在 anchor 下方，按 xOff / yOff 偏移（像素）。
     */
    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public void dismiss() {
        // The isShowing check makes repeated dismiss calls do nothing.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public static class PopupWindowBuilder {
        private final Context mContext;
            private View mContentView;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean mFocusable = true;
        private boolean mOutsideTouchable = true;
        /**
         * -1 marks the value as unset; the constructor checks for it.
         */
        private int mAnimationStyle = -1;
        private PopupWindow.OnDismissListener mOnDismissListener;

        public PopupWindowBuilder(Context context) {
            mContext = context;
        }

        /** 窗口的内容视图 */
        public PopupWindowBuilder setView(View contentView) {
            mContentView = contentView;
            return this;
        }

        /** 是否获取焦点（获取焦点时返回键可关闭窗口） */
        public PopupWindowBuilder setFocusable(boolean focusable) {
            mFocusable = focusable;
            return this;
        }

        /** 点窗口外部是否关闭 */
        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            mOutsideTouchable = outsideTouchable;
            return this;
        }

        /** 进出动画样式资源 id */
        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            mAnimationStyle = animationStyle;
            return this;
        }

        /** 窗口关闭监听 */
        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener onDismissListener) {
            mOnDismissListener = onDismissListener;
            return this;
        }

        public CustomPopWindow create() {
            // Failing here stops a popup from being built without content.
            if (mContentView == null) {
                throw new IllegalStateException("CustomPopWindow needs a content view");
            }
            return new CustomPopWindow(this);
        }
    }
}
