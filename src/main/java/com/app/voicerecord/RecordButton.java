/*
 * Hold-to-talk button that records audio into a timestamped .wav file while the finger is down.
 * ACTION_DOWN starts the recorder and a 60-second timer, ACTION_MOVE toggles cancel mode when the
 * finger goes above the button, and ACTION_UP either finishes or cancels. mFile is the shared
 * in-progress flag: finishRecord and cancelRecord act only while it is set and clear it first
 * through reset, so whichever of release, timeout, gesture cancel or detach comes first ends the
 * recording and the rest do nothing. Finished recordings under one second are deleted; longer ones
 * reach RecordListener with their rounded length.
 */
package com.app.voicerecord;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * 按住说话：按下开始录音，松开结束并回调录音文件；手指上滑超出按钮后松开则取消，
 * 不足 1 秒不发送，满 60 秒自动结束。录音文件写在 setCachePath 给出的目录里。
 */
public class RecordButton extends TextView {

    private static final String TEXT_NORMAL = "按住 说话";
    private static final String TEXT_RECORDING = "松开 结束";
    private static final String TEXT_CANCEL = "松开手指，取消发送";

    /** 最短录音（毫秒） */
    private static final long MIN_MILLIS = 1000;
    /** 最长录音（毫秒） */
    private static final long MAX_MILLIS = 60 * 1000;

    /**
     * Main-looper handler, so the timeout runs finishRecord on the same thread as the touch
     * events.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final AudioRecorder mRecorder = new AudioRecorder();
    private RecordListener mListener;
    private String mCachePath;
    /**
     * Non-null exactly while a recording is running; set only after the recorder started.
     */
    private File mFile;
    private boolean mCancel;

    /**
     * Ends the recording when the 60 s limit is reached, even if the finger is still down.
     */
    private final Runnable mTimeUp = new Runnable() {
        @Override
        public void run() {
            finishRecord();
        }
    };

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setText(TEXT_NORMAL);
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
            // Returns true even when starting failed so the gesture stays with this view; with
            // mFile still null, MOVE and UP then do nothing.
            case MotionEvent.ACTION_DOWN:
                startRecord();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only a running recording follows the finger; a negative y means above the view's
                // top edge.
                if (mFile != null) {
                    // 手指移出按钮上方即进入取消状态
                    mCancel = event.getY() < 0;
                    setText(mCancel ? TEXT_CANCEL : TEXT_RECORDING);
                }
                return true;
            // After a timeout mFile is already null, so the release finds nothing to finish.
            case MotionEvent.ACTION_UP:
                if (mCancel) {
                    cancelRecord();
                } else {
                    finishRecord();
                }
                return true;
            // A gesture taken away, for example by a scrolling parent, always discards the
            // recording.
            case MotionEvent.ACTION_CANCEL:
                cancelRecord();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startRecord() {
        // Without setCachePath the app's cache directory is used.
        File dir = new File(mCachePath == null ? getContext().getCacheDir().getAbsolutePath() : mCachePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The current time in milliseconds keeps successive file names apart, e.g.
        // voice_1234567.wav.
        File file = new File(dir, "voice_" + System.currentTimeMillis() + ".wav");
        try {
            mRecorder.start(file);
        } catch (IOException | RuntimeException e) {
            // On failure no state changes, so the button stays idle.
            Toast.makeText(getContext(), "录音失败，请检查录音权限", Toast.LENGTH_SHORT).show();
            return;
        }
        mFile = file;
        mCancel = false;
        setText(TEXT_RECORDING);
        // Timer is armed only after the recorder has started.
        mHandler.postDelayed(mTimeUp, MAX_MILLIS);
        if (mListener != null) {
            mListener.startRecord();
        }
    }

    private void finishRecord() {
        // Kept in a local because reset clears mFile.
        File file = mFile;
        if (file == null) {
            return;
        }
        // The button returns to idle and the timer is removed before stopping, so every exit below
        // leaves it ready for the next press.
        reset();
        long millis;
        try {
            // The returned length is compared with the millisecond limits below.
            millis = mRecorder.stop();
        } catch (IOException | RuntimeException e) {
            file.delete();
            Toast.makeText(getContext(), "录音失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // For example 800 ms is under 1000, so the file is deleted and nothing is reported.
        if (millis < MIN_MILLIS) {
            file.delete();
            Toast.makeText(getContext(), "说话时间太短", Toast.LENGTH_SHORT).show();
            return;
        }
        // 时长保留一位小数
        float time = Math.round(Math.min(millis, MAX_MILLIS) / 100f) / 10f;
        // time was clamped to 60000 ms and rounded to tenths of a second: 2345 ms gives
        // round(23.45) = 23, so 2.3; 61234 ms gives 60.0.
        if (mListener != null) {
            mListener.recordFinish(time, file.getAbsolutePath());
        }
    }

    /**
     * A no-op when idle, so repeated cancels from UP, CANCEL and detach are harmless.
     */
    private void cancelRecord() {
        File file = mFile;
        if (file == null) {
            return;
        }
        reset();
        mRecorder.cancel();
        file.delete();
    }

    private void reset() {
        // Removing the pending timeout keeps it from ending a later recording early.
        mHandler.removeCallbacks(mTimeUp);
        mFile = null;
        mCancel = false;
        setText(TEXT_NORMAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window discards any running recording and its file.
        cancelRecord();
    }
}
