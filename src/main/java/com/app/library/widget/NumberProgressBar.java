/*
 * Draws a one-line progress bar: a reached bar from the left edge, the percentage text after it,
 * and an unreached bar filling the rest. setMax and setProgress keep progress between 0 and max,
 * with max > 0, and then invalidate. onDraw derives every position from those two values, the
 * padding and the dp and sp sizes computed once in the constructor. onMeasure asks for 200dp of
 * width and enough height for the text or the thicker bar.
 */
package com.app.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 带百分比数字的水平进度条：左边是已完成的彩色条，中间是“xx%”，右边是未完成的灰色条。
 */
public class NumberProgressBar extends View {

    /**
     * mMax is never 0, because setMax ignores values <= 0; onDraw relies on this when it divides
     * by it.
     */
    private int mMax = 100;
    private int mProgress;

    private int mReachedColor = Color.parseColor("#FF3E92F4");
    private int mUnreachedColor = Color.parseColor("#FFCCCCCC");
    private int mTextColor = Color.parseColor("#FF3E92F4");

    private final float mReachedHeight;
    private final float mUnreachedHeight;
    private final float mTextSize;
    private final float mTextOffset;

    private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mReachedHeight = dp(2f);
        mUnreachedHeight = dp(1f);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics());
        mTextOffset = dp(3f);
        // The text size is set here so onMeasure can read ascent and descent before the first
        // draw.
        mTextPaint.setTextSize(mTextSize);
    }

    /**
     * 设置最大值（大于 0 才生效），当前进度超出时截到最大值。
     */
    public void setMax(int max) {
        if (max > 0) {
            mMax = max;
            if (mProgress > mMax) {
                mProgress = mMax;
            }
            invalidate();
        }
    }

    /**
     * 设置进度，限制在 0 到最大值之间。
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the larger of the thicker bar and the text line height (descent minus
        // ascent), plus vertical padding. resolveSize then applies exact or at-most specs from the
        // parent.
        int desiredHeight = (int) Math.max(Math.max(mReachedHeight, mUnreachedHeight),
                mTextPaint.descent() - mTextPaint.ascent()) + getPaddingTop() + getPaddingBottom();
        int desiredWidth = (int) dp(200) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float width = right - left;
        if (width <= 0) {
            return;
        }
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The long cast keeps progress * 100 from overflowing int. Integer division rounds down,
        // so 2 of 3 shows 66%.
        String text = (int) ((long) mProgress * 100 / mMax) + "%";
        float textWidth = mTextPaint.measureText(text);

        // The reached bar uses the width left after the text and two gaps, scaled by progress/max.
        // A 300px track with 30px of text and 6px gaps leaves 258px, so half progress ends at left
        // + 129.
        float reachedEnd = left + (width - textWidth - mTextOffset * 2) * ((float) mProgress / mMax);
        if (reachedEnd > left) {
            mReachedPaint.setColor(mReachedColor);
            mRect.set(left, centerY - mReachedHeight / 2f, reachedEnd, centerY + mReachedHeight / 2f);
            canvas.drawRect(mRect, mReachedPaint);
        }

        // At zero progress the text starts at the left edge with no gap. Otherwise it follows the
        // bar after one gap and is pulled back so it never runs past the right edge.
        float textStart = mProgress > 0 ? reachedEnd + mTextOffset : left;
        if (textStart + textWidth > right) {
            textStart = right - textWidth;
        }
        mTextPaint.setColor(mTextColor);
        // Ascent is negative, so subtracting half of descent + ascent centres the text vertically
        // on centerY.
        float baseline = centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(text, textStart, baseline, mTextPaint);

        // The unreached bar starts one gap after the text. At 100% this start equals right, so no
        // unreached bar is drawn.
        float unreachedStart = textStart + textWidth + mTextOffset;
        if (unreachedStart < right) {
            mUnreachedPaint.setColor(mUnreachedColor);
            mRect.set(unreachedStart, centerY - mUnreachedHeight / 2f, right, centerY + mUnreachedHeight / 2f);
            canvas.drawRect(mRect, mUnreachedPaint);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
