/*
 * Puts a fixed-height header above one content child and moves both down together by mOffset.
 * Touch handling takes over a downward drag only when the content can no longer scroll up, turns
 * finger movement into offset at half rate, and on release either settles at the header height and
 * starts refreshing or animates back to zero. refreshComplete shows a result text, and mCollapse
 * later animates the offset back to zero. Offset changes move the children directly with
 * offsetTopAndBottom, and onLayout places them from the same mOffset, so a later layout pass keeps
 * the dragged position. The header is added first, and the content is the last child that is not
 * the header.
 */
package com.app.library.widget.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新布局：包住一个内容视图（RecyclerView、ListView、ScrollView…），内容滚到顶部后继续下拉，
 * 顶部露出刷新头；拉过刷新头高度松手即进入刷新状态并回调 {@link RefreshListener#onRefresh}，
 * 数据回来后调用 {@link #refreshComplete(boolean)} 收起。
 * <p>
 * {@link #setRefreshEnable(boolean)} 只控制手势下拉；{@link #startRefresh()} 由代码发起刷新，
 * 不受它限制。{@link #removeHeader()} 移除刷新头后，下拉和 startRefresh 都不再起作用。
 */
public class RefreshLayout extends ViewGroup {

    /**
     * Called when a refresh begins, either from a release past the header height or from
     * startRefresh.
     */
    public interface RefreshListener {
        void onRefresh(RefreshLayout refreshLayout);
    }

    private static final int HEADER_HEIGHT_DP = 56;
    /** 手指移动距离与刷新头下移距离之比 */
    private static final float DRAG_RATE = 0.5f;
    private static final int SCROLL_DURATION = 250;
    /** 刷新结果文字停留的时间 */
    private static final int RESULT_DURATION = 400;

    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_RELEASE = "释放立即刷新";
    private static final String TEXT_REFRESHING = "正在刷新...";
    private static final String TEXT_SUCCESS = "刷新完成";
    private static final String TEXT_FAILURE = "刷新失败";

    private LinearLayout mHeader;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderText;
    /**
     * Header height in px. It is also the release threshold and the offset held while refreshing.
     */
    private int mHeaderHeight;

    private RefreshListener mRefreshListener;
    private boolean mRefreshEnable = true;
    /**
     * True from the start of a refresh until refreshComplete. It blocks new pulls and makes a
     * release return to the header height.
     */
    private boolean mRefreshing;
    /**
     * Once true, the header is no longer measured, laid out or moved.
     */
    private boolean mHeaderRemoved;

    /** 内容当前下移的距离（像素），刷新头底边与内容顶边对齐 */
    private int mOffset;
    /**
     * Kept so that any new drag, animation or header removal can cancel the running animation
     * first.
     */
    private ValueAnimator mAnimator;

    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    /**
     * -1 means no pointer is tracked, so findPointerIndex fails and MOVE events are ignored.
     */
    private int mActivePointerId = -1;

    /**
     * Posted by refreshComplete to collapse after the result text has shown. It is removed when a
     * new refresh, drag, header removal or detach happens, so a stale collapse does not run.
     */
    private final Runnable mCollapse = new Runnable() {
        @Override
        public void run() {
            animateOffsetTo(0, null);
        }
    };

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = dp(HEADER_HEIGHT_DP);
        mHeader = new LinearLayout(context);
        mHeader.setOrientation(LinearLayout.HORIZONTAL);
        mHeader.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderProgress.setIndeterminate(true);
        mHeaderProgress.setVisibility(GONE);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(dp(20), dp(20));
        progressParams.rightMargin = dp(8);
        mHeader.addView(mHeaderProgress, progressParams);
        mHeaderText = new TextView(context);
        mHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHeaderText.setTextColor(Color.parseColor("#999999"));
        mHeaderText.setText(TEXT_PULL);
        mHeader.addView(mHeaderText, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Added in the constructor, so children added later, for example from XML, come after the
        // header.
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
    }

    public void setRefreshListener(RefreshListener listener) {
        mRefreshListener = listener;
    }

    /**
     * 是否允许手势下拉刷新。
     */
    public void setRefreshEnable(boolean enable) {
        mRefreshEnable = enable;
    }

    /**
     * 由代码发起一次刷新：展开刷新头并立即回调监听。正在刷新或刷新头已移除时什么也不做。
     */
    public void startRefresh() {
        if (mRefreshing || mHeaderRemoved) {
            return;
        }
        // Otherwise a collapse still pending from an earlier refreshComplete would pull the header
        // back during this refresh.
        removeCallbacks(mCollapse);
        mRefreshing = true;
        showRefreshing();
        animateOffsetTo(mHeaderHeight, null);
        if (mRefreshListener != null) {
            // The listener is called at once, not after the expand animation ends.
            mRefreshListener.onRefresh(this);
        }
    }

    /**
     * 结束刷新：刷新头显示结果后收起。未在刷新时只把刷新头收回原位。
     *
     * @param success 刷新是否成功
     */
    public void refreshComplete(boolean success) {
        // Example: refreshComplete(true) while refreshing shows the success text, waits 400 ms,
        // then animates to 0. When no refresh was running, the text resets and the collapse starts
        // at once.
        boolean wasRefreshing = mRefreshing;
        mRefreshing = false;
        mHeaderProgress.setVisibility(GONE);
        if (wasRefreshing && !mHeaderRemoved) {
            mHeaderText.setText(success ? TEXT_SUCCESS : TEXT_FAILURE);
            removeCallbacks(mCollapse);
            postDelayed(mCollapse, RESULT_DURATION);
        } else {
            mHeaderText.setText(TEXT_PULL);
            animateOffsetTo(0, null);
        }
    }

    /**
     * 移除刷新头：之后不能再下拉或 startRefresh。正在进行的刷新仍需 refreshComplete 结束。
     */
    public void removeHeader() {
        if (mHeaderRemoved) {
            return;
        }
        mHeaderRemoved = true;
        removeCallbacks(mCollapse);
        // The animator is stopped and the offset set to 0 before removal, so the content returns
        // to its top position.
        cancelAnimator();
        setOffset(0);
        removeView(mHeader);
    }

    // ------------------------------------------------------------------ 布局

    private View getContentView() {
        // Scanning from the end skips the header, which was added first; if there are several
        // other children, only the last one is used.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != mHeader) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the spec sizes directly, so the layout fills what the parent offers. Content and
        // header are measured EXACTLY to the padded width.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        View content = getContentView();
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
        if (!mHeaderRemoved) {
            mHeader.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
        }
        // resolveSize returns the spec size in every mode here, since width and height were read
        // from the specs.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View content = getContentView();
        if (content != null) {
            content.layout(left, top + mOffset, left + content.getMeasuredWidth(),
                    top + mOffset + content.getMeasuredHeight());
        }
        if (!mHeaderRemoved) {
            // The header's bottom edge lines up with the content's top edge, so at offset 0 it
            // sits entirely above the content.
            mHeader.layout(left, top + mOffset - mHeaderHeight, left + mHeader.getMeasuredWidth(),
                    top + mOffset);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Margins are never read by measure or layout here, so any params type is accepted.
        return p != null;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    // ------------------------------------------------------------------ 手势

    private boolean canPull() {
        // A pull is blocked when gestures are disabled, the header is gone, a refresh is running
        // or the view is disabled. Otherwise the content must be unable to scroll up, which means
        // it is at its top.
        if (!mRefreshEnable || mHeaderRemoved || mRefreshing || !isEnabled()) {
            return false;
        }
        View content = getContentView();
        return content != null && !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN resets the state but returns false, so the content still receives the
                // gesture.
                mActivePointerId = ev.getPointerId(0);
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(mActivePointerId);
                // Not intercepting when a pull is impossible leaves scrolling to the content.
                if (index < 0 || !canPull()) {
                    return false;
                }
                float y = ev.getY(index);
                // Only downward movement past the touch slop starts a drag. mLastY is reset here
                // so the offset grows from this point and does not jump by the slop distance.
                if (y - mDownY > mTouchSlop) {
                    mDragging = true;
                    mLastY = y;
                    cancelAnimator();
                    removeCallbacks(mCollapse);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mActivePointerId = -1;
                break;
            default:
                break;
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent and the content
        // receives ACTION_CANCEL.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                mDownY = mLastY = ev.getY();
                // Reached when no child consumed DOWN. Returning false when a pull is impossible
                // passes the gesture up to the parent.
                return canPull();
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    return false;
                }
                float y = ev.getY(index);
                // A drag can also start here, for gestures the content did not take.
                if (!mDragging) {
                    if (y - mDownY > mTouchSlop && canPull()) {
                        mDragging = true;
                        mLastY = y;
                        cancelAnimator();
                    }
                    return true;
                }
                // Example: offset 40 with a 30 px downward move gives 40 + 15 = 55. The result is
                // clamped between 0 and the layout height, and an upward move shrinks it.
                int target = (int) (mOffset + (y - mLastY) * DRAG_RATE);
                mLastY = y;
                setOffset(Math.max(0, Math.min(target, getHeight())));
                if (!mRefreshing) {
                    // While refreshing, the header keeps the refreshing text.
                    mHeaderText.setText(mOffset >= mHeaderHeight ? TEXT_RELEASE : TEXT_PULL);
                }
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                int index = ev.getActionIndex();
                mActivePointerId = ev.getPointerId(index);
                // The new finger becomes the active one; resetting mLastY avoids a jump in offset.
                mLastY = ev.getY(index);
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int index = ev.getActionIndex();
                if (ev.getPointerId(index) == mActivePointerId) {
                    // When the active finger lifts, tracking moves to pointer index 1 if the
                    // lifting finger was index 0, and to index 0 otherwise.
                    int newIndex = index == 0 ? 1 : 0;
                    mActivePointerId = ev.getPointerId(newIndex);
                    mLastY = ev.getY(newIndex);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = mDragging;
                mDragging = false;
                mActivePointerId = -1;
                if (wasDragging) {
                    // CANCEL never starts a refresh; only UP past the threshold does.
                    onRelease(ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                return wasDragging;
            default:
                return mDragging;
        }
    }

    private void onRelease(boolean up) {
        // Example: with a 168 px header (56 dp at density 3), release at 170 px starts a refresh
        // and settles at 168, while release at 150 px animates back to 0.
        if (up && mOffset >= mHeaderHeight && !mRefreshing) {
            mRefreshing = true;
            showRefreshing();
            animateOffsetTo(mHeaderHeight, null);
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            }
        } else if (mRefreshing) {
            // If a refresh started during the drag, the offset returns to the header height
            // instead of collapsing.
            animateOffsetTo(mHeaderHeight, null);
        } else {
            animateOffsetTo(0, null);
        }
    }

    private void showRefreshing() {
        mHeaderProgress.setVisibility(VISIBLE);
        mHeaderText.setText(TEXT_REFRESHING);
    }

    // ------------------------------------------------------------------ 位移

    private void setOffset(int offset) {
        // Moves the children by the difference instead of requesting layout. onLayout later
        // derives the same positions from mOffset.
        int delta = offset - mOffset;
        if (delta == 0) {
            return;
        }
        mOffset = offset;
        View content = getContentView();
        if (content != null) {
            content.offsetTopAndBottom(delta);
        }
        if (!mHeaderRemoved) {
            mHeader.offsetTopAndBottom(delta);
        }
        invalidate();
    }

    /**
     * Any running animation is cancelled first, so only one animator drives mOffset. When the
     * offset is already at the target, it finishes synchronously.
     */
    private void animateOffsetTo(int target, final Runnable end) {
        cancelAnimator();
        if (mOffset == target) {
            if (target == 0 && !mRefreshing) {
                mHeaderText.setText(TEXT_PULL);
            }
            if (end != null) {
                end.run();
            }
            return;
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(SCROLL_DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        final int finalTarget = target;
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd also runs after a cancel; this per-animator flag stops a cancelled
            // animation from snapping to its old target.
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCanceled) {
                    return;
                }
                setOffset(finalTarget);
                // The text resets only once the header is fully collapsed and no new refresh has
                // started, so the success or failure text stays visible while it collapses.
                if (finalTarget == 0 && !mRefreshing) {
                    mHeaderText.setText(TEXT_PULL);
                }
                if (end != null) {
                    end.run();
                }
            }
        });
        mAnimator.start();
    }

    private void cancelAnimator() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending collapse and stops the animator so neither acts on a detached view.
        removeCallbacks(mCollapse);
        cancelAnimator();
        super.onDetachedFromWindow();
    }

    /**
     * Truncates toward zero, unlike the rounding dp helper in MultiLineRadioGroup.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
