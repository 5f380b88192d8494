// Stand-in for AnimatedPieView (no registry serves it): a view that draws the slices of its config
// as arcs in their colors, each taking its share of the circle by value, optionally labelled with
// its desc and optionally swept open over the config's duration.
package com.razerdp.widget.animatedpieview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.razerdp.widget.animatedpieview.data.IPieInfo;

import java.util.List;

/**
 * Nothing shows until start(): applyConfig only stores the config, and start() sets progress,
 * either through an animator that runs it from 0 to 1 and invalidates on each frame or straight to
 * 1, and onDraw cuts the run of slices off at 360 times progress. Unlike the library, where a
 * tapped slice can be focused, this stub handles no touch on the pie at all.
 */
public class AnimatedPieView extends View {

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    private AnimatedPieViewConfig config;
    /** Part of the circle drawn so far, 0 to 1. */
    private float progress;
    private ValueAnimator animator;

    public AnimatedPieView(Context context) {
        this(context, null);
    }

    public AnimatedPieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatedPieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void applyConfig(AnimatedPieViewConfig config) {
        this.config = config;
    }

    /** Draws the pie of the applied config, sweeping it open if the config says so. */
    public void start() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (config == null) {
            return;
        }
        if (config.animatePie && config.duration > 0) {
            ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
            a.setDuration(config.duration);
            if (config.interpolator != null) {
                a.setInterpolator(config.interpolator);
            }
            a.addUpdateListener(v -> {
                progress = (Float) v.getAnimatedValue();
                invalidate();
            });
            animator = a;
            progress = 0f;
            a.start();
        } else {
            progress = 1f;
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.end();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (config == null || progress <= 0f) {
            return;
        }
        List<IPieInfo> infos = config.datas;
        float total = 0f;
        for (IPieInfo info : infos) {
            total += Math.max(0f, info.getValue());
        }
        if (total <= 0f) {
            return;
        }

        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float radius = Math.min(width, height) / 2f;
        textPaint.setTextSize(config.textSize);
        if (config.drawText) {
            // Room around the disc for the label lines and text.
            radius = Math.max(radius * 0.4f, radius - config.textSize * 2.5f);
        }
        float strokeWidth = radius / 3f;
        if (config.strokeMode) {
            slicePaint.setStyle(Paint.Style.STROKE);
            slicePaint.setStrokeWidth(strokeWidth);
            float r = radius - strokeWidth / 2f;
            bounds.set(cx - r, cy - r, cx + r, cy + r);
        } else {
            slicePaint.setStyle(Paint.Style.FILL);
            bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        }

        float drawn = 360f * progress;
        float angle = config.startAngle;
        float swept = 0f;
        for (IPieInfo info : infos) {
            float sweep = 360f * Math.max(0f, info.getValue()) / total;
            float visible = Math.min(sweep, drawn - swept);
            if (visible <= 0f) {
                break;
            }
            slicePaint.setColor(info.getColor());
            canvas.drawArc(bounds, angle, visible, !config.strokeMode, slicePaint);
            if (config.drawText && visible == sweep && info.getDesc() != null) {
                drawLabel(canvas, info, cx, cy, radius, angle + sweep / 2f);
            }
            angle += sweep;
            swept += sweep;
        }
    }

    /** A short line out of the slice's middle, then its desc on the outer side. */
    private void drawLabel(Canvas canvas, IPieInfo info, float cx, float cy, float radius, float midAngle) {
        double rad = Math.toRadians(midAngle);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        float sx = cx + cos * radius;
        float sy = cy + sin * radius;
        float ex = cx + cos * (radius + config.textSize);
        float ey = cy + sin * (radius + config.textSize);
        boolean right = cos >= 0;
        float tx = ex + (right ? config.textSize : -config.textSize);
        textPaint.setColor(info.getColor());
        textPaint.setStrokeWidth(2f);
        canvas.drawLine(sx, sy, ex, ey, textPaint);
        canvas.drawLine(ex, ey, tx, ey, textPaint);
        textPaint.setTextAlign(right ? Paint.Align.LEFT : Paint.Align.RIGHT);
        canvas.drawText(info.getDesc(), tx + (right ? 4f : -4f), ey + config.textSize / 3f, textPaint);
    }
}
