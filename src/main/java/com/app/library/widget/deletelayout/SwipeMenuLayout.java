/*
 * Lays out a row whose first child fills the width and whose other children sit past the right
 * edge, and opens the menu by scrolling the whole group horizontally by the menus' total width.
 * Touch handling is split: dispatchTouchEvent resets per-gesture flags and closes another open
 * row, onInterceptTouchEvent takes horizontal drags from the children, and onTouchEvent drags and
 * decides on release whether to open or close. The static sOpened reference is shared by every
 * instance and updated by the open, close and detach paths, while Scroller animations advance in
 * computeScroll.
 */
package com.app.library.widget.deletelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 侧滑菜单行（如左滑删除）：第一个子视图是内容，占满整行；其余子视图是菜单，依次排在内容右侧。
 * 向左滑动露出菜单，滑过菜单宽度的一半（或快速左滑）松手即展开，否则收起。
 * 同一时间只展开一行：另一行开始滑动或被按下时，已展开的那一行收起。
 * 展开时点击内容区只收起菜单，不把点击传给内容。
 */
public class SwipeMenuLayout extends ViewGroup {
    /**
     * Open and close animation length in milliseconds.
     */
    private static final int ANIM_DURATION = 200;

    /** 当前展开的那一行 */
    private static SwipeMenuLayout sOpened;

    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;

