/*
 * Loads a network image into an ImageView through Glide, with fade-in and full disk caching, after
 * checking the arguments and the activity's state.
 */
package com.app.library.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Describe:图片加载
 */
public class GlideLoader {

    private GlideLoader() {
    }

    /**
     * 加载网络图片到ImageView（淡入，磁盘缓存原图和结果图）
     * <p>
     * Nothing is loaded for a finishing or destroyed activity, where Glide would throw.
     */
    public static void loadNetImage(Context context, String url, ImageView imageView) {
        // A null context or view returns quietly, so callers need no null check of their own.
        if (context == null || imageView == null) {
            return;
        }
        // Only an Activity context can be finishing or destroyed; an application context passes
        // straight through.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .into(imageView);
    }
}
