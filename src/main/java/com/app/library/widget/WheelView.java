/*
 * Renders an array of strings as a vertical wheel whose position is one pixel offset, mScrollY,
 * from which the selected index is derived by rounding to the nearest row. Drags move the offset
 * directly, while flings, snaps and taps run a Scroller that computeScroll advances frame by
 * frame. When an animation ends, onScrollFinished snaps to a row and reports the change against
 * the value saved at the gesture's first touch, so one callback can cover a chain of touches and
 * flings. Programmatic setters call stopScrolling, which discards that saved value.
 */
package com.app.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * 滚轮选择器：竖直排列一组文字，上下拖动或快速滑动后停在某一项，中间一行为选中项，
 * 上下各有一条分隔线。
 * <p>
 * 值就是选中项在显示数组中的下标（最小值 0，最大值 length - 1）。
 * {@link #setValue(int)} 和 {@link #refreshByNewDisplayedValues(String[])} 不回调监听，
 * 只有手势滚动停下后选中项变化时才回调 {@link OnValueChangedListener}。
 */
public class WheelView extends View {

    public interface OnValueChangedListener {
        void onValueChange(WheelView picker, int oldVal, int newVal);
    }

    /** 可见行数（奇数，中间一行为选中项） */
    private static final int SHOW_COUNT = 5;
    /**
     * Length in milliseconds of snap and tap animations; flings use the Scroller's own timing.
     */
    private static final int SNAP_DURATION = 300;

    private String[] mDisplayedValues;
    private int mValue;
    private boolean mWrapSelectorWheel = true;
    private OnValueChangedListener mOnValueChangedListener;

    private int mDividerColor = Color.parseColor("#FFEEEEEE");
    private int mSelectedTextColor = Color.parseColor("#FF142133");
    private int mNormalTextColor = Color.parseColor("#FF525A66");
    private final float mSelectedTextSize;
    private final float mNormalTextSize;
    private final float mDividerHeight;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** 行高（像素），由控件高度和可见行数决定 */
    private int mItemHeight;
    /**
     * 滚动位置（像素）：值为 i 且居中时等于 i * mItemHeight。不循环时限制在
     * [0, (count - 1) * mItemHeight]；循环时可以任意取值，按个数取模。
     */
    private int mScrollY;

    private final Scroller mScroller;
    /**
     * Obtained on the first handled touch and recycled when the gesture ends.
     */
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    /**
     * Previous move position, used to scroll by the difference between successive events.
     */
    private float mLastY;
    /**
     * Press position, used only for the touch-slop test.
     */
    private float mDownY;
    private boolean mDragging;
    /** 本次手势开始时的值，滚动停下后与新值比较决定是否回调 */
    private int mValueBeforeScroll = -1;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSelectedTextSize = sp(16);
        mNormalTextSize = sp(14);
        // Divider thickness of 0.5dp, never less than one pixel.
        mDividerHeight = Math.max(1f, dp(0.5f));
        // CENTER alignment makes drawText's x the horizontal middle of each string.
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        setClickable(true);
    }

    // ------------------------------------------------------------------ 数据

    /**
     * 换一组显示的文字。当前值仍在新范围内就保留，否则改为最后一项；空数组时值为 0。
     */
    public void refreshByNewDisplayedValues(String[] displayedValues) {
        // Ends any running scroll and clears the pending value, so swapping data never fires the
        // listener.
        stopScrolling();
        mDisplayedValues = displayedValues;
        int count = getCount();
        if (count == 0) {
            mValue = 0;
        } else if (mValue > count - 1) {
            mValue = count - 1;
        } else if (mValue < 0) {
            mValue = 0;
        }
        // Before the first size pass mItemHeight is 0, leaving the offset at 0 until onSizeChanged
        // rebuilds it from mValue.
        mScrollY = mValue * mItemHeight;
        // The measured width depends on the longest string, so new values need a new measure.
        requestLayout();
        invalidate();
    }

    public String[] getDisplayedValues() {
        return mDisplayedValues;
    }

    public int getMinValue() {
        return 0;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * 直接选中某一项（不回调监听）。有数据时超出范围的值被限制到范围内。
     */
    public void setValue(int value) {
        stopScrolling();
        int count = getCount();
        if (count > 0) {
            // With 10 items, setValue(12) selects 9 and setValue(-3) selects 0; with no data only
            // negatives are raised to 0.
            value = Math.max(0, Math.min(value, count - 1));
        } else {
            value = Math.max(0, value);
        }
        mValue = value;
        mScrollY = mValue * mItemHeight;
        invalidate();
    }

    /**
     * 是否首尾相接循环滚动。
     */
    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        mWrapSelectorWheel = wrapSelectorWheel;
        // Realigns the offset to the value's first-lap position, since a wrapped offset can lie
        // outside the non-wrapping range.
        mScrollY = mValue * mItemHeight;
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        mOnValueChangedListener = listener;
    }

    public void setDividerColor(int color) {
        mDividerColor = color;
        invalidate();
    }

    public void setSelectedTextColor(int color) {
        mSelectedTextColor = color;
        invalidate();
    }

    public void setNormalTextColor(int color) {
        mNormalTextColor = color;
        invalidate();
    }

    private int getCount() {
        return mDisplayedValues == null ? 0 : mDisplayedValues.length;
    }

    private boolean isWrapping() {
        // Wrapping needs more items than visible rows; with 5 or fewer the wheel stays bounded
        // even when wrapping is requested.
        return mWrapSelectorWheel && getCount() > SHOW_COUNT;
    }

    // ------------------------------------------------------------------ 测量与绘制

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured at the selected size so the widest string fits at its largest.
        mTextPaint.setTextSize(mSelectedTextSize);
        float maxWidth = 0;
        if (mDisplayedValues != null) {
            for (String value : mDisplayedValues) {
                if (value != null) {
                    maxWidth = Math.max(maxWidth, mTextPaint.measureText(value));
                }
            }
        }
        // Wants the widest text plus 32dp and padding across, and five 40dp rows plus padding
        // down, e.g. 400px before padding at density 2.
        int desiredWidth = (int) (maxWidth + dp(32)) + getPaddingLeft() + getPaddingRight();
        int desiredHeight = (int) (dp(40) * SHOW_COUNT) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentHeight = h - getPaddingTop() - getPaddingBottom();
        // Rows share the content height equally, rounded down and at least 1px so later divisions
        // cannot divide by zero; 400px gives 80px rows.
        mItemHeight = Math.max(1, contentHeight / SHOW_COUNT);
        // Also drops any pending callback; the offset is then rebuilt for the new row height.
        stopScrolling();
        mScrollY = mValue * mItemHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mItemHeight <= 0) {
            return;
        }
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        int count = getCount();
        if (count > 0) {
            // Adding half a row rounds to the nearest row: with 80px rows, offset 130 gives
            // floor(170 / 80) = 2.
            int centerIndex = floorDiv(mScrollY + mItemHeight / 2, mItemHeight);
            // Paints three rows on each side of the center, one more than the two full neighbours,
            // so rows sliding in at the edges are drawn.
            int half = SHOW_COUNT / 2 + 1;
            for (int i = centerIndex - half; i <= centerIndex + half; i++) {
                int index = i;
                if (isWrapping()) {
                    // floorMod maps indices past either end back into range, e.g. -1 with 10 items
                    // becomes 9.
                    index = floorMod(i, count);
                } else if (i < 0 || i >= count) {
                    continue;
                }
                String text = mDisplayedValues[index];
                if (text == null) {
                    continue;
                }
                // Position uses the unwrapped i, so rows stay evenly spaced against the offset
                // even when the text index wraps.
                float itemCenterY = centerY + i * mItemHeight - mScrollY;
                float distance = Math.abs(itemCenterY - centerY) / mItemHeight;
                // With offset 130 and 80px rows, row 2 sits 30px below center, distance 0.375, so
                // it is drawn as selected.
                boolean selected = distance < 0.5f;
                // Unselected rows lose 1sp per row beyond the first: 14sp at distance 1, 13sp at
                // 2, 12sp at 3, floored at 80% of 14sp.
                float textSize = selected ? mSelectedTextSize
                        : Math.max(mNormalTextSize - (distance - 1) * sp(1), mNormalTextSize * 0.8f);
                mTextPaint.setTextSize(textSize);
                mTextPaint.setColor(selected ? mSelectedTextColor : mNormalTextColor);
                // Opacity drops a quarter per row down to 30%: alpha 191 at distance 1, 127 at 2,
                // 76 at 3.
                int alpha = (int) (255 * Math.max(0.3f, 1f - distance * 0.25f));
                mTextPaint.setAlpha(selected ? 255 : alpha);
                Paint.FontMetrics fm = mTextPaint.getFontMetrics();
                // Subtracting the mean of ascent and descent centers the glyphs vertically on
                // itemCenterY.
                float baseline = itemCenterY - (fm.ascent + fm.descent) / 2f;
                canvas.drawText(ellipsize(text, getWidth() - getPaddingLeft() - getPaddingRight()),
                        centerX, baseline, mTextPaint);
            }
        }

        mDividerPaint.setColor(mDividerColor);
        // The dividers frame the center row, each centered on its edge.
        float top = centerY - mItemHeight / 2f;
        float bottom = centerY + mItemHeight / 2f;
        canvas.drawRect(getPaddingLeft(), top - mDividerHeight / 2f, getWidth() - getPaddingRight(),
                top + mDividerHeight / 2f, mDividerPaint);
        canvas.drawRect(getPaddingLeft(), bottom - mDividerHeight / 2f, getWidth() - getPaddingRight(),
                bottom + mDividerHeight / 2f, mDividerPaint);
    }

    private String ellipsize(String text, int maxWidth) {
        // Measures at the size just set for the row being drawn; a non-positive width leaves the
        // text as is.
        if (maxWidth <= 0 || mTextPaint.measureText(text) <= maxWidth) {
            return text;
        }
        String ellipsis = "…";
        int end = text.length();
        // Drops one char at a time from the end until text plus ellipsis fits; if nothing fits,
        // only the ellipsis is returned.
        while (end > 0 && mTextPaint.measureText(text, 0, end) + mTextPaint.measureText(ellipsis) > maxWidth) {
            end--;
        }
        return text.substring(0, end) + ellipsis;
    }

    // ------------------------------------------------------------------ 手势

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without data or a size the wheel falls back to default handling and never scrolls.
        if (!isEnabled() || getCount() == 0 || mItemHeight <= 0) {
            return super.onTouchEvent(event);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the value from an earlier touch while the animation it started is
                // unfinished, so the callback compares against the state before the whole
                // sequence.
                if (mValueBeforeScroll < 0) {
                    mValueBeforeScroll = mValue;
                }
                if (!mScroller.isFinished()) {
                    // forceFinished skips onScrollFinished, so the interrupted motion fires no
                    // callback.
                    mScroller.forceFinished(true);
                }
                mDownY = mLastY = event.getY();
                mDragging = false;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                // Scrolling starts only past touch slop; until then the gesture may still be a
                // tap.
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Moving the finger up raises the offset, bringing later items to the center.
                    scrollByPixels((int) (mLastY - y));
                    mLastY = y;
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (mDragging) {
                    // Pixels per second, capped at the system maximum; the sign is flipped because
                    // the offset moves against the finger.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int velocity = (int) mVelocityTracker.getYVelocity();
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        fling(-velocity);
                    } else {
                        snapToNearest();
                    }
                } else {
                    // 点击上下的项：滚到被点的那一行
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    // Rounds the tap's distance from center to rows: 100px below center with 80px
                    // rows gives 1.25, one item forward.
                    int rows = Math.round((event.getY() - centerY) / mItemHeight);
                    if (rows != 0) {
                        smoothScrollTo(nearestScroll() + rows * mItemHeight);
                    } else {
                        snapToNearest();
                    }
                    performClick();
                }
                recycleVelocityTracker();
                mDragging = false;
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture still settles on a row and reports through onScrollFinished.
                snapToNearest();
                recycleVelocityTracker();
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private int minScroll() {
        // Half the int range leaves headroom so adding a half row or a few rows cannot overflow.
        return isWrapping() ? Integer.MIN_VALUE / 2 : 0;
    }

    private int maxScroll() {
        // Without wrapping the offset stays between the first and last row, e.g. 0 to 720 for 10
        // rows of 80px.
        return isWrapping() ? Integer.MAX_VALUE / 2 : (getCount() - 1) * mItemHeight;
    }

    private void scrollByPixels(int dy) {
        int target = mScrollY + dy;
        target = Math.max(minScroll(), Math.min(target, maxScroll()));
        setScroll(target);
    }

    private void setScroll(int scrollY) {
        mScrollY = scrollY;
        int count = getCount();
        if (count > 0 && mItemHeight > 0) {
            int index = floorDiv(mScrollY + mItemHeight / 2, mItemHeight);
            // The value follows the offset on every change, wrapped with floorMod or clamped to
            // the last index.
            mValue = isWrapping() ? floorMod(index, count) : Math.max(0, Math.min(index, count - 1));
        }
        invalidate();
    }

    private int nearestScroll() {
        // Offset of the nearest row: 130 with 80px rows gives 160.
        return floorDiv(mScrollY + mItemHeight / 2, mItemHeight) * mItemHeight;
    }

    private void snapToNearest() {
        smoothScrollTo(nearestScroll());
    }

    private void smoothScrollTo(int target) {
        target = Math.max(minScroll(), Math.min(target, maxScroll()));
        mScroller.forceFinished(true);
        // Already on target: finishes at once so the pending value is still reported.
        if (target == mScrollY) {
            onScrollFinished();
            return;
        }
        mScroller.startScroll(0, mScrollY, 0, target - mScrollY, SNAP_DURATION);
        postInvalidateOnAnimation();
    }

    private void fling(int velocityY) {
        mScroller.forceFinished(true);
        mScroller.fling(0, mScrollY, 0, velocityY, 0, 0, minScroll(), maxScroll());
        // 让惯性滚动正好停在某一行上
        int finalY = mScroller.getFinalY();
        // A natural end of 1000 with 80px rows rounds to 13 rows, 1040, and setFinalY makes the
        // fling land there.
        int snapped = floorDiv(finalY + mItemHeight / 2, mItemHeight) * mItemHeight;
        snapped = Math.max(minScroll(), Math.min(snapped, maxScroll()));
        mScroller.setFinalY(snapped);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Runs at each draw; nothing to do once an animation has ended or was force-finished.
        if (mScroller.isFinished()) {
            return;
        }
        if (mScroller.computeScrollOffset()) {
            setScroll(mScroller.getCurrY());
            if (mScroller.isFinished()) {
                onScrollFinished();
            } else {
                postInvalidateOnAnimation();
            }
        } else {
            onScrollFinished();
        }
    }

    private void onScrollFinished() {
        if (mItemHeight > 0) {
            // setScroll also updates mValue for the snapped row.
            setScroll(nearestScroll());
            if (isWrapping() && getCount() > 0) {
                // 循环时把滚动位置折回第一圈，避免数值无限增长
                mScrollY = mValue * mItemHeight;
            }
        }
        // The pending value is cleared before calling out, so the next gesture starts fresh.
        int oldValue = mValueBeforeScroll;
        mValueBeforeScroll = -1;
        if (oldValue >= 0 && oldValue != mValue && mOnValueChangedListener != null) {
            mOnValueChangedListener.onValueChange(this, oldValue, mValue);
        }
    }

    private void stopScrolling() {
        // forceFinished bypasses onScrollFinished, so stopping never notifies.
        mScroller.forceFinished(true);
        mDragging = false;
        mValueBeforeScroll = -1;
    }

    private static int floorDiv(int a, int b) {
        // Java division truncates toward zero, so the quotient is lowered when signs differ and
        // there is a remainder: -1 / 80 gives 0, corrected to -1, as negative offsets occur while
        // wrapping.
        int q = a / b;
        if ((a % b != 0) && ((a < 0) != (b < 0))) {
            q--;
        }
        return q;
    }

    private static int floorMod(int a, int b) {
        // Lies in [0, b) for positive b, e.g. floorMod(-1, 10) = 9.
        return a - floorDiv(a, b) * b;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
