/*
 * Keeps a circular Path matching the padded content area and clips each draw to it. The path is
 * rebuilt when the size or padding changes. onDraw draws unclipped while the path is empty, which
 * happens before the first size is known or when padding leaves no room.
 */
package com.app.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.support.v7.widget.AppCompatImageView;

/**
 * 圆形图片（头像）：图片按 centerCrop 缩放后裁成控件内切圆显示。
 * <p>
 * 用裁剪路径而不是位图着色器实现，所以 Glide 的占位图、渐变动画等任意 Drawable 都能直接显示。
 */
public class CircleImageView extends AppCompatImageView {

    private final Path mClipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * Also catches ImageView's constructor applying android:scaleType, so XML cannot change the
     * scale type.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // 圆形裁剪只在填满控件时好看，其它缩放方式一律按 centerCrop 处理
        super.setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateClipPath(w, h);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // getWidth and getHeight are 0 before layout, so padding set early leaves the path empty
        // until onSizeChanged runs.
        updateClipPath(getWidth(), getHeight());
    }

    private void updateClipPath(int w, int h) {
        if (mClipPath == null) {
            // 父类构造期间调用时字段还未初始化
            return;
        }
        mClipPath.reset();
        float contentWidth = w - getPaddingLeft() - getPaddingRight();
        float contentHeight = h - getPaddingTop() - getPaddingBottom();
        // The circle fits the shorter side. A 100x80 view with 10px padding on each side has an
        // 80x60 content area, so the radius is 30 and the centre is (50, 40).
        float radius = Math.min(contentWidth, contentHeight) / 2f;
        // Zero or negative room leaves the path reset and empty, so onDraw draws without clipping.
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + contentWidth / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;
        mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mClipPath == null || mClipPath.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        // save and restoreToCount confine the clip to this view's own drawing.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
