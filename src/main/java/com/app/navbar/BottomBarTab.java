/*
 * Builds a vertical tab in code: a box holding a 24 dp icon with a badge in its top-end corner,
 * then a title. The icon and title come from android:icon and android:title in the layout.
 * setSelected tints both in the selected or the normal color. The badge has three states, tracked
 * by mBadgeCount: hidden (-1), a dot (0) or a number.
 */
package com.app.navbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * {@link BottomBar} 的一个 tab：图标（android:icon）、标题（android:title）和右上角的角标。
 * 角标：{@link #setBadgeCount(int)} 大于 0 显示数字，等于 0 显示小红点；{@link #removeBadge()} 隐藏。
 */
public class BottomBarTab extends LinearLayout {

    /**
     * The indices read from obtainStyledAttributes follow this array: 0 is the icon, 1 the title.
     */
    private static final int[] ATTRS = {android.R.attr.icon, android.R.attr.title};
    private static final int COLOR_SELECTED = 0xFF1E88E5;
    private static final int COLOR_NORMAL = 0xFF999999;
    private static final int COLOR_BADGE = 0xFFF44336;

    private final ImageView mIcon;
    private final TextView mTitle;
    private final TextView mBadge;
    /**
     * -1 means no badge. setBadgeCount and removeBadge keep this value in step with the badge's
     * visibility.
     */
    private int mBadgeCount = -1;

    public BottomBarTab(Context context) {
        this(context, null);
    }

    public BottomBarTab(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBarTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        int pad = dp(4);
        setPadding(0, pad, 0, pad);

        Drawable icon = null;
        CharSequence title = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            icon = a.getDrawable(0);
            title = a.getText(1);
            a.recycle();
        }

        FrameLayout iconBox = new FrameLayout(context);
        mIcon = new ImageView(context);
        mIcon.setImageDrawable(icon);
        FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(dp(24), dp(24));
        iconLp.gravity = Gravity.CENTER;
        // The box is 8 dp wider than the icon on each side, so the top-end badge lands near the
        // icon's upper-right corner.
        iconLp.setMargins(dp(8), dp(4), dp(8), 0);
        iconBox.addView(mIcon, iconLp);

        mBadge = new TextView(context);
        mBadge.setTextColor(Color.WHITE);
        mBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mBadge.setGravity(Gravity.CENTER);
        GradientDrawable badgeBg = new GradientDrawable();
        badgeBg.setColor(COLOR_BADGE);
        // An 8 dp radius is half the 16 dp minimum height, so a number badge is rounded into a
        // circle or pill, and the 8 dp dot is fully round.
        badgeBg.setCornerRadius(dp(8));
        mBadge.setBackground(badgeBg);
        mBadge.setVisibility(GONE);
        FrameLayout.LayoutParams badgeLp = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        badgeLp.gravity = Gravity.TOP | Gravity.END;
        iconBox.addView(mBadge, badgeLp);
        addView(iconBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTitle = new TextView(context);
        mTitle.setText(title);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTitle.setGravity(Gravity.CENTER);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Sets the normal colors at the start, so a tab stays unselected until BottomBar selects
        // one.
        applySelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        applySelected(selected);
    }

    private void applySelected(boolean selected) {
        // Guards against setSelected calls that arrive before the constructor has assigned mTitle.
        if (mTitle == null) {
            return;
        }
        int color = selected ? COLOR_SELECTED : COLOR_NORMAL;
        mTitle.setTextColor(color);
        // The tint replaces the icon's own colors with the single state color.
        mIcon.setImageTintList(ColorStateList.valueOf(color));
    }

    public CharSequence getTitle() {
        return mTitle.getText();
    }

    /**
     * 大于 0 显示数字（超过 99 显示 99+），等于 0 显示小红点。
     */
    public void setBadgeCount(int count) {
        // Any negative count behaves like removeBadge.
        if (count < 0) {
            removeBadge();
            return;
        }
        mBadgeCount = count;
        if (count == 0) {
            mBadge.setText("");
            // A count of 0 shows an empty 8 dp dot with no padding.
            mBadge.setMinWidth(dp(8));
            mBadge.setMinHeight(dp(8));
            mBadge.setPadding(0, 0, 0, 0);
        } else {
            // Example: 5 shows "5" and 150 shows "99+", while mBadgeCount still stores 150.
            mBadge.setText(count > 99 ? "99+" : String.valueOf(count));
            mBadge.setMinWidth(dp(16));
            mBadge.setMinHeight(dp(16));
            mBadge.setPadding(dp(4), 0, dp(4), 0);
        }
        mBadge.setVisibility(VISIBLE);
    }

    public void removeBadge() {
        mBadgeCount = -1;
        mBadge.setText("");
        mBadge.setVisibility(GONE);
    }

    /**
     * 当前角标数；没有角标时为 -1。
     */
    public int getBadgeCount() {
        return mBadgeCount;
    }

    public boolean isBadgeShown() {
        // True for the dot as well as for a number.
        return mBadge.getVisibility() == View.VISIBLE;
    }

    private int dp(int value) {
        // Rounded to the nearest pixel: 3 dp at density 1.5 is 4.5, which becomes 5 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
