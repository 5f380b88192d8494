/*
 * Builds the button's background in the constructor from sb_* attributes: a StateListDrawable of
 * three rounded GradientDrawables, for disabled, pressed and normal. The normal color defaults to
 * the theme's colorPrimary, the pressed color to a darker normal color, and the corner radius to
 * 4dp. A second read of android:textColor, gravity and background decides which defaults to apply.
 * An explicit background makes the class skip its own, but text color and gravity defaults are
 * still applied. Attributes are read only at construction.
 */
package com.app.library.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.app.library.R;

/**
 * 圆角纯色背景的按钮：背景在代码里按状态生成（正常 / 按下 / 不可用），
 * 颜色、描边和圆角由 XML 属性 sb_* 指定（见 attrs_widgets.xml）。
 * 布局未指定 android:textColor 时文字为白色，不可用时文字半透明。
 */
public class ShapeButton extends AppCompatTextView {
    /** 按资源 id 升序排列（obtainStyledAttributes 的要求） */
    private static final int[] OWN_ATTRS = {
            android.R.attr.textColor, android.R.attr.gravity, android.R.attr.background};
    private static final int DEFAULT_SOLID_COLOR = Color.parseColor("#FF3E92F4");
    private static final int DEFAULT_DISABLED_COLOR = Color.parseColor("#FFCCCCCC");

    public ShapeButton(Context context) {
        this(context, null);
    }

    public ShapeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        int solidColor = themePrimaryColor(context);
        // Replaced below by the attribute or, when it is absent, by darken(solidColor), so the
        // default pressed color follows sb_solidColor.
        int pressedColor = 0;
        int disabledColor = DEFAULT_DISABLED_COLOR;
        int strokeColor = Color.TRANSPARENT;
        int strokeWidth = 0;
        float cornerRadius = 4 * density;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShapeButton, defStyleAttr, 0);
        try {
            solidColor = a.getColor(R.styleable.ShapeButton_sb_solidColor, solidColor);
            // solidColor is read first, so the default pressed color darkens the XML color rather
            // than the theme color.
            pressedColor = a.getColor(R.styleable.ShapeButton_sb_pressedColor, darken(solidColor));
            disabledColor = a.getColor(R.styleable.ShapeButton_sb_disabledColor, disabledColor);
            strokeColor = a.getColor(R.styleable.ShapeButton_sb_strokeColor, strokeColor);
            strokeWidth = a.getDimensionPixelSize(R.styleable.ShapeButton_sb_strokeWidth, strokeWidth);
            cornerRadius = a.getDimension(R.styleable.ShapeButton_sb_cornerRadius, cornerRadius);
        } finally {
            // Recycling in finally returns the TypedArray even if a getter throws.
            a.recycle();
        }
        // 布局或样式里写了的 android:textColor / gravity / background 保留，没写的才用默认值
        TypedArray own = context.obtainStyledAttributes(attrs, OWN_ATTRS, defStyleAttr, 0);
        // The indices follow OWN_ATTRS: 0 is textColor, 1 is gravity, 2 is background.
        boolean hasTextColor = own.hasValue(0);
        boolean hasGravity = own.hasValue(1);
        boolean hasBackground = own.hasValue(2);
        own.recycle();
        // Defaults are applied before the background check, so a button with its own background
        // still gets white text, centring and clickability.
        applyDefaults(hasTextColor, hasGravity);
        if (hasBackground) {
            return;
        }

        StateListDrawable background = new StateListDrawable();
        // The disabled state is added first because StateListDrawable uses the first matching
        // state, so a disabled button shows this shape even while pressed. Any stroke takes the
        // disabled color.
        background.addState(new int[]{-android.R.attr.state_enabled},
                shape(disabledColor, strokeWidth, strokeWidth > 0 ? disabledColor : Color.TRANSPARENT, cornerRadius));
        background.addState(new int[]{android.R.attr.state_pressed},
                shape(pressedColor, strokeWidth, strokeColor, cornerRadius));
        // An empty state set matches every state, so this entry must stay last.
        background.addState(new int[]{},
                shape(solidColor, strokeWidth, strokeColor, cornerRadius));
        setBackground(background);
    }

    private void applyDefaults(boolean hasTextColor, boolean hasGravity) {
        if (!hasTextColor) {
            // Disabled text is white at alpha 0x99 (about 60%); enabled text is opaque white.
            setTextColor(new ColorStateList(
                    new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{}},
                    new int[]{Color.argb(0x99, 0xFF, 0xFF, 0xFF), Color.WHITE}));
        }
        if (!hasGravity) {
            setGravity(Gravity.CENTER);
        }
        // Makes the view take presses and focus, which also drives the pressed background.
        setClickable(true);
        setFocusable(true);
    }

    private static GradientDrawable shape(int color, int strokeWidth, int strokeColor, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        // A stroke width of 0 draws no stroke, so strokeColor is ignored.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    /** 按下色：亮度降低约 12% */
    private static int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only the HSV value is scaled, and alpha is kept; for example, a value of 0.5 becomes
        // 0.44.
        hsv[2] = hsv[2] * 0.88f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    private static int themePrimaryColor(Context context) {
        TypedValue value = new TypedValue();
        // Only a color value is used. A missing colorPrimary, or one that resolves to a non-color
        // type, falls back to DEFAULT_SOLID_COLOR; passing true follows references to the final
        // value.
        if (context.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return DEFAULT_SOLID_COLOR;
    }
}
