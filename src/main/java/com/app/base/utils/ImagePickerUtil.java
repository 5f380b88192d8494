package com.app.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.app.imagepicker.model.ImageItem;
import com.app.imagepicker.ui.ImageGridActivity;
import com.app.imagepicker.ui.ImagePreviewActivity;
import com.app.library.glide.path.CachePath;
import com.app.luban.Luban;
import com.app.luban.OnCompressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Describe:图片选择
 * <p>
 * Entry to the in-house image picker (com.app.imagepicker) and compressor (com.app.luban).
 * Pickers are started with request code {@link #REQUEST_CODE_SELECT}; they answer with result code
 * {@link ImageGridActivity#RESULT_CODE_ITEMS} and an ArrayList&lt;ImageItem&gt; under
 * {@link ImageGridActivity#EXTRA_RESULT_ITEMS}. The viewer started by {@link #watchImage} shows
 * {@link #curSelImages}.
 */
public class ImagePickerUtil {

    public static final int REQUEST_CODE_SELECT = 1001;
    public static final int REQUEST_CODE_PREVIEW = 1002;

    private static volatile ImagePickerUtil mInstance;

    /** The images the last picker returned, or the images a caller wants shown by watchImage. */
    public ArrayList<ImageItem> curSelImages;

    private ImagePickerUtil() {
    }

    public static ImagePickerUtil getInstance() {
        if (mInstance == null) {
            synchronized (ImagePickerUtil.class) {
                if (mInstance == null) {
                    mInstance = new ImagePickerUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * Picks one image.
     *
     * @param showCamera whether the grid offers a "拍照" cell first
     */
    public void selectSingleImage(Activity activity, boolean showCamera) {
        Intent intent = new Intent(activity, ImageGridActivity.class);
        intent.putExtra(ImageGridActivity.EXTRA_LIMIT, 1);
        intent.putExtra(ImageGridActivity.EXTRA_SHOW_CAMERA, showCamera);
        activity.startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    /** Picks up to {@code max} images. */
    public void selectMultiImage(Activity activity, int max) {
        Intent intent = new Intent(activity, ImageGridActivity.class);
        intent.putExtra(ImageGridActivity.EXTRA_LIMIT, Math.max(1, max));
        intent.putExtra(ImageGridActivity.EXTRA_SHOW_CAMERA, true);
        activity.startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    /**
     * Picks one image and crops it to a centred square (for avatars).
     *
     * @param showCamera whether the grid offers a "拍照" cell first
     */
    public void cropImage(Activity activity, boolean showCamera) {
        Intent intent = new Intent(activity, ImageGridActivity.class);
        intent.putExtra(ImageGridActivity.EXTRA_LIMIT, 1);
        intent.putExtra(ImageGridActivity.EXTRA_CROP, true);
        intent.putExtra(ImageGridActivity.EXTRA_SHOW_CAMERA, showCamera);
        activity.startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    /** Shows {@link #curSelImages} full screen, starting at {@code position}. */
    public void watchImage(Context context, int position) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(ImagePreviewActivity.EXTRA_POSITION, position);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE_PREVIEW);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** Writes the bitmap as a JPEG into the image cache directory; null if it cannot be written. */
    public File bitmapToFile(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(CachePath.getInstance().getImageCachePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + (int) (Math.random() * 10000) + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Compresses the image's file (files under 100 KB stay as they are) into the image cache directory. */
    public void compressImage(Context context, ImageItem imageItem, OnCompressListener listener) {
        Luban.with(context)
                .load(new File(imageItem.path))
                .ignoreBy(100)
                .setTargetDir(CachePath.getInstance().getImageCachePath())
                .setCompressListener(listener)
                .launch();
    }
}
