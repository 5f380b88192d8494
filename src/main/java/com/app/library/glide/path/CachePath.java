package com.app.library.glide.path;

import android.content.Context;

import com.app.library.utils.ActUtil;

import java.io.File;

/**
 * Describe:缓存目录
 * <p>
 * Directories under the app's external cache directory (the internal cache directory when there
 * is no external storage); each getter creates its directory when missing.
 */
public class CachePath {

    private static final String DIR_IMAGE = "image";
    private static final String DIR_FILE = "file";

    private static volatile CachePath mInstance;

    private CachePath() {
    }

    public static CachePath getInstance() {
        if (mInstance == null) {
            synchronized (CachePath.class) {
                if (mInstance == null) {
                    mInstance = new CachePath();
                }
            }
        }
        return mInstance;
    }

    /**
     * 图片缓存目录
     */
    public String getImageCachePath() {
        return dir(DIR_IMAGE);
    }

    /**
     * 文件缓存目录（如录音文件）
     */
    public String getFileCachePath() {
        return dir(DIR_FILE);
    }

    private String dir(String name) {
        Context context = ActUtil.getInstance().getApplication();
        if (context == null) {
            throw new IllegalStateException("ActUtil.getInstance().setApplication() has not been called");
        }
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, name);
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
