/*
 * Loads pictures into ImageViews through Glide in a few fixed styles: the whole picture,
 * centre-cropped with a thumbnail, a circle, or a rounded rectangle. Every public method first
 * asks with() for a RequestManager. It returns silently when the view is null, the context is
 * null, or the context resolves to a finishing or destroyed activity. URL loads cache both source
 * and transformed results on disk, and resource and circle loads skip animation. Instances come
 * only from code in this package, since the constructor is package-private.
 */
package com.app.library.glide;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * Describe:Glide 图片显示
 * <p>
 * Big photos load the whole picture and leave the fitting to the ImageView's scale type; small
 * photos are centre-cropped, with a quarter-size thumbnail first. Round photos are circles
 * (avatars), or rounded rectangles when a corner radius in dp is given. Until a picture arrives,
 * and when it fails, a light grey placeholder shows. Nothing is loaded into a view of a finishing
 * or destroyed activity.
 */
public class ImageDisplayer {

    /**
     * Opaque light grey used as both the loading and the failure drawable for the loads that take
     * no placeholder resource.
     */
    private static final int PLACEHOLDER_COLOR = 0xFFF2F2F2;

    ImageDisplayer() {
    }

    /**
     * The picture is not cropped here, so its fit depends on the ImageView's scale type. The same
     * grey drawable covers loading and a failed load, and the result fades in.
     */
    public void displayBigPhoto(Context context, ImageView imageView, String url) {
        RequestManager manager = with(context, imageView);
        if (manager == null) {
            return;
        }
        manager.load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder())
                .error(placeholder())
                .crossFade()
                .into(imageView);
    }

    /**
     * The resource goes straight into the view with no placeholder and no fade.
     */
    public void displayBigPhoto(Context context, ImageView imageView, @DrawableRes int resId) {
        RequestManager manager = with(context, imageView);
        if (manager == null) {
            return;
        }
        manager.load(resId)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * thumbnail(0.25f) first shows a copy sized to a quarter of the target, e.g. 50x50 pixels for
     * a 200x200 view, while the full centre-cropped picture loads.
     */
    public void displaySmallPhoto(Context context, ImageView imageView, String url) {
        RequestManager manager = with(context, imageView);
        if (manager == null) {
            return;
        }
        manager.load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.25f)
                .centerCrop()
                .placeholder(placeholder())
                .error(placeholder())
                .crossFade()
                .into(imageView);
    }

    /**
     * 圆形图片
     */
    public void displayRoundPhoto(Context context, ImageView imageView, String url) {
        RequestManager manager = with(context, imageView);
        if (manager == null) {
            return;
        }
        // circle() sets the disk cache and the circle transform, and the placeholder and error
        // drawables are added afterwards on the builder it returns.
        circle(context, manager.load(url))
                .placeholder(placeholder())
                .error(placeholder())
                .into(imageView);
    }

    /**
     * 圆形图片（资源）
     */
    public void displayRoundPhoto(Context context, ImageView imageView, @DrawableRes int resId) {
        RequestManager manager = with(context, imageView);
        if (manager == null) {
            return;
        }
        // No placeholder is set, as the drawable comes from the app's own resources.
        circle(context, manager.load(resId))
                .into(imageView);
    }

    /**
     * 圆形图片，加载中和失败（包括 url 为空）时显示 placeholderRes
     */
    public void displayRoundPhoto(Context context, ImageView imageView, @DrawableRes int placeholderRes, String url) {
        RequestManager manager = with(context, imageView);
        if (manager == null) {
            return;
        }
        // The caller's resource replaces the grey drawable here, for loading and failure alike.
        circle(context, manager.load(url))
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .into(imageView);
    }

    /**
     * 圆角图片
     *
     * @param radius 圆角半径（dp）
     */
    public void displayRoundPhoto(Context context, ImageView imageView, String url, int radius) {
        RequestManager manager = with(context, imageView);
        if (manager == null) {
            return;
        }
        // Both transformations are built on the application context rather than the context passed
        // in.
        Context appContext = context.getApplicationContext();
        // CenterCrop runs before GlideRoundTransform, so the corners are rounded on the already
        // cropped bitmap. The radius is passed on unchanged, in dp.
        manager.load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CenterCrop(appContext), new GlideRoundTransform(appContext, radius))
                .placeholder(placeholder())
                .error(placeholder())
                .crossFade()
                .into(imageView);
    }

    /**
     * Shared setup for circle loads: full disk caching, GlideCircleTransform on the application
     * context, and no animation. The caller adds placeholders and calls into().
     */
    private static <T> DrawableRequestBuilder<T> circle(Context context, DrawableTypeRequest<T> request) {
        return request.diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleTransform(context.getApplicationContext()))
                .dontAnimate();
    }

    /**
     * A new ColorDrawable on each call, so no two requests or slots share one drawable instance.
     */
    private static Drawable placeholder() {
        return new ColorDrawable(PLACEHOLDER_COLOR);
    }

    /**
     * A null view short-circuits before any Glide lookup.
     */
    private static RequestManager with(Context context, ImageView imageView) {
        return imageView == null ? null : with(context);
    }

    /**
     * Glide for the context, or null when there is no context or its activity is gone.
     */
    static RequestManager with(Context context) {
        if (context == null) {
            return null;
        }
        // Walks down the wrapper chain to the activity behind the context; e.g. a
        // ContextThemeWrapper around an activity unwraps in one step. The loop stops at an
        // Activity, at a context that is not a wrapper, or at a wrapper whose base is null or
        // itself, so it cannot spin on a self-wrapping context.
        Context base = context;
        while (!(base instanceof Activity) && base instanceof ContextWrapper
                && ((ContextWrapper) base).getBaseContext() != null
                && ((ContextWrapper) base).getBaseContext() != base) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        if (base instanceof Activity) {
            Activity activity = (Activity) base;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return null;
            }
        }
        // Glide gets the original context, not the unwrapped one. A non-activity context such as
        // the application passes the check above unchanged.
        return Glide.with(context);
    }
}
