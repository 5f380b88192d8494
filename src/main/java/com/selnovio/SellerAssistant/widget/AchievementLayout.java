/*
 * Year-month picker row with a search action. Tapping the time text opens a date scroller limited
 * to roughly the past hundred years and writes the chosen month into that text in the yyyy年MM月
 * pattern. Tapping search splits the text back into year and month strings and passes them to
 * SearchCallBack along with the count TextView. observeSearchCallBack must run first: it supplies
 * the FragmentManager the dialog needs, and once posted it fills in the current month and fires an
 * initial search. mLastTime keeps the last pick so the dialog reopens on it.
 */
package com.selnovio.SellerAssistant.widget;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.datepicker.DateScrollerDialog;
import com.app.datepicker.data.Type;
import com.app.datepicker.listener.OnDateSetListener;
import com.selnovio.SellerAssistant.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间选择
 */

public class AchievementLayout  extends LinearLayout {

    View         mView;
    TextView     mTvTime;
    TextView     mTvSearch;
    TextView     mTvAchievementNum;
    SearchCallBack mSearchCallBack;
    FragmentManager mFragmentManager;
    /**
     * Initial selection for the dialog, overwritten by every date picked.
     */
    long         mLastTime = System.currentTimeMillis();

    /**
     * 100 × 365 days in milliseconds, which is 3,153,600,000,000, ignoring leap days. The 100L
     * literal keeps the product in long arithmetic, since the result exceeds the int range.
     */
    static final long      HUNDRED_YEARS = 100L * 365 * 86400 * 1000;
    static final String    PATTERN       = "yyyy年MM月";
    static final String    MONTH         = "月";
    static final String    YEAR          = "年";
    static final String    BLANK         = "";
    /**
     * Shared by all instances. SimpleDateFormat is not thread-safe, so every use goes through the
     * synchronized static methods below, which lock on the class. Locale.ENGLISH keeps the digits
     * ASCII so that splitting on the 年 and 月 characters yields plain numbers.
     */
    static final SimpleDateFormat sdf    = new SimpleDateFormat(PATTERN, Locale.ENGLISH);

    public AchievementLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public AchievementLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public AchievementLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mView = LayoutInflater.from(context).inflate(R.layout.item_achievement, this);
        mTvTime           = mView.findViewById(R.id.tv_time);
        mTvSearch         = mView.findViewById(R.id.tv_search);
        mTvAchievementNum = mView.findViewById(R.id.tv_achievement_num);

        mTvTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });

        mTvSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchCallBack();
            }
        });
    }

    private void searchCallBack() {
        // Nothing is searched until a month has been picked or set by observeSearchCallBack.
        if(TextUtils.isEmpty(mTvTime.getText())) {
            return;
        }
        // Assumes the text holds exactly the pattern produced by formatTime, so the array has two
        // elements: year, then month.
        String time [] = parseTime(mTvTime.getText().toString());
        if(mSearchCallBack != null) {
            mSearchCallBack.callBack(time[0],time[1],mTvAchievementNum);
        }
    }

    private void showDateDialog() {
        DateScrollerDialog dialog = new DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH)
                .setTitleStringId("请选择日期")
                .setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
                .setMaxMilliseconds(System.currentTimeMillis())
                .setCurMilliseconds(mLastTime)
                .setCallback(new OnDateSetListener() {
                    @Override
                    public void onDateSet(DateScrollerDialog timePickerView, long millseconds) {
                        mLastTime = millseconds;
                        mTvTime.setText(formatTime(millseconds));
                    }
                })
                .build();
        // Without a FragmentManager the built dialog is not shown at all. The isAdded check keeps
        // an already attached fragment from being shown again.
        if(dialog != null && mFragmentManager != null && ! dialog.isAdded()) {
            dialog.show(mFragmentManager, PATTERN);
        }
    }

    /**
     * Removes 月 and splits on 年. For example, text of the form Y年M月 becomes Y年M and then the array
     * {Y, M}; the month keeps its leading zero as formatted.
     */
    private String[] parseTime (String time) {
        time = time.replace(MONTH, BLANK);
        return time.split(YEAR);
    }

    private synchronized static String formatTime(long mills) {
        return sdf.format(new Date(mills));
    }

    /**
     * Same split as the private overload, but starting from a timestamp, so callers can get year
     * and month without this view.
     */
    public synchronized static String[] parseTime (long mills) {
        return formatTime(mills).replace(MONTH, BLANK).split(YEAR);
    }

    public void observeSearchCallBack(FragmentManager fragmentManager, SearchCallBack callBack) {
        mFragmentManager = fragmentManager;
        this.mSearchCallBack = callBack;
        // post defers the work to the view's message queue. The text and the first search
        // therefore run after this call returns, when both the FragmentManager and the callback
        // are already stored.
        mTvTime.post(() -> {
            mTvTime.setText(formatTime(System.currentTimeMillis()));
            searchCallBack();
        });
    }

    public interface SearchCallBack {
        /**
         * Receives the year and two-digit month as strings, plus the count TextView so the
         * implementation can fill it with the result.
         */
        void callBack (String year, String month ,TextView view);
    }
}
