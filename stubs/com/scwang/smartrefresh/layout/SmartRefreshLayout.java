// Stand-in for SmartRefreshLayout 1.x (no registry serves it): a layout around one content view
// that refreshes when the content is pulled down at its top and loads more when it is pulled up
// at its bottom (or, unless switched off, when a list is scrolled to its end), showing a header
// or footer view in the space the content leaves, and telling the OnRefreshListener and
// OnLoadMoreListener.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * The content, header and footer are all moved together by translationY (the spinner): positive
 * values show the header and negative values show the footer. A vertical move past the touch slop
 * becomes a pull only while the layout is idle and the content under the finger cannot scroll that
 * way. Releasing at least a full header or footer height out starts a refresh or a load; any
 * shorter pull springs back. Each finish call animates the offset back to 0. Unlike the library,
 * this class does not take part in nested scrolling, so a pull comes only from touch interception
 * and a fling in a nested list never opens the header or footer.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private static final int STATE_IDLE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    /** A pull moves the content by half the finger's way. */
    private static final float DRAG_RATE = 0.5f;
    /** Without a listener a started refresh or load ends by itself after this long. */
    private static final long UNHANDLED_FINISH_DELAY = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;

    private RefreshHeader header;
    private RefreshFooter footer;
    private int[] primaryColors;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean manualLoadMore;
    private boolean enableAutoLoadMore = true;
    private boolean disableContentWhenRefresh;
    private boolean disableContentWhenLoading;
    private boolean noMoreData;

    private int state = STATE_IDLE;
    private boolean autoRefreshPending;
    private boolean autoLoadMorePending;
    private float spinner;
    private ValueAnimator spinnerAnimator;

    private float downX;
    private float downY;
    private float dragStartY;
    private boolean dragging;
    private boolean dragDown;

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = this::checkAutoLoadMore;

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ------------------------------------------------------------------ parts

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A header or footer declared in the layout is taken as such.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header == null && child instanceof RefreshHeader) {
                header = (RefreshHeader) child;
            } else if (footer == null && child instanceof RefreshFooter) {
                footer = (RefreshFooter) child;
            }
        }
        ensureHeaderAndFooter();
    }

    private void ensureHeaderAndFooter() {
        // When no creator is set and no header is declared, the library falls back to a header of
        // its own, but this stub leaves the layout without one. A pull still moves the content,
        // measured against the 60 dp that headerHeight uses when there is no header.
        if (header == null && headerCreator != null) {
            setRefreshHeader(headerCreator.createRefreshHeader(getContext(), this));
        }
        if (footer == null && footerCreator != null) {
            RefreshFooter created = footerCreator.createRefreshFooter(getContext(), this);
            if (created != null) {
                footer = created;
                addView((View) created, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                if (primaryColors != null) {
                    created.setPrimaryColors(primaryColors);
                }
                created.setNoMoreData(noMoreData);
            }
        }
    }

    @Override
    public void setRefreshHeader(RefreshHeader newHeader) {
        if (header != null) {
            removeView((View) header);
        }
        header = newHeader;
        if (newHeader == null) {
            return;
        }
        View view = (View) newHeader;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        addView(view, 0, lp != null ? lp : new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (primaryColors != null) {
            newHeader.setPrimaryColors(primaryColors);
        }
        if (state == STATE_REFRESHING) {
            newHeader.onRefreshStart();
        }
    }

    @Override
    public void setPrimaryColorsId(int... primaryColorIds) {
        int[] colors = new int[primaryColorIds.length];
        for (int i = 0; i < primaryColorIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorIds[i]);
        }
        primaryColors = colors;
        if (header != null) {
            header.setPrimaryColors(colors);
        }
        if (footer != null) {
            footer.setPrimaryColors(colors);
        }
    }

    /** The first child that is neither header nor footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ settings

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
    }

    /** Until set by hand, loading more is on once there is someone to tell. */
    public boolean isEnableLoadMore() {
        return manualLoadMore ? enableLoadMore : loadMoreListener != null;
    }

    /** Whether scrolling a list to its end starts loading more without a pull. */
    public void setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
    }

    /** Touches on the content are swallowed while refreshing. */
    public void setDisableContentWhenRefresh(boolean disable) {
        disableContentWhenRefresh = disable;
    }

    /** Touches on the content are swallowed while loading more. */
    public void setDisableContentWhenLoading(boolean disable) {
        disableContentWhenLoading = disable;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    // ------------------------------------------------------------------ refresh and load more

    /**
     * Starts a refresh on the next turn of the main loop, so a listener set right after this
     * call is the one told.
     */
    @Override
    public void autoRefresh() {
        if (state != STATE_IDLE || !enableRefresh || autoRefreshPending) {
            return;
        }
        autoRefreshPending = true;
        handler.post(() -> {
            autoRefreshPending = false;
            if (state == STATE_IDLE && enableRefresh) {
                startRefresh();
            }
        });
    }

    /** Starts loading more on the next turn of the main loop, unless the list is complete. */
    public void autoLoadMore() {
        if (state != STATE_IDLE || !isEnableLoadMore() || noMoreData || autoLoadMorePending) {
            return;
        }
        autoLoadMorePending = true;
        handler.post(() -> {
            autoLoadMorePending = false;
            if (state == STATE_IDLE && isEnableLoadMore() && !noMoreData) {
                startLoadMore();
            }
        });
    }

    @Override
    public void finishRefresh() {
        finishRefresh(true);
    }

    /** A successful refresh also ends the no-more-data state, as the list starts again. */
    @Override
    public void finishRefresh(boolean success) {
        if (state != STATE_REFRESHING) {
            return;
        }
        state = STATE_IDLE;
        if (success) {
            setNoMoreData(false);
        }
        if (header != null) {
            header.onRefreshFinish(success);
        }
        animateSpinner(0);
    }

    public void finishLoadMore() {
        finishLoadMore(true);
    }

    public void finishLoadMore(boolean success) {
        if (state != STATE_LOADING) {
            return;
        }
        state = STATE_IDLE;
        if (footer != null) {
            footer.onLoadFinish(success);
        }
        animateSpinner(0);
    }

    /**
     * Ends loading and marks the list complete: no more loading until resetNoMoreData or a
     * successful refresh.
     */
    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        setNoMoreData(true);
    }

    public void resetNoMoreData() {
        setNoMoreData(false);
    }

    private void setNoMoreData(boolean value) {
        noMoreData = value;
        if (footer != null) {
            footer.setNoMoreData(value);
        }
    }

    private void startRefresh() {
        state = STATE_REFRESHING;
        if (header != null) {
            header.onRefreshStart();
        }
        animateSpinner(headerHeight());
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            handler.postDelayed(this::finishRefresh, UNHANDLED_FINISH_DELAY);
        }
    }

    private void startLoadMore() {
        state = STATE_LOADING;
        if (footer != null) {
            footer.onLoadStart();
        }
        animateSpinner(-footerHeight());
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        } else {
            handler.postDelayed(this::finishLoadMore, UNHANDLED_FINISH_DELAY);
        }
    }

    private boolean canLoadMoreNow() {
        return isEnableLoadMore() && !noMoreData;
    }

    /** A list scrolled to its very end starts loading more, when auto load-more is on. */
    private void checkAutoLoadMore() {
        if (!enableAutoLoadMore || state != STATE_IDLE || dragging || autoLoadMorePending
                || !canLoadMoreNow() || !isShown()) {
            return;
        }
        View content = content();
        View target = content == null ? null : findScrollTarget(content);
        // Only a list that was actually scrolled: a short list that fits needs a pull.
        if (target != null && target.canScrollVertically(-1) && !target.canScrollVertically(1)) {
            startLoadMore();
        }
    }

    private static View findScrollTarget(View view) {
        if (view.getVisibility() != VISIBLE) {
            return null;
        }
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollTarget(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ spinner (content offset)

    private int headerHeight() {
        View view = (View) header;
        int height = view == null ? 0 : view.getMeasuredHeight();
        return height > 0 ? height : dp(60);
    }

    private int footerHeight() {
        View view = (View) footer;
        int height = view == null ? 0 : view.getMeasuredHeight();
        return height > 0 ? height : dp(50);
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void setSpinner(float value) {
        spinner = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(value);
        }
        if (header != null && value >= 0) {
            header.onPulling(value / headerHeight());
        }
        if (footer != null && value <= 0) {
            footer.onPulling(-value / footerHeight());
        }
    }

    private void animateSpinner(float target) {
        if (spinnerAnimator != null) {
            spinnerAnimator.cancel();
            spinnerAnimator = null;
        }
        if (spinner == target) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(spinner, target);
        animator.setDuration(250);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> setSpinner((Float) a.getAnimatedValue()));
        spinnerAnimator = animator;
        animator.start();
    }

    // ------------------------------------------------------------------ touch

    private boolean contentDisabled() {
        return (state == STATE_REFRESHING && disableContentWhenRefresh)
                || (state == STATE_LOADING && disableContentWhenLoading);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (contentDisabled()) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = startDragIfPossible(ev);
                }
                return dragging;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentDisabled()) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // Keep the gesture when no child took it, so a pull on an empty area works.
                return enableRefresh || canLoadMoreNow();
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = startDragIfPossible(ev);
                    if (!dragging) {
                        return true;
                    }
                }
                float offset = (ev.getY() - dragStartY) * DRAG_RATE;
                if (dragDown) {
                    // The pull follows the finger linearly at half its distance and stops hard at
                    // three header or footer heights, whereas the library damps the pull more the
                    // further it goes.
                    offset = Math.max(0, Math.min(offset, headerHeight() * 3f));
                } else {
                    offset = Math.min(0, Math.max(offset, -footerHeight() * 3f));
                }
                setSpinner(offset);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private boolean startDragIfPossible(MotionEvent ev) {
        if (state != STATE_IDLE) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(dx)) {
            return false;
        }
        View content = content();
        if (content == null) {
            return false;
        }
        float x = downX - content.getLeft() - content.getTranslationX();
        float y = downY - content.getTop() - content.getTranslationY();
        if (dy > 0 && enableRefresh && !canScroll(content, -1, x, y)) {
            dragDown = true;
        } else if (dy < 0 && canLoadMoreNow() && !canScroll(content, 1, x, y)) {
            dragDown = false;
        } else {
            return false;
        }
        cancelSpinnerAnimation();
        dragStartY = downY + (dy > 0 ? touchSlop : -touchSlop);
        return true;
    }

    private void cancelSpinnerAnimation() {
        if (spinnerAnimator != null) {
            spinnerAnimator.cancel();
            spinnerAnimator = null;
        }
    }

    /** Whether the view, or a view inside it under the point, can still scroll that way. */
    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void release() {
        if (dragDown) {
            if (spinner >= headerHeight() && enableRefresh) {
                startRefresh();
                return;
            }
        } else if (-spinner >= footerHeight() && canLoadMoreNow()) {
            startLoadMore();
            return;
        }
        animateSpinner(0);
    }

    // ------------------------------------------------------------------ attach, measure, layout

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        cancelSpinnerAnimation();
        if (state == STATE_IDLE) {
            setSpinner(0);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ensureHeaderAndFooter();
        int maxWidth = 0;
        int maxHeight = 0;
        View header = (View) this.header;
        View footer = (View) this.footer;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || child == header || child == footer) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        int width = resolveSize(Math.max(maxWidth + getPaddingLeft() + getPaddingRight(),
                getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(maxHeight + getPaddingTop() + getPaddingBottom(),
                getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = MeasureSpec.makeMeasureSpec(
                Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        measureEdge(header, innerWidth);
        measureEdge(footer, innerWidth);
    }

    private static void measureEdge(View view, int widthSpec) {
        if (view == null || view.getVisibility() == GONE) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (child == header) {
                // Just above the top edge, brought into view by the content offset.
                child.layout(left, top - h, left + w, top);
            } else if (child == footer) {
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cl = left + lp.leftMargin;
                int ct = top + lp.topMargin;
                child.layout(cl, ct, cl + w, ct + h);
            }
        }
        if ((spinnerAnimator == null || !spinnerAnimator.isRunning()) && !dragging) {
            // The header or footer size is known only now; hold it open at its full size.
            if (state == STATE_REFRESHING) {
                setSpinner(headerHeight());
            } else if (state == STATE_LOADING) {
                setSpinner(-footerHeight());
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams
                ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }
}
