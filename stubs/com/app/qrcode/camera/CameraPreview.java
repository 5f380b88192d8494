// Stand-in for the device camera (a JVM has none): instead of preview frames it hands the scan
// screen one picture to decode. A test (or the host) sets it with setPicture(Bitmap) or
// setPictureFile(path) before the scan screen opens; the screen then decodes it with ZXing.
package com.app.qrcode.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class CameraPreview {

    private static Bitmap sPicture;

    private CameraPreview() {
    }

    /** The picture the "camera" sees next; null means it sees nothing. */
    public static synchronized void setPicture(Bitmap picture) {
        sPicture = picture;
    }

    /** Loads the picture the "camera" sees next from an image file. */
    public static synchronized void setPictureFile(String path) {
        sPicture = path == null ? null : BitmapFactory.decodeFile(path);
    }

    /** Takes the current picture (one frame); null when the camera sees nothing. */
    public static synchronized Bitmap takeFrame() {
        return sPicture;
    }

    /** Clears the picture, e.g. after a scan succeeded. */
    public static synchronized void clear() {
        sPicture = null;
    }
}
