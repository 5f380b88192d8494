/*
 * Compresses one image file through a builder. with() creates it, load, ignoreBy, setTargetDir and
 * setCompressListener fill its fields, and launch() or get() runs compress(). launch runs it on a
 * new thread and posts onStart, then onSuccess or onError, to the main looper. get runs it on the
 * caller's thread and throws instead.
 */
package com.app.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image compression: decodes the source with a power-of-two sample size so that its long side
 * stays near 1280 px, turns it upright from its EXIF orientation and writes it as a JPEG to the
 * target directory. Files smaller than {@link #ignoreBy(int)} KB are handed back unchanged.
 * The work runs on its own thread; the listener is called on the main thread.
 */
public class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 75;

    private final Context mContext;
    private File mSource;
    private int mIgnoreKb = 100;
    private String mTargetDir;
    private OnCompressListener mListener;

    private Luban(Context context) {
        // Keeping the application context means a pending compression holds no reference to an
        // Activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        mSource = file;
        return this;
    }

    /** Files up to this size (in KB) are not compressed. */
    public Luban ignoreBy(int kb) {
        mIgnoreKb = kb;
        return this;
    }

    public Luban setTargetDir(String dir) {
        mTargetDir = dir;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        mListener = listener;
        return this;
    }

    /** Starts the compression on a worker thread. */
    public void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        // The listener is read once here, so a later setCompressListener does not redirect this
        // run's callbacks. onStart is posted before the thread starts, so it reaches the main
        // queue ahead of onSuccess or onError.
        final OnCompressListener listener = mListener;
        main.post(() -> {
            if (listener != null) listener.onStart();
        });
        new Thread(() -> {
            try {
                final File result = compress();
                main.post(() -> {
                    if (listener != null) listener.onSuccess(result);
                });
            } catch (final Throwable e) {
                main.post(() -> {
                    if (listener != null) listener.onError(e);
                });
            }
        }, "luban-compress").start();
    }

    /** Compresses synchronously and returns the resulting file. */
    public File get() throws IOException {
        return compress();
    }

    private File compress() throws IOException {
        if (mSource == null || !mSource.isFile()) {
            throw new IOException("image file not found: " + mSource);
        }
        // The multiplication is done in long. With the default 100 KB, files of up to 102400 bytes
        // come back as the source File itself.
        if (mSource.length() <= mIgnoreKb * 1024L) {
            return mSource;
        }

        // This first pass reads only the dimensions and allocates no pixels. A zero or negative
        // size means the file could not be read as an image.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mSource.getAbsolutePath(), bounds);
        int width = bounds.outWidth;
        int height = bounds.outHeight;
        if (width <= 0 || height <= 0) {
            throw new IOException("not an image: " + mSource);
        }

        // Doubles the sample while halving once more still leaves the long side at 1280 or more.
        // Example: 4000x3000 gives sample 2, because 4000/2 = 2000 ≥ 1280 but 4000/4 = 1000 <
        // 1280, so the decoded long side is about 2000 px. A 2000 px image keeps sample 1.
        int sample = 1;
        while (Math.max(width, height) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(mSource.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode image: " + mSource);
        }

        int degree = readDegree(mSource.getAbsolutePath());
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can return the same object. Recycling the original only when it differs
            // keeps the result usable.
            if (rotated != bitmap) {
                bitmap.recycle();
                bitmap = rotated;
            }
        }

        File dir = mTargetDir != null ? new File(mTargetDir) : new File(mContext.getCacheDir(), "luban_disk_cache");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create directory " + dir);
        }
        // The name is the current milliseconds plus a random number from 0 to 999.
        File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
            fos.flush();
        } finally {
            fos.close();
            bitmap.recycle();
        }
        return out;
    }

    private static int readDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Mirror orientations and a missing tag fall to the default and give 0. Any failure
            // reading EXIF also gives 0, so the image is kept as decoded rather than failing the
            // compression.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Throwable e) {
            return 0;
        }
    }
}
