/*
 * Plays voice files one at a time through a single shared MediaPlayer and reports progress to one
 * listener. startPlay releases any current player, creates a new one and prepares it
 * asynchronously. Once prepared, the player starts along with a main-thread Runnable that reports
 * the position until playback stops. Completion, an error, a failed setup and stopPlay all go
 * through finish(), which releases the player and then calls playFinish. Each player callback
 * first checks that its player is still the current one, so a replaced player cannot start or end
 * the new playback.
 */
package com.app.library.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

/**
 * Describe:语音播放
 * <p>
 * Plays one voice file at a time with MediaPlayer. The listener hears playStart and
 * voiceTotalLength (ms) once the file is prepared, playDoing (ms played) about every 200 ms,
 * and playFinish when the clip ends, fails or is stopped. All calls arrive on the main thread.
 */
public class VoiceManager {

    private static final String TAG = "VoiceManager";
    private static final long PROGRESS_INTERVAL = 200L;

    private static volatile VoiceManager mInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mMediaPlayer;
    private String mPath;
    private VoicePlayCallBack mCallBack;

    /**
     * Reports the position, then reschedules itself 200 ms later for as long as the player plays;
     * once playing stops it simply ends. E.g. a 1 s clip yields about five reports.
     */
    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer != null && isPlaying()) {
                if (mCallBack != null) {
                    mCallBack.playDoing(mMediaPlayer.getCurrentPosition(), mPath);
                }
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    private VoiceManager() {
    }

    public static VoiceManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (VoiceManager.class) {
                if (mInstance == null) {
                    mInstance = new VoiceManager();
                }
            }
        }
        return mInstance;
    }

    public void setVoicePlayListener(VoicePlayCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * MediaPlayer.isPlaying throws IllegalStateException in some states, and that case counts as
     * not playing.
     */
    public boolean isPlaying() {
        try {
            return mMediaPlayer != null && mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * 播放语音文件，正在播放的语音会先停止
     */
    public void startPlay(String filePath) {
        // Releasing first means replacing a clip does not call playFinish for the old one. An
        // empty path then returns with nothing playing and no callback.
        release();
        if (filePath == null || filePath.isEmpty()) {
            return;
        }
        mPath = filePath;
        final MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Ignores a player that was released or replaced while it was preparing.
                if (mp != mMediaPlayer) {
                    return;
                }
                mp.start();
                if (mCallBack != null) {
                    mCallBack.playStart();
                    mCallBack.voiceTotalLength(mp.getDuration(), mPath);
                }
                mHandler.post(mProgress);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mMediaPlayer) {
                    finish();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.w(TAG, "play error " + what + "/" + extra + ": " + mPath);
                if (mp == mMediaPlayer) {
                    finish();
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            player.setDataSource(filePath);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot play " + filePath, e);
            // A bad path or a setup failure ends here like a playback error, with playFinish.
            finish();
        }
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        // With no player there is nothing to stop, and playFinish is not sent.
        if (mMediaPlayer == null) {
            return;
        }
        finish();
    }

    private void finish() {
        release();
        if (mCallBack != null) {
            mCallBack.playFinish();
        }
    }

    private void release() {
        mHandler.removeCallbacks(mProgress);
        // The field is cleared before stop and release, so any later callback from this player
        // fails the identity checks.
        MediaPlayer player = mMediaPlayer;
        mMediaPlayer = null;
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // Not prepared yet.
            }
            player.release();
        }
    }

    public interface VoicePlayCallBack {
        /**
         * 语音总时长
         *
         * @param totalTime 毫秒
         */
        void voiceTotalLength(long totalTime, String path);

        /**
         * 播放进度
         *
         * @param totalTime 已播放毫秒
         */
        void playDoing(long totalTime, String path);

        void playPause();

        void playStart();

        void playFinish();
    }
}
