/*
 * Lazily created process-wide singleton that holds a single ImageDisplayer.
 */
package com.app.library.glide;

/**
 * Describe:Glide 图片加载入口
 */
public class GlideUtil {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile GlideUtil mInstance;

    private final ImageDisplayer mImageDisplayer = new ImageDisplayer();

    private GlideUtil() {
    }

    public static GlideUtil getInstance() {
        if (mInstance == null) {
            synchronized (GlideUtil.class) {
                if (mInstance == null) {
                    mInstance = new GlideUtil();
                }
            }
        }
        return mInstance;
    }

    public ImageDisplayer getImageDisplayer() {
        return mImageDisplayer;
    }
}
