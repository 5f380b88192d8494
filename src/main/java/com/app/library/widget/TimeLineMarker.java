/*
 * Draws a vertical timeline cell from up to three drawables: a line above a centered marker and a
 * line below it. A setter swaps a drawable by unhooking the old one, hooking the new one to this
 * view and recomputing bounds. layoutDrawables also runs on size change and at every draw, so
 * bounds follow the current size and padding. Lines are drawn before the marker, so the marker
 * covers their ends.
 */
package com.app.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 时间轴标记（物流进度列表每行左侧）：中间一个圆点，上方一段连到上一行的线，下方一段连到下一行的线。
 * 三部分都是 Drawable，传 null 就不画那一部分（首行不画上线，末行不画下线）。
 */
public class TimeLineMarker extends View {

    private Drawable mBeginLine;
    private Drawable mEndLine;
    private Drawable mMarkDrawable;

    /**
     * Marker size, 12dp rounded to pixels; it is both the measured content size and the upper
     * limit for the drawn marker.
     */
    private final int mMarkerSize;
    /**
     * Line thickness of 1dp, never less than one pixel.
     */
    private final int mLineSize;

    public TimeLineMarker(Context context) {
        this(context, null);
    }

    public TimeLineMarker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLineMarker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMarkerSize = dp(12);
        mLineSize = Math.max(1, dp(1));
    }

    /** 圆点上方的线，null 表示不画 */
    public void setBeginLine(Drawable beginLine) {
        // Identity comparison: passing the drawable that is already set does nothing.
        if (mBeginLine != beginLine) {
            detach(mBeginLine);
            mBeginLine = attach(beginLine);
            layoutDrawables();
            invalidate();
        }
    }

    /** 圆点下方的线，null 表示不画 */
    public void setEndLine(Drawable endLine) {
        if (mEndLine != endLine) {
            detach(mEndLine);
            mEndLine = attach(endLine);
            layoutDrawables();
            invalidate();
        }
    }

    /** 圆点，null 表示不画 */
    public void setMarkDrawable(Drawable markDrawable) {
        if (mMarkDrawable != markDrawable) {
            detach(mMarkDrawable);
            mMarkDrawable = attach(markDrawable);
            layoutDrawables();
            invalidate();
        }
    }

    private Drawable attach(Drawable drawable) {
        if (drawable != null) {
            // The callback routes the drawable's own invalidations back to this view, which
            // accepts them through verifyDrawable; setState matches the drawable to the view's
            // current state.
            drawable.setCallback(this);
            drawable.setState(getDrawableState());
        }
        return drawable;
    }

    private void detach(Drawable drawable) {
        if (drawable != null) {
            // Clearing the callback stops a replaced drawable from invalidating this view.
            drawable.setCallback(null);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Any of the three current drawables counts as owned, so their invalidate and scheduling
        // requests are honored.
        return who == mBeginLine || who == mEndLine || who == mMarkDrawable || super.verifyDrawable(who);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a square of marker size plus padding, e.g. 24×24 px at density 2 with no
        // padding; resolveSize lets the parent's spec override it.
        int desiredWidth = mMarkerSize + getPaddingLeft() + getPaddingRight();
        int desiredHeight = mMarkerSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutDrawables();
    }

    /** 圆点居中，上线从顶边到圆点上沿，下线从圆点下沿到底边，线宽居中对齐 */
    private void layoutDrawables() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before the first layout the size is 0, so bounds stay unset until onSizeChanged or
        // onDraw runs this again.
        if (width <= 0 || height <= 0) {
            return;
        }
        int size = Math.min(mMarkerSize, Math.min(width, height));
        int centerX = getPaddingLeft() + width / 2;
        int centerY = getPaddingTop() + height / 2;
        int markTop = centerY - size / 2;
        int markBottom = markTop + size;
        if (mMarkDrawable != null) {
            mMarkDrawable.setBounds(centerX - size / 2, markTop, centerX - size / 2 + size, markBottom);
        }
        int lineLeft = centerX - mLineSize / 2;
        int lineRight = lineLeft + mLineSize;
        if (mBeginLine != null) {
            // Lines run to the view's real top and bottom, ignoring vertical padding, and meet at
            // the center when there is no marker.
            mBeginLine.setBounds(lineLeft, 0, lineRight, mMarkDrawable != null ? markTop : centerY);
        }
        if (mEndLine != null) {
            mEndLine.setBounds(lineLeft, mMarkDrawable != null ? markBottom : centerY, lineRight, getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed at each draw because a setter may have run before the view had a size.
        layoutDrawables();
        if (mBeginLine != null) {
            mBeginLine.draw(canvas);
        }
        if (mEndLine != null) {
            mEndLine.draw(canvas);
        }
        if (mMarkDrawable != null) {
            mMarkDrawable.draw(canvas);
        }
    }

    private int dp(float value) {
        // Adding 0.5 before truncation rounds to the nearest pixel.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()) + 0.5f);
    }
}
