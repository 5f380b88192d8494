package com.selnovio.SellerAssistant.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.Toast;

/**
 * Saves a picture (a consultant's QR code) into the phone's gallery and tells the user how it went.
 * Callers use the single instance, {@code SaveBitmapUtils.INSTANCE}.
 */
public final class SaveBitmapUtils {

    public static final SaveBitmapUtils INSTANCE = new SaveBitmapUtils();

    private SaveBitmapUtils() {
    }

    /**
     * Inserts the bitmap into the media store as a JPEG. A null context or bitmap does nothing.
     */
    public void saveToGallery(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return;
        }
        String title = "qrcode_" + System.currentTimeMillis();
        String uri = null;
        try {
            uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, title);
        } catch (Exception ignored) {
        }
        Toast.makeText(context, uri != null ? "图片已保存到相册" : "保存图片失败", Toast.LENGTH_SHORT).show();
    }
}
