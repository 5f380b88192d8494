/*
 * Shows a row of images as an endlessly looping, auto-advancing banner built on Gallery, with an
 * optional row of indicator dots. start() must run first: it builds one ImageView per URL or
 * resource id, installs an adapter that reports a huge count and maps each position back with
 * modulo, draws the dots and starts a Timer. Each timer tick goes through a Handler, which steps
 * the gallery right as a D-pad press would. Touching stops the timer and releasing restarts it.
 * Selection changes move the focused dot and record the real image index, which clicks report to
 * the registered listener.
 */
package com.app.library.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.library.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 动态banner
 */
public class MGallery extends Gallery implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
        View.OnTouchListener {
    private Context mContext;
    private String[] mUrls;
    private int[] mResIds;
    private int mSwitchTime;
    private LinearLayout mPointLayout;
    /**
     * Real image index of the selected item, which is the adapter position modulo the image count;
     * this is what clicks report.
     */
    private int curIndex = 0;
    private int mFocusedId;
    private int mNormalId;
    private MyOnItemClickListener mMyOnItemClickListener;
    private Timer mTimer;
    /**
     * Dot index that currently holds the focused background, so it can be reset on the next
     * selection.
     */
    private int oldIndex = 0;

    public MGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MGallery(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MGallery(Context context) {
        super(context);
    }

    public void start(Context context, String[] mUrls, int[] mResIds,
                      int mSwitchTime,
                      LinearLayout mPointLayout, int mFocusedId,
                      int mNormalId, ImageView.ScaleType scaleType) {
        this.mContext = context;
        this.mUrls = mUrls;
        this.mResIds = mResIds;
        this.mSwitchTime = mSwitchTime;
        this.mPointLayout = mPointLayout;
        this.mFocusedId = mFocusedId;
        this.mNormalId = mNormalId;
        this.initImages(scaleType);
        // 指定banner的数据
        setAdapter(new BannerAdapter());
        setOnItemClickListener(this);
        setOnTouchListener(this);
        // 设置当banner选中时的监听
        setOnItemSelectedListener(this);
        setSoundEffectsEnabled(false);
        setAnimationDuration(700); // 设置banner的转动时间
        setUnselectedAlpha(1.0F); // 设置未选中图片的透明度
        setSpacing(0);
        if (!listImg.isEmpty())
            setSelection(getCount() / 2 / listImg.size() * listImg.size());
        setFocusableInTouchMode(true);// 设置banner是否支持触屏
        initOvalLayout();
        startTimer();// 启动定时器

    }

    List<ImageView> listImg;

    @SuppressWarnings("ConstantConditions")
    private void initImages(ImageView.ScaleType scaleType) {
        listImg = new ArrayList<>();
        // URLs take precedence when both arrays are given; resource ids are used only when mUrls
        // is null.
        int length = mUrls != null ? mUrls.length : mResIds.length;
        for (int i = 0; i < length; i++) {
            ImageView item = new ImageView(mContext);
            item.setScaleType(scaleType);
            item.setLayoutParams(new Gallery.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));

            if (mUrls == null)
                item.setImageResource(mResIds[i]);
            else
                GlideUtil
                        .getInstance()
                        .getImageDisplayer()
                        .displayBigPhoto(mContext, item, mUrls[i]);

            listImg.add(item);
        }
    }

    private void initOvalLayout() {
        // With fewer than two images there is nothing to indicate, so the dot row is collapsed to
        // zero height.
        if (mPointLayout != null && listImg.size() < 2)
            mPointLayout.getLayoutParams().height = 0;
        else if (mPointLayout != null) {
            // Dot size and spacing scale with the indicator layout's height: a 20 px layout gives
            // 14 px dots with 4 px margins on each side.
            int dotWidth = (int) (mPointLayout.getLayoutParams().height * 0.7);
            int dotHeight = dotWidth;
            int blankWidth = (int) (mPointLayout.getLayoutParams().height * 0.2);
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(dotWidth, dotHeight);
            mParams.setMargins(blankWidth, 0, blankWidth, 0);
            mPointLayout.removeAllViewsInLayout();
            for (int i = 0; i < listImg.size(); i++) {
                View view = new View(mContext);
                view.setLayoutParams(mParams);
                view.setBackgroundResource(mNormalId);
                mPointLayout.addView(view);
            }

            // 刚开始默认选中第一个View的背景
            mPointLayout.getChildAt(0).setBackgroundResource(mFocusedId);
        }

    }

    /**
     * Fakes an endless list. With two or more images the count is Integer.MAX_VALUE, and each
     * position maps to image position % size, returning the same ImageView instances rather than
     * convertView.
     */
    class BannerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (listImg.size() < 2)
                return listImg.size();
            else
                return Integer.MAX_VALUE;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return listImg.get(position % listImg.size());
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Turns any fling into a single one-item step, so a fast swipe never skips several images.
        // A finger that moves right by more than 50 px goes to the previous item; anything else
        // goes to the next.
        onKeyDown(isScrollingLeft(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return true;
    }

    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
        return e2.getX() > e1.getX() + 50;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    /**
     * Timer ticks run on a background thread; posting here moves each step onto the thread the
     * view was created on, where Gallery may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onScroll(null, null, 1, 0);
            // Takes the same path as pressing D-pad right, so the step animates and fires
            // onItemSelected like a user step.
            onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);

        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (MotionEvent.ACTION_UP == event.getAction()
                || MotionEvent.ACTION_CANCEL == event.getAction()) {
            startTimer();// 松手后重新启动定时器
        } else {
            stopTimer();// 触摸时停止自动轮播
        }

        // Returning false leaves the event to Gallery so swiping and clicking still work.
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        curIndex = position % listImg.size();
        if (mPointLayout != null && listImg.size() > 1) {
            // Resets the previously focused dot before focusing the new one, keeping exactly one
            // dot highlighted.
            mPointLayout.getChildAt(oldIndex).setBackgroundResource(mNormalId);
            mPointLayout.getChildAt(curIndex).setBackgroundResource(mFocusedId);
            oldIndex = curIndex;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Reports the real image index, not the adapter position, which may be in the millions.
        if (mMyOnItemClickListener != null)
            mMyOnItemClickListener.onItemClick(curIndex);
    }

    /**
     * 点击的监听器
     */
    public interface MyOnItemClickListener {
        void onItemClick(int position);
    }

    public void setMyOnItemClickListener(MyOnItemClickListener mMyOnItemClickListener) {
        this.mMyOnItemClickListener = mMyOnItemClickListener;
    }

    /**
     * 停止定时器
     */
    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            // A cancelled Timer cannot be scheduled again, so it is dropped and startTimer creates
            // a fresh one.
            mTimer = null;
        }

    }

    //启动定时器
    public void startTimer() {

        // The guard stops repeated touch-ups from stacking timers; it relies on start() having
        // built listImg. The first tick comes after mSwitchTime ms, then one follows every
        // mSwitchTime ms.
        if (mTimer == null && listImg.size() > 1 && mSwitchTime > 0) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendMessage(handler.obtainMessage(1));
                }
            }, mSwitchTime, mSwitchTime);
        }
    }

}
