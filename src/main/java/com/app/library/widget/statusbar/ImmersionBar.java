/*
 * Collects status-bar settings through chained setters on a wrapper created by with(), then init()
 * writes them to the activity window in one pass. That pass sets the bar color, the layout flags
 * for drawing under the bar, the light-icon flag, the content root's fitsSystemWindows and the
 * soft input mode. init can run again after settings change, and the soft input mode seen at the
 * first init is kept so it can be restored when keyboardEnable is off or in destroy. After destroy
 * the activity reference is null and init returns without doing anything.
 */
package com.app.library.widget.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏设置：先用链式调用记下配置，{@link #init()} 时一次性应用到页面窗口。
 * <ul>
 * <li>不设 {@link #fitsSystemWindows(boolean)} 时页面内容延伸到状态栏下面（沉浸式），状态栏默认透明；</li>
 * <li>fitsSystemWindows(true) 时内容排在状态栏下方，状态栏显示 {@link #statusBarColor(int)} 的颜色；</li>
 * <li>{@link #statusBarDarkFont(boolean)} 让状态栏图标文字变深色（Android 6.0 起支持），
 *     不支持的系统上给状态栏叠一层 alpha 透明度的黑色，免得浅色背景上看不清白色文字；</li>
 * <li>{@link #keyboardEnable(boolean)} 让软键盘弹出时页面缩小（adjustResize），输入框不被挡住。</li>
 * </ul>
 * {@link #destroy()} 在页面销毁时调用，释放对页面的引用。
 */
public class ImmersionBar {

    private Activity mActivity;

    private int mStatusBarColor;
    private boolean mFitsSystemWindows;
    private boolean mDarkFont;
    private float mDarkFontAlpha;
    private boolean mKeyboardEnable;
    /** 应用配置前窗口的软键盘模式，keyboardEnable 关闭时还原 */
    private int mOriginalSoftInputMode = -1;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
        setDefaults();
    }

    public static ImmersionBar with(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        return new ImmersionBar(activity);
    }

    private void setDefaults() {
        mStatusBarColor = Color.TRANSPARENT;
        mFitsSystemWindows = false;
        mDarkFont = false;
        mDarkFontAlpha = 0f;
        mKeyboardEnable = false;
    }

    /**
     * 丢弃已记下的配置，回到默认值（透明状态栏、内容延伸、浅色文字、不处理软键盘）。
     */
    public ImmersionBar reset() {
        setDefaults();
        return this;
    }

    /**
     * true：内容排在状态栏下方；false：内容延伸到状态栏下面。
     */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        mFitsSystemWindows = fits;
        return this;
    }

    /**
     * 状态栏颜色（颜色资源 id）。
     */
    public ImmersionBar statusBarColor(int colorRes) {
        mStatusBarColor = ContextCompat.getColor(mActivity, colorRes);
        return this;
    }

    /**
     * 状态栏图标文字是否用深色。
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    /**
     * 状态栏图标文字是否用深色；系统不支持深色文字时，给状态栏叠一层 alpha（0~1）透明度的黑色。
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float alpha) {
        mDarkFont = isDarkFont;
        mDarkFontAlpha = Math.max(0f, Math.min(alpha, 1f));
        return this;
    }

    /**
     * 软键盘弹出时是否缩小页面，让输入框保持可见。
     */
    public ImmersionBar keyboardEnable(boolean enable) {
        mKeyboardEnable = enable;
        return this;
    }

    /**
     * 把配置应用到窗口。
     */
    public void init() {
        if (mActivity == null) {
            return;
        }
        Window window = mActivity.getWindow();
        if (window == null) {
            return;
        }
        // Translucent status has to be off and system-bar background drawing on for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        int color = mStatusBarColor;
        boolean canDarkFont = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        // Only below Android 6.0, where the light-icon flag is unavailable, is the color darkened
        // instead; an alpha of 0 leaves it untouched.
        if (mDarkFont && !canDarkFont && mDarkFontAlpha > 0f) {
            color = blendBlack(color, mDarkFontAlpha);
        }
        window.setStatusBarColor(color);

        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Both layout flags are cleared first, so a later init with fitsSystemWindows(true) undoes
        // an earlier immersive setup.
        flags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (!mFitsSystemWindows) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (canDarkFont) {
            if (mDarkFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decor.setSystemUiVisibility(flags);
        applyFitsSystemWindows();

        if (mOriginalSoftInputMode == -1) {
            mOriginalSoftInputMode = window.getAttributes().softInputMode;
        }
        if (mKeyboardEnable) {
            // Only the adjust bits are replaced; the state bits of the captured mode, such as
            // whether the keyboard shows on open, are kept.
            int mode = (mOriginalSoftInputMode & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST)
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            window.setSoftInputMode(mode);
        } else {
            window.setSoftInputMode(mOriginalSoftInputMode);
        }
    }

    /**
     * 页面布局的根视图按配置留出（或不留）状态栏的高度。
     */
    private void applyFitsSystemWindows() {
        // Only the first child of the content frame, the inflated layout root, is changed. If no
        // layout has been set yet nothing happens, so init has to follow setContentView.
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            return;
        }
        View root = content.getChildAt(0);
        if (root.getFitsSystemWindows() != mFitsSystemWindows) {
            root.setFitsSystemWindows(mFitsSystemWindows);
            // requestApplyInsets makes the new setting take effect on a view that is already laid
            // out.
            root.requestApplyInsets();
        }
    }

    /**
     * Scales each RGB channel by 1 - alpha and raises the opacity to at least alpha. With alpha
     * 0.2, opaque white gives ARGB (255, 204, 204, 204), and a transparent color becomes black at
     * alpha 51.
     */
    private static int blendBlack(int color, float alpha) {
        float keep = 1f - alpha;
        int r = (int) (Color.red(color) * keep);
        int g = (int) (Color.green(color) * keep);
        int b = (int) (Color.blue(color) * keep);
        int a = Math.max(Color.alpha(color), (int) (alpha * 255));
        return Color.argb(a, r, g, b);
    }

    /**
     * 页面销毁时调用：还原软键盘模式并释放对页面的引用，之后本对象不再可用。
     */
    public void destroy() {
        // Nothing is restored if init never ran, because the mode was never captured.
        if (mActivity != null && mOriginalSoftInputMode != -1 && mActivity.getWindow() != null) {
            mActivity.getWindow().setSoftInputMode(mOriginalSoftInputMode);
        }
        mActivity = null;
    }
}
