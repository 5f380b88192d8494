/*
 * Plays one media source in a loop on this surface, starting only once the surface exists. The
 * constructor creates the player. playVideo stores the source string and listener and registers a
 * surface callback. When the surface is created, the player is reset, bound to the holder and
 * prepared asynchronously; once prepared, it starts looping and reports onStartPlay. release frees
 * the player and clears the field.
 */
package com.selnovio.business.chat.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class MoviePlayerView extends SurfaceView {

    /**
     * Created in the constructor and set to null by release.
     */
    MediaPlayer mPlayer;
    PlayerListener mPlayerListener;
    String mFileName;
    Context mContext;

    public MoviePlayerView(Context context) {
        this(context, null);
    }

    public MoviePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoviePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // 实例化一个mediaplayer对象
        mPlayer = new MediaPlayer();
        // 设置音频流类型
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    /**
     * Runs on every surface creation, right after reset, so the source is set again each time and
     * playback restarts from the beginning.
     */
    private void initData() {
        try {
            // 设置播放的文件路径
            mPlayer.setDataSource(mContext, Uri.parse(mFileName));
            // 设置异步加载视频
            mPlayer.prepareAsync();
            // 准备好了，开始循环播放视频
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Looping is switched on right after start, so the media repeats instead of
                    // ending.
                    mPlayer.start();
                    mPlayer.setLooping(true);
                    if (mPlayerListener != null) {
                        mPlayerListener.onStartPlay();
                    }
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });
            // 设置发生错误的回调函数
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false lets MediaPlayer go on to call the completion listener,
                    // which does nothing here.
                    return false;
                }
            });
            // Called as soon as setup finishes, while asynchronous preparation may still be
            // running, so the listener gets the player before playback has begun.
            if (mPlayerListener != null) {
                mPlayerListener.onCallBack(this, mPlayer);
            }
        } catch (IOException e) {
            // If setDataSource throws, the trace is printed and neither listener method is called.
            e.printStackTrace();
        }
    }

    /**
     * Only stores the arguments and waits for the surface; nothing plays until surfaceCreated
     * runs.
     */
    public void playVideo(String filename, PlayerListener listener) {
        mFileName = filename;
        mPlayerListener = listener;

        // Surface创建后再开始播放
        getHolder().addCallback(new MyCallBack());

    }

    private class MyCallBack implements SurfaceHolder.Callback {

        /**
         * Reset clears any earlier source so that setDataSource can be called again on the same
         * player.
         */
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // 重置MediaPlayer
            mPlayer.reset();
            // 设置显示视频的SurfaceHolder
            mPlayer.setDisplay(holder);
            // 视频初始化
            initData();

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }

    public void release() {
        if (mPlayer != null) {
            // Afterwards mPlayer is null, and a second call does nothing because of the null
            // check.
            mPlayer.release();
            mPlayer = null;
        }
    }

    public interface PlayerListener {
        /**
         * onCallBack hands over this view and the player once the listeners are attached;
         * onStartPlay fires when playback actually begins.
         */
        void onCallBack(SurfaceView surfaceView, MediaPlayer mediaPlayer);

        void onStartPlay();
    }

}
