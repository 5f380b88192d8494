/*
 * Builder collects a layout, size, animation, outside-touch flag and a child-binding callback.
 * create() inflates the layout, builds the window, and passes the root view to the callback before
 * returning the window unshown. The window is constructed focusable, and create then sets
 * focusable to the outside-touchable value. A popup that ignores outside taps therefore also stops
 * taking focus.
 */
package com.selnovio.SellerAssistant.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 通用弹窗：由 Builder 指定布局、宽高、动画与点击外部是否关闭；布局加载后交给 ViewInterface 绑定子控件。
 */
public class CommonPopupWindow extends PopupWindow {

    /**
     * Private, so windows come only from Builder.create. The true argument makes the window
     * focusable until create overrides it.
     */
    private CommonPopupWindow(Context context, View contentView, int width, int height) {
        super(contentView, width, height, true);
    }

    public interface ViewInterface {
        /**
         * @param view        弹窗的根布局
         * @param layoutResId 弹窗所用的布局 id，用来区分同一监听者的多个弹窗
         */
        void getChildView(View view, int layoutResId);
    }

    public static class Builder {
        private final Context context;
        /**
         * Stays 0 unless setView is called, so setView must be called before create, which
         * inflates this id.
         */
        private int layoutResId;
        /**
         * Defaults to WRAP_CONTENT. setWidthAndHeight takes pixel sizes or LayoutParams constants
         * such as MATCH_PARENT.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * -1 marks that no animation style was chosen, and create then leaves the window's default
         * animation.
         */
        private int animationStyle = -1;
        /**
         * Defaults to true, so a popup closes on outside taps and takes focus unless turned off.
         */
        private boolean outsideTouchable = true;
        private ViewInterface listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(@LayoutRes int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setAnimationStyle(@StyleRes int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            this.outsideTouchable = touchable;
            return this;
        }

        public CommonPopupWindow create() {
            // Inflated with a null parent, so layout params on the XML root are not applied. The
            // window's size comes from width and height instead.
            View contentView = LayoutInflater.from(context).inflate(layoutResId, null, false);
            CommonPopupWindow window = new CommonPopupWindow(context, contentView, width, height);
            if (animationStyle != -1) {
                window.setAnimationStyle(animationStyle);
            }
            // A background drawable is set so outside taps and back presses can dismiss the window
            // on older platforms. Transparent keeps the layout's own look.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setOutsideTouchable(outsideTouchable);
            window.setFocusable(outsideTouchable);
            if (listener != null) {
                // Runs inside create, before the caller shows the window, so child views can be
                // bound while the popup is still off screen.
                listener.getChildView(contentView, layoutResId);
            }
            return window;
        }
    }
}
