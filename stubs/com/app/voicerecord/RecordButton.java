// Stand-in for the in-house voice-record module com.app.voicerecord (not in the source): a button that
// records while it is held. The microphone is a device the JVM host lacks, so the "recording" is a short
// 8 kHz mono PCM WAV file of silence as long as the button was held, written into the cache path.
package com.app.voicerecord;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecordButton extends TextView {

    private static final int SAMPLE_RATE = 8000;
    /** 最长录音（秒） */
    private static final float MAX_SECONDS = 60f;

    private RecordListener mListener;
    private String mCachePath;
    private long mDownTime;

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setText("按住 说话");
    }

    public void setOnRecordListener(RecordListener listener) {
        this.mListener = listener;
    }

    public void setCachePath(String cachePath) {
        this.mCachePath = cachePath;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownTime = SystemClock.uptimeMillis();
                setText("松开 结束");
                if (mListener != null) {
                    mListener.startRecord();
                }
                return true;
            case MotionEvent.ACTION_UP:
                setText("按住 说话");
                finishRecord(SystemClock.uptimeMillis() - mDownTime);
                return true;
            case MotionEvent.ACTION_CANCEL:
                setText("按住 说话");
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void finishRecord(long heldMillis) {
        float time = Math.min(MAX_SECONDS, Math.max(0.1f, heldMillis / 1000f));
        // 时长保留一位小数
        time = Math.round(time * 10f) / 10f;
        File dir = new File(mCachePath == null ? getContext().getCacheDir().getAbsolutePath() : mCachePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "voice_" + System.currentTimeMillis() + ".wav");
        try {
            writeWav(file, (int) (time * SAMPLE_RATE));
        } catch (IOException e) {
            return;
        }
        if (mListener != null) {
            mListener.recordFinish(time, file.getAbsolutePath());
        }
    }

    /** 16 位单声道 PCM，内容为静音 */
    private static void writeWav(File file, int samples) throws IOException {
        int dataLen = samples * 2;
        byte[] header = new byte[44];
        putAscii(header, 0, "RIFF");
        putInt(header, 4, 36 + dataLen);
        putAscii(header, 8, "WAVE");
        putAscii(header, 12, "fmt ");
        putInt(header, 16, 16);
        putShort(header, 20, 1);
        putShort(header, 22, 1);
        putInt(header, 24, SAMPLE_RATE);
        putInt(header, 28, SAMPLE_RATE * 2);
        putShort(header, 32, 2);
        putShort(header, 34, 16);
        putAscii(header, 36, "data");
        putInt(header, 40, dataLen);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header);
            out.write(new byte[dataLen]);
        }
    }

    private static void putAscii(byte[] b, int off, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[off + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }

    private static void putShort(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
    }
}
