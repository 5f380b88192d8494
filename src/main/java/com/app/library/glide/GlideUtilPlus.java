/*
 * Static image loading helpers: two overloads load a URL straight into an ImageView, and the third
 * returns an unstarted bitmap request for the caller to finish. All three get their RequestManager
 * from ImageDisplayer.with. The view overloads give up when it is null, while the bitmap overload
 * falls back to the application context.
 */
package com.app.library.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Describe:Glide 图片加载（静态方法）
 */
public class GlideUtilPlus {

    private GlideUtilPlus() {
    }

    /**
     * 加载图片到 ImageView（Context 取自 ImageView）
     */
    public static void display(ImageView imageView, String url) {
        // A null view, or a null manager below, makes the call return without loading anything.
        if (imageView == null) {
            return;
        }
        RequestManager manager = ImageDisplayer.with(imageView.getContext());
        if (manager == null) {
            return;
        }
        // ALL caches both the downloaded source and the resized result; crossFade fades the new
        // image in over what the view showed before.
        manager.load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .into(imageView);
    }

    /**
     * 加载图片到 ImageView，加载中显示 placeholder，失败显示 error
     */
    public static void display(ImageView imageView, String url, @DrawableRes int placeholder, @DrawableRes int error) {
        if (imageView == null) {
            return;
        }
        RequestManager manager = ImageDisplayer.with(imageView.getContext());
        if (manager == null) {
            return;
        }
        manager.load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder)
                .error(error)
                .crossFade()
                .into(imageView);
    }

    /**
     * 以 Bitmap 加载图片（网络地址或本地路径），由调用者 into 到自己的 Target
     * <p>
     * A finishing or destroyed activity is replaced by the application context, so the request
     * can still be built.
     */
    public static BitmapRequestBuilder<String, Bitmap> display(Context context, String path,
                                                               @DrawableRes int placeholder, @DrawableRes int error) {
        RequestManager manager = ImageDisplayer.with(context);
        if (manager == null) {
            // The application context outlives any activity, so this request is not tied to an
            // activity's lifecycle.
            manager = Glide.with(context.getApplicationContext());
        }
        // Nothing loads until the caller calls into on the returned builder; asBitmap makes the
        // result a Bitmap rather than a drawable.
        return manager.load(path)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder)
                .error(error);
    }
}
