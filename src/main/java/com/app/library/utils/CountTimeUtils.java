package com.app.library.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Describe:倒计时工具类
 * <p>
 * Counts down once a second on the main thread: onProgress gets the seconds left, from the
 * starting value down to 0, and onFinish follows the 0.
 */
public class CountTimeUtils {

    private static final long INTERVAL = 1000L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final int mSeconds;

    private long mLeft;

    private CallBack mCallBack;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            CallBack callBack = mCallBack;
            if (callBack == null) {
                return;
            }
            callBack.onProgress(mLeft);
            if (mLeft <= 0) {
                mCallBack = null;
                callBack.onFinish();
                return;
            }
            mLeft--;
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    /**
     * @param seconds 倒计时秒数
     */
    public CountTimeUtils(int seconds) {
        this.mSeconds = Math.max(seconds, 0);
    }

    /**
     * 开始倒计时，重复调用会从头开始
     */
    public void start(CallBack callBack) {
        mHandler.removeCallbacks(mTick);
        mCallBack = callBack;
        mLeft = mSeconds;
        mHandler.post(mTick);
    }

    /**
     * 停止倒计时，之后不再回调
     */
    public void stop() {
        mHandler.removeCallbacks(mTick);
        mCallBack = null;
    }

    public interface CallBack {
        /**
         * @param second 剩余秒数
         */
        void onProgress(long second);

        void onFinish();
    }
}
