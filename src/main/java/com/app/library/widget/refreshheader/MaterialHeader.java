/*
 * Draws the pull-to-refresh indicator by hand in onDraw from three fields that the refresh
 * callbacks set. onPulling stores the pull fraction while idle, onRefreshStart switches to a
 * spinning mode timed from its start, and onRefreshFinish leaves a full ring until the next pull.
 * Each state change calls invalidate, and while refreshing onDraw keeps asking for frames itself,
 * so the spin runs without a separate animator.
 */
package com.app.library.widget.refreshheader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * 下拉刷新头：一个圆形进度圈。
 * Pull-down header for SmartRefreshLayout: a disc with an arc that grows with the pull and spins
 * while the refresh runs. Colors come from setPrimaryColors: the arc first, then the disc.
 */
public class MaterialHeader extends View implements RefreshHeader {

    private static final int HEIGHT_DP = 60;
    private static final int DISC_RADIUS_DP = 18;

    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    private float percent;
    private boolean refreshing;
    private long refreshStartTime;

    public MaterialHeader(Context context) {
        super(context);
        discPaint.setColor(0xFFFAFAFA);
        arcPaint.setColor(0xFF2196F3);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(dp(3));
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height from the parent is used as given; under any other mode the header is
        // 60dp tall.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) dp(HEIGHT_DP);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            arcPaint.setColor(colors[0]);
        }
        if (colors.length > 1) {
            discPaint.setColor(colors[1]);
        }
        invalidate();
    }

    @Override
    public void onPulling(float percent) {
        // Pull updates during a refresh are dropped; onRefreshFinish later sets percent to 1
        // regardless.
        if (!refreshing) {
            this.percent = percent;
            invalidate();
        }
    }

    @Override
    public void onRefreshStart() {
        refreshing = true;
        refreshStartTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    public void onRefreshFinish(boolean success) {
        refreshing = false;
        percent = 1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A pull beyond 1 (overscroll) is capped, and nothing is drawn at zero or negative pull.
        float progress = refreshing ? 1 : Math.min(percent, 1);
        if (progress <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The disc grows from 60% to full size with the pull: at percent 0.5 the radius is 18dp *
        // 0.8 = 14.4dp, and the arc radius below is 7.92dp.
        float radius = dp(DISC_RADIUS_DP) * (refreshing ? 1 : 0.6f + 0.4f * progress);
        canvas.drawCircle(cx, cy, radius, discPaint);
        float arcRadius = radius * 0.55f;
        arcBounds.set(cx - arcRadius, cy - arcRadius, cx + arcRadius, cy + arcRadius);
        if (refreshing) {
            // One turn per second; the next frame is asked for while the refresh runs.
            long elapsed = SystemClock.uptimeMillis() - refreshStartTime;
            // At 250ms elapsed the start is 90 degrees, so the 270-degree arc begins at three
            // o'clock; at 1000ms it wraps back to the top.
            float start = (elapsed % 1000) * 360f / 1000f;
            canvas.drawArc(arcBounds, start - 90, 270, false, arcPaint);
            postInvalidateOnAnimation();
        } else {
            // The sweep grows from the top with the pull: half a pull draws 135 degrees and a full
            // one 270.
            canvas.drawArc(arcBounds, -90, 270 * progress, false, arcPaint);
        }
    }

    private float dp(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }
}
