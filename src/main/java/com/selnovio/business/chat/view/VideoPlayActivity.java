/*
 * Plays a local video file full screen, with a title bar and a play button layered over it. The
 * file path comes from the FILE_PATH extra. MoviePlayerView does the playback and hands back its
 * SurfaceView and MediaPlayer through a callback, and only from then on do the touch handlers have
 * a player to pause or resume. The player view is released both when the user goes back and when
 * the activity is destroyed.
 */
package com.selnovio.business.chat.view;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.library.utils.ActUtil;
import com.selnovio.business.R;
import com.selnovio.business.chat.widget.MoviePlayerView;

/** 视频播放详情页
 */
public class VideoPlayActivity extends AppCompatActivity{
    /**
     * Intent extra key holding the path of the video to play.
     */
    public static final String FILE_PATH = "filePath";
    LayoutAnimationController mAnimationController;
    /**
     * Null until MoviePlayerView's callback delivers it, which is why onTouchEvent checks for
     * null.
     */
    MediaPlayer mPlayer;
    SurfaceView mSurfaceView;
    MoviePlayerView mMoviePlayerView;
    LinearLayout layTitle;
    ImageView ivBack;
    ImageView ivPlay;
    String mFilePath;
    int mDuration;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActUtil.getInstance().addActivity(this);
        // Both window changes are made before setContentView, because a window feature cannot be
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//去除状态栏

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        mFilePath = bundle.getString(FILE_PATH, "");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        // Applies a zoom-in layout animation to the children of the title bar.
        mAnimationController = new LayoutAnimationController(AnimationUtils.loadAnimation(this, R.anim.animate_zoom_in));
        mAnimationController.setOrder(LayoutAnimationController.ORDER_NORMAL);
        layTitle = findViewById(R.id.lay_title);
        layTitle.setLayoutAnimation(mAnimationController);

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivPlay = findViewById(R.id.iv_play);
        // Resumes playback and hides the title bar and the play button.
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayer.start();
                layTitle.setVisibility(View.GONE);
                ivPlay.setVisibility(View.GONE);
            }
        });

        mMoviePlayerView = findViewById(R.id.moviePlayerView);

        play();
    }

    /**
     * Hides the play button while playback starts; the button and the title bar reappear only when
     * a touch on the surface pauses the video.
     */
    private void play(){
        ivPlay.setVisibility(View.GONE);
        mMoviePlayerView.playVideo(mFilePath, new MoviePlayerView.PlayerListener() {
            @Override
            public void onCallBack(SurfaceView surface, MediaPlayer player) {
                mSurfaceView = surface;
                mPlayer = player;
				mDuration = mPlayer.getDuration();

				// A press on the video pauses it and shows the title bar and play button; the
				// listener consumes every touch, so these events do not reach onTouchEvent.
				mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if(event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (mPlayer.isPlaying()) {
                                mPlayer.pause();
                                layTitle.setVisibility(View.VISIBLE);
                                ivPlay.setVisibility(View.VISIBLE);
                            }
                        }
                        return true;
                    }
                });
            }
            @Override
            public void onStartPlay() {
				updateProgress();
            }
        });
    }

    private void updateProgress(){

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) { //触摸屏幕
        // Handles presses that no view consumed: it toggles between pause and play and shows the
        // play button only while paused. It does nothing before the player is ready.
        if (event.getAction() == MotionEvent.ACTION_DOWN && mPlayer != null){
            if (mPlayer.isPlaying()){
                ivPlay.setVisibility(View.VISIBLE);
                mPlayer.pause();
            }else{
                ivPlay.setVisibility(View.GONE);
                mPlayer.start();
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
         // Frees the player before the activity finishes.
         mMoviePlayerView.release();
         super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        mMoviePlayerView.release();
        ActUtil.getInstance().finishActivity(this);
        super.onDestroy();
    }
}
