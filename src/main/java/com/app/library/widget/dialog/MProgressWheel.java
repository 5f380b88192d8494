/*
 * Draws an indeterminate spinner: a full rim circle with a rotating arc on top whose length grows
 * and shrinks. spin() records a start time and invalidates. onDraw then derives rotation and sweep
 * from elapsed uptime and posts the next animation frame while spinning, so stopSpinning() ends
 * the loop just by clearing the flag. The preferred size is 40 dp plus padding, and the ring is
 * centred in the smaller padded dimension.
 */
package com.app.library.widget.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 转圈的加载指示器：浅色圆环上一段彩色圆弧不断旋转，圆弧长度随之伸缩。
 * 初始不转，{@link #spin()} 开始，{@link #stopSpinning()} 停止。
 */
public class MProgressWheel extends View {
    /** 每秒旋转的角度 */
    private static final float SPIN_SPEED = 270f;
    /**
     * The arc's sweep in degrees runs between these two limits once per SWEEP_CYCLE.
     */
    private static final float MIN_SWEEP = 16f;
    private static final float MAX_SWEEP = 270f;
    /** 圆弧一次伸缩的时间（毫秒） */
    private static final long SWEEP_CYCLE = 1200;

    private int mBarColor = Color.parseColor("#FF3E92F4");
    private int mRimColor = Color.parseColor("#223E92F4");
    /**
     * Stroke width in px (3 dp). It is also subtracted from the diameter so the stroke is not
     * clipped at the edges.
     */
    private final float mBarWidth;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();

    private boolean mSpinning;
    /**
     * Uptime at the last spin() start; the elapsed time from this drives both rotation and sweep.
     */
    private long mStartTime;
    private float mStartAngle;

    public MProgressWheel(Context context) {
        this(context, null);
    }

    public MProgressWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBarWidth = dp(3);
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeCap(Paint.Cap.ROUND);
        mRimPaint.setStyle(Paint.Style.STROKE);
    }

    /** 开始转圈 */
    public void spin() {
        // Repeated calls while spinning keep the original start time, so the animation does not
        // jump.
        if (!mSpinning) {
            mSpinning = true;
            mStartTime = SystemClock.uptimeMillis();
            invalidate();
        }
    }

    /** 停止转圈（圆弧不再画） */
    public void stopSpinning() {
        if (mSpinning) {
            mSpinning = false;
            // One more redraw, so the arc is erased and onDraw stops posting frames.
            invalidate();
        }
    }

    public boolean isSpinning() {
        return mSpinning;
    }

    /** 圆弧颜色 */
    public void setBarColor(int color) {
        mBarColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize respects EXACTLY and AT_MOST limits from the parent and uses this preferred
        // size otherwise.
        int size = (int) dp(40);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The stroke is centred on the path, so taking off one bar width keeps half a stroke
        // inside on each side. For example, 40 px of content with a 3 px bar gives a 37 px circle.
        float diameter = Math.min(width, height) - mBarWidth;
        // A view this small draws nothing and, because the frame post below is skipped, stops
        // scheduling frames.
        if (diameter <= 0) {
            return;
        }
        float left = getPaddingLeft() + (width - diameter) / 2f;
        float top = getPaddingTop() + (height - diameter) / 2f;
        mBounds.set(left, top, left + diameter, top + diameter);

        mRimPaint.setColor(mRimColor);
        mRimPaint.setStrokeWidth(mBarWidth);
        canvas.drawArc(mBounds, 0, 360, false, mRimPaint);

        if (!mSpinning) {
            return;
        }
        // Example: 1500 ms elapsed gives rotation 405 % 360 = 45°, phase 300/1200 = 0.25 and wave
        // 0.5, so sweep = 16 + 254 × 0.5 = 143°.
        long elapsed = SystemClock.uptimeMillis() - mStartTime;
        float rotation = (mStartAngle + elapsed * SPIN_SPEED / 1000f) % 360f;
        float phase = (elapsed % SWEEP_CYCLE) / (float) SWEEP_CYCLE;
        // 0→1→0 的三角波，让圆弧先变长再变短
        float wave = phase < 0.5f ? phase * 2f : (1f - phase) * 2f;
        float sweep = MIN_SWEEP + (MAX_SWEEP - MIN_SWEEP) * wave;
        mBarPaint.setColor(mBarColor);
        mBarPaint.setStrokeWidth(mBarWidth);
        // Subtracting 90 moves rotation 0 to 12 o'clock, since drawArc measures from 3 o'clock.
        canvas.drawArc(mBounds, rotation - 90f, sweep, false, mBarPaint);
        // Asking for the next frame from inside onDraw keeps the animation going for as long as
        // mSpinning stays true.
        postInvalidateOnAnimation();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