    /**
     * Sum of visible menu widths including margins, set in onMeasure; it is also the largest
     * allowed scroll.
     */
    private int mMenuWidth;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    /** 本次手势已判定为竖直滑动（交给列表滚动） */
    private boolean mVerticalGesture;
    /** 按下时菜单已展开且按在内容区：这次手势只用来收起 */
    private boolean mCloseOnUp;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        // Four times the system minimum, so only a clearly fast swipe overrides the halfway rule.
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        mScroller = new Scroller(context);
        setClickable(true);
    }

    /**
     * 立即收起菜单（无动画），用于行被删除或复用前。
     */
    public void quickClose() {
        if (!mScroller.isFinished()) {
            // Stops any running animation so it cannot move the view after the reset below.
            mScroller.abortAnimation();
        }
        scrollTo(0, 0);
        if (sOpened == this) {
            sOpened = null;
        }
    }

    /** 带动画收起 */
    private void smoothClose() {
        smoothScrollTo(0);
        // sOpened is cleared at once while the close animation is still running.
        if (sOpened == this) {
            sOpened = null;
        }
    }

    /** 带动画展开 */
    private void smoothExpand() {
        // Closing the previously open row first keeps at most one row recorded as open.
        if (sOpened != null && sOpened != this) {
            sOpened.smoothClose();
        }
        sOpened = this;
        smoothScrollTo(mMenuWidth);
    }

    private void smoothScrollTo(int x) {
        mScroller.forceFinished(true);
        // Animates from the current offset, so it works mid-drag or mid-animation.
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, ANIM_DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Applies the scroller's position each frame until the animation ends.
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    private boolean isOpen() {
        // Any positive offset counts, including a partly dragged menu.
        return getScrollX() > 0;
    }

    // ------------------------------------------------------------------ 布局

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        // Width comes from the parent's spec; only a non-exact spec lets the content's width plus
        // margins and padding decide it.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = 0;
        View content = count > 0 ? getChildAt(0) : null;
        if (content != null && content.getVisibility() != GONE) {
            // With 0 used width the content gets the whole row minus padding and its margins.
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            maxHeight = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
                width = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin
                        + getPaddingLeft() + getPaddingRight();
            }
        }
        int contentHeight = maxHeight;
        mMenuWidth = 0;
        for (int i = 1; i < count; i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) menu.getLayoutParams();
            // An unspecified parent width lets each menu take the width it asks for instead of
            // sharing the row.
            int menuWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    lp.leftMargin + lp.rightMargin, lp.width);
            // A MATCH_PARENT menu is made exactly as tall as the content minus its own vertical
            // margins, e.g. 100px for 120px of content and 10px margins.
            int menuHeightSpec = contentHeight > 0 && lp.height == LayoutParams.MATCH_PARENT
                    ? MeasureSpec.makeMeasureSpec(Math.max(0, contentHeight - lp.topMargin - lp.bottomMargin),
                    MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom()
                    + lp.topMargin + lp.bottomMargin, lp.height);
            menu.measure(menuWidthSpec, menuHeightSpec);
            mMenuWidth += menu.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            maxHeight = Math.max(maxHeight, menu.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        int height = maxHeight + getPaddingTop() + getPaddingBottom();
        // Height covers the tallest of content and menus plus padding; width was settled above
        // without resolveSize.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        View content = getChildAt(0);
        int x = left;
        if (content.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            // Only the left margin offsets the content; its measured width already excludes both
            // margins.
            int cl = left + lp.leftMargin;
            content.layout(cl, top + lp.topMargin, cl + content.getMeasuredWidth(),
                    top + lp.topMargin + content.getMeasuredHeight());
            x = cl + content.getMeasuredWidth() + lp.rightMargin;
        }
        // 菜单从控件右边缘之外开始排
        x = Math.max(x, getMeasuredWidth() - getPaddingRight());
        for (int i = 1; i < count; i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) menu.getLayoutParams();
            int ml = x + lp.leftMargin;
            menu.layout(ml, top + lp.topMargin, ml + menu.getMeasuredWidth(),
                    top + lp.topMargin + menu.getMeasuredHeight());
            x = ml + menu.getMeasuredWidth() + lp.rightMargin;
        }
        // If the menus shrank, the offset is pulled back so no empty space shows.
        if (getScrollX() > mMenuWidth) {
            scrollTo(mMenuWidth, 0);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only MarginLayoutParams are accepted because measuring and layout cast each child's
        // params to that type.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p)
                : new MarginLayoutParams(p);
    }

    // ------------------------------------------------------------------ 手势

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts with fresh flags and halts any running animation.
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                mVerticalGesture = false;
                mCloseOnUp = false;
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                // 别的行展开着：先收起它
                if (sOpened != null && sOpened != this) {
                    sOpened.smoothClose();
                }
                // In view coordinates the visible content spans 0 to width minus offset: with a
                // 1080px row open by 360px, a press at x below 720 hits content.
                if (isOpen() && ev.getX() < getWidth() - getScrollX()) {
                    // 按在内容区：只收起，不传给内容
                    mCloseOnUp = true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Intercepting the press when mCloseOnUp is set keeps children from receiving any
                // of this gesture.
                return mCloseOnUp;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is judged vertical, or there is no menu, children keep its events
                // to the end.
                if (mVerticalGesture || mMenuWidth <= 0) {
                    return false;
                }
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Horizontal wins only past touch slop and when larger than the vertical distance.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mDragging = true;
                    mLastX = ev.getX();
                    if (getParent() != null) {
                        // Keeps the parent list from scrolling once this row owns the drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                } else if (Math.abs(dy) > mTouchSlop) {
                    mVerticalGesture = true;
                }
                return false;
            default:
                // Later events stay intercepted only while dragging.
                return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE: {
                float x = ev.getX();
                // Repeated here because, when no child consumed the press, events reach
                // onTouchEvent without passing through onInterceptTouchEvent.
                if (!mDragging && mMenuWidth > 0) {
                    float dx = x - mDownX;
                    if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                        mDragging = true;
                        mLastX = x;
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                if (mDragging) {
                    // Moving the finger left raises the offset and reveals the menu; the offset is
                    // clamped to 0 through the menu width.
                    int target = (int) (getScrollX() + (mLastX - x));
                    scrollTo(Math.max(0, Math.min(target, mMenuWidth)), 0);
                    mLastX = x;
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocity = mVelocityTracker.getXVelocity();
                    // Pixels per second, negative for a leftward swipe: a fast left swipe opens
                    // and a fast right one closes; otherwise the halfway point decides, so with a
                    // 360px menu an offset of 181 opens and 180 closes.
                    if (velocity < -mMinFlingVelocity) {
                        smoothExpand();
                    } else if (velocity > mMinFlingVelocity) {
                        smoothClose();
                    } else if (getScrollX() > mMenuWidth / 2) {
                        smoothExpand();
                    } else {
                        smoothClose();
                    }
                } else if (mCloseOnUp || isOpen()) {
                    // A tap on an open row, or one that began on its content, only closes it.
                    smoothClose();
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Only a completed tap clicks; a cancelled one does not.
                    performClick();
                }
                mDragging = false;
                mCloseOnUp = false;
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                return true;
            }
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the shared reference to this view and resets the offset, so the row is closed if
        // attached again.
        if (sOpened == this) {
            sOpened = null;
        }
        quickClose();
        super.onDetachedFromWindow();
    }
}
