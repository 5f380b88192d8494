package com.app.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR code helper: opens the scan screen, decodes a picture and draws a QR code.
 * The scan screen answers with request code {@link #REQUEST_CODE} and the text under {@link #KEY_QR_CONTENT}.
 */
public class QrCodeHelper {

    public static final int REQUEST_CODE = 111;
    public static final String KEY_QR_CONTENT = "qrContent";

    /**
     * Opens the scan screen for a result (request code 111).
     */
    public static void goToQrCodeScanActivity(Activity activity) {
        goToQrCodeScanActivity(activity, null);
    }

    /**
     * Opens the scan screen for a result (request code 111) with its options:
     * title_content, prompt_content, right_title_content, right_title_icon, is_hidden_icon, text_event.
     */
    public static void goToQrCodeScanActivity(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, QrCodeScanActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Decodes the code in an image file; null when the file can't be read or holds no code.
     */
    public static Result scanQRCode(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int sampleSize = 1;
        int longest = Math.max(options.outWidth, options.outHeight);
        while (longest / sampleSize > 1600) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        return decode(bitmap);
    }

    /**
     * Decodes a QR code or barcode in a picture; null when it holds none.
     */
    public static Result decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /**
     * Draws a QR code of content, with topText above it and content written below it.
     *
     * @param topText      text above the code (none when empty)
     * @param topTextSize  its size in px
     * @param topTextColor its color
     * @param content      what the code holds
     * @param textSize     size in px of the content line below the code (none when &lt;= 0)
     * @param width        width of the code in px
     * @param height       height of the code in px
     * @param logo         picture drawn in the middle of the code, or null
     * @return the picture, or null when content is empty or can't be encoded
     */
    public static Bitmap createQrCode(String topText, int topTextSize, @ColorInt int topTextColor, String content,
                                      int textSize, int width, int height, Bitmap logo) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        BitMatrix matrix;
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, logo != null ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M);
            hints.put(EncodeHintType.MARGIN, 1);
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap code = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        code.setPixels(pixels, 0, width, 0, 0, width, height);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boolean hasTop = !TextUtils.isEmpty(topText) && topTextSize > 0;
        boolean hasBottom = textSize > 0;
        int gap = Math.max(4, Math.max(topTextSize, textSize) / 2);
        int topHeight = hasTop ? topTextSize + gap : 0;
        int bottomHeight = hasBottom ? textSize + gap : 0;

        Bitmap result = Bitmap.createBitmap(width, topHeight + height + bottomHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        if (hasTop) {
            paint.setTextSize(topTextSize);
            paint.setColor(topTextColor);
            drawCentered(canvas, paint, topText, width, topTextSize);
        }
        canvas.drawBitmap(code, 0, topHeight, null);
        if (logo != null) {
            int side = Math.min(width, height) / 5;
            int left = (width - side) / 2;
            int top = topHeight + (height - side) / 2;
            canvas.drawBitmap(logo, null, new Rect(left, top, left + side, top + side), null);
        }
        if (hasBottom) {
            paint.setTextSize(textSize);
            paint.setColor(Color.BLACK);
            String line = content;
            while (line.length() > 1 && paint.measureText(line) > width) {
                line = line.substring(0, line.length() - 2) + "…";
            }
            drawCentered(canvas, paint, line, width, topHeight + height + textSize);
        }
        return result;
    }

    private static void drawCentered(Canvas canvas, Paint paint, String text, int width, int baseline) {
        float textWidth = paint.measureText(text);
        canvas.drawText(text, Math.max(0, (width - textWidth) / 2f), baseline, paint);
    }
}
