/*
 * Lays children out left to right and wraps to a new line when the next child would pass the
 * available width, with 10 dp gaps between items and between lines; onMeasure and onLayout apply
 * the same wrapping rule. Each CompoundButton child gets one shared listener when added and loses
 * it when removed. RadioButtons stay mutually exclusive through mChecked, the radio currently
 * checked. Unchecks made by the group are wrapped in mUpdating so the listener ignores them.
 * CheckBox changes report the indices of all checked CheckBoxes, counted among every child.
 */
package com.app.library.widget.radiogroup;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 可换行的单选组（如搜索历史标签）：子视图从左到右排列，一行放不下就换到下一行。
 * <p>
 * 其中的 RadioButton 互斥单选，选中后回调 {@link ChooseCallBack#onChoose}；
 * CheckBox 可多选，每次勾选变化回调 {@link ChooseCallBack#onMultiChoose}，给出所有已勾选项的下标。
 */
public class MultiLineRadioGroup extends ViewGroup {

    /**
     * Positions are child indices in the whole group, so any other views placed before a button
     * shift its position.
     */
    public interface ChooseCallBack {
        /**
         * @param group        本组
         * @param checkedView  新选中的按钮
         * @param lastPosition 之前选中的按钮在组内的下标，没有时为 -1
         */
        void onChoose(MultiLineRadioGroup group, RadioButton checkedView, int lastPosition);

        /**
         * @param checkedView 勾选状态刚变化的复选框
         * @param chooseData  当前所有已勾选复选框在组内的下标
         */
        void onMultiChoose(CheckBox checkedView, List<Integer> chooseData);
    }

    private final int mHorizontalSpacing;
    private final int mVerticalSpacing;
    private ChooseCallBack mChooseCallBack;
    /**
     * The checked radio, or null. It is updated when a child is added, checked, unchecked from
     * outside or removed.
     */
    private RadioButton mChecked;
    /** 代码切换勾选状态时不触发回调 */
    private boolean mUpdating;

    /**
     * One instance is shared by every CompoundButton child; buttonView identifies which child
     * changed.
     */
    private final CompoundButton.OnCheckedChangeListener mCheckedListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // mUpdating is true only while the group itself calls setChecked(false), so
                    // those unchecks reach neither onRadioChecked nor the callback.
                    if (mUpdating) {
                        return;
                    }
                    if (buttonView instanceof RadioButton) {
                        if (isChecked) {
                            onRadioChecked((RadioButton) buttonView);
                        } else if (buttonView == mChecked) {
                            mChecked = null;
                        }
                    } else if (buttonView instanceof CheckBox) {
                        if (mChooseCallBack != null) {
                            // The list is rebuilt from all children on every change, so it shows
                            // the state after this change. Example: children [Radio, CheckBox,
                            // CheckBox] with both boxes checked give [1, 2].
                            mChooseCallBack.onMultiChoose((CheckBox) buttonView, getCheckedBoxPositions());
                        }
                    }
                }
            };

    public MultiLineRadioGroup(Context context) {
        this(context, null);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both gaps are 10 dp, rounded to the nearest pixel.
        mHorizontalSpacing = dp(10);
        mVerticalSpacing = dp(10);
    }

    public void setChooseCallBack(ChooseCallBack chooseCallBack) {
        mChooseCallBack = chooseCallBack;
    }

    /**
     * 追加一个单选按钮。按钮本身已选中时，它成为组里唯一选中的一项（不回调）。
     */
    public void addRadioButton(RadioButton radioButton) {
        // Goes through addView so that onViewAdded wires the listener and handles a button that is
        // already checked.
        addView(radioButton);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // This replaces any listener the caller had put on the button.
        if (child instanceof CompoundButton) {
            ((CompoundButton) child).setOnCheckedChangeListener(mCheckedListener);
        }
        // A child added while checked becomes mChecked. The earlier one is unchecked under
        // mUpdating, so no onChoose is sent for either.
        if (child instanceof RadioButton && ((RadioButton) child).isChecked()) {
            mUpdating = true;
            if (mChecked != null && mChecked != child) {
                mChecked.setChecked(false);
            }
            mUpdating = false;
            mChecked = (RadioButton) child;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Clearing the listener stops a removed button from changing the group's state.
        if (child instanceof CompoundButton) {
            ((CompoundButton) child).setOnCheckedChangeListener(null);
        }
        if (child == mChecked) {
            mChecked = null;
        }
    }

    private void onRadioChecked(RadioButton checked) {
        // lastPosition is read before mChecked changes, and is -1 when nothing was checked.
        // Example: the radio at index 3 is checked and the user taps the one at index 5, so
        // onChoose receives the new button and 3.
        int lastPosition = mChecked == null ? -1 : indexOfChild(mChecked);
        if (mChecked != null && mChecked != checked) {
            mUpdating = true;
            // Done under mUpdating so the listener returns early instead of re-entering this
            // method.
            mChecked.setChecked(false);
            mUpdating = false;
        }
        mChecked = checked;
        if (mChooseCallBack != null) {
            mChooseCallBack.onChoose(this, checked, lastPosition);
        }
    }

    private List<Integer> getCheckedBoxPositions() {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CheckBox && ((CheckBox) child).isChecked()) {
                positions.add(i);
            }
        }
        return positions;
    }

    // ------------------------------------------------------------------ 流式布局

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // UNSPECIFIED means there is no width limit, so every child stays on one line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        boolean firstLine = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Measured against the group's own spec with nothing counted as used;
            // measureChildWithMargins subtracts padding and margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The first item on a line needs only its own width; each later item adds one
            // horizontal gap. Example: maxWidth 300, gap 10, children 120, 120 and 80 wide give
            // 120, then 250, then 340 > 300, so the third child wraps.
            int needed = lineWidth == 0 ? childWidth : lineWidth + mHorizontalSpacing + childWidth;
            // lineWidth > 0 keeps a child wider than the whole line on an empty line instead of
            // wrapping before it.
            if (lineWidth > 0 && needed > maxWidth) {
                // 换行
                usedWidth = Math.max(usedWidth, lineWidth);
                // The vertical gap goes between lines and never above the first line.
                totalHeight += (firstLine ? 0 : mVerticalSpacing) + lineHeight;
                firstLine = false;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth = needed;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // The loop never closes the last line, so it is added here.
        if (lineWidth > 0) {
            usedWidth = Math.max(usedWidth, lineWidth);
            totalHeight += (firstLine ? 0 : mVerticalSpacing) + lineHeight;
        }
        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        int height = totalHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge of the padded area in the group's own coordinates.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same rule as onMeasure: x above the left padding means the line already holds
            // something, and x already includes the gap after the previous child.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                // The next line starts below the tallest child of the finished line plus the
                // vertical gap.
                y += lineHeight + mVerticalSpacing;
                lineHeight = 0;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            // Margins shift the child's position but are not part of its bounds.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth + mHorizontalSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Measure and layout cast to MarginLayoutParams, so only that type is accepted; other
        // types are converted by generateLayoutParams.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Existing margins are copied; any other params start with zero margins.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p)
                : new MarginLayoutParams(p);
    }

    private int dp(float value) {
        // Adding 0.5 rounds to the nearest pixel instead of truncating.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()) + 0.5f);
    }
}
