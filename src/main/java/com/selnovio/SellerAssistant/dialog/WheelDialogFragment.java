/*
 * Bottom-anchored dialog that picks a year and a month on two wheels, with left, right and title
 * texts taken from the bundle. The label arrays and their selected indexes are static, so they are
 * built once from the current calendar and shared by every instance until cleanData clears the
 * arrays. While a listener is set, wheel changes write the new index back to the static fields, so
 * a reopened dialog starts at the last pick. Every change or button tap reports a {year, month}
 * array of the labels under the wheels.
 */
package com.selnovio.SellerAssistant.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.app.library.utils.ScreenUtil;
import com.app.library.widget.WheelView;
import com.selnovio.SellerAssistant.R;

import java.util.Calendar;

public class WheelDialogFragment extends BaseDialogFragment {
    public static final String KEY_LEFT = "left";
    public static final String KEY_RIGHT = "right";
    public static final String KEY_TITLE = "title";
    public static final String LEFT_VAL = "取消";
    public static final String RIGHT_VAL = "确定";
    public static final String TITLE_VAL = "选择月份";
    public static final String LAST_YEAR_VAL = "累计至今";
    public static final String YEAR = "年";
    public static final String MONTH = "月";
    /**
     * Indexes into mMonths and mYears, used as the wheels' initial values. They are set when the
     * arrays are built and updated on every change while a listener is attached.
     */
    private static int mCurrentMonthIndex;
    private static int mCurrentYearIndex;
    /**
     * Lazily built label arrays shared across instances; null means the next getMonths or getYears
     * call rebuilds them.
     */
    private static String[] mMonths;
    private static String[] mYears;
    private String mDialogLeft;
    private String mDialogRight;
    private String mDialogTitle;
    private WheelView mMonthWheelView;
    private OnWheelDialogListener mOnWheelDialogListener;
    private TextView mTvLeft;
    private TextView mTvRight;
    private TextView mTvTitle;
    private WheelView mYearWheelView;

    public void onStart() {
        super.onStart();
        // Anchors the window to the bottom, sets the animate_down style and stretches it to screen
        // width while keeping the current height.
        this.getDialog().getWindow().setGravity(80);
        this.getDialog().getWindow().getAttributes().windowAnimations = R.style.animate_down;
        this.getDialog().getWindow().setLayout(ScreenUtil.getScreenWidth(this.activity), this.getDialog().getWindow().getAttributes().height);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // this.bundle comes from BaseDialogFragment. A missing key leaves the matching text null.
        mDialogLeft = this.bundle.getString(KEY_LEFT);
        mDialogRight = this.bundle.getString(KEY_RIGHT);
        mDialogTitle = this.bundle.getString(KEY_TITLE);
        // restored by the system without the listener its host sets: close it
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    protected int getLayoutID() {
        return R.layout.item_dialog_wheel;
    }

    protected void initView(View parentView) {
        mTvLeft = parentView.findViewById(R.id.tv_wheel_dialog_left);
        mTvRight = parentView.findViewById(R.id.tv_wheel_dialog_right);
        mTvTitle = parentView.findViewById(R.id.tv_wheel_dialog_title);
        mYearWheelView = parentView.findViewById(R.id.year_wheel_view);
        mMonthWheelView = parentView.findViewById(R.id.month_wheel_view);
    }

    protected void setSubView() {
        mTvLeft.setText(mDialogLeft);
        mTvTitle.setText(mDialogTitle);
        mTvRight.setText(mDialogRight);
        String[] years = getYears();
        mYearWheelView.setWrapSelectorWheel(false);
        mYearWheelView.refreshByNewDisplayedValues(years);
        // getYears has just run, so mCurrentYearIndex is already set for a freshly built array.
        mYearWheelView.setValue(mCurrentYearIndex);
        mYearWheelView.setDividerColor(Color.parseColor("#FFEEEEEE"));
        mYearWheelView.setSelectedTextColor(Color.parseColor("#FF142133"));
        mYearWheelView.setNormalTextColor(Color.parseColor("#FF525A66"));
        // The static index is updated only while a listener is set; without one, the next dialog
        // still opens at the old selection.
        mYearWheelView.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (mOnWheelDialogListener != null) {
                mCurrentYearIndex = newVal;
                mOnWheelDialogListener.onValueChanged(this, getWheelValue());
            }
        });
        String[] months = getMonths();
        mMonthWheelView.setWrapSelectorWheel(false);
        mMonthWheelView.refreshByNewDisplayedValues(months);
        mMonthWheelView.setValue(mCurrentMonthIndex);
        mMonthWheelView.setDividerColor(Color.parseColor("#FFEEEEEE"));
        mMonthWheelView.setSelectedTextColor(Color.parseColor("#FF142133"));
        mMonthWheelView.setNormalTextColor(Color.parseColor("#FF525A66"));
        mMonthWheelView.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (mOnWheelDialogListener != null) {
                mCurrentMonthIndex = newVal;
                mOnWheelDialogListener.onValueChanged(this, getWheelValue());
            }
        });
    }

    protected void onCancel() {

    }

    protected void initEvent() {
        mTvLeft.setOnClickListener(view -> {
            if (mOnWheelDialogListener != null) {
                mOnWheelDialogListener.onClickLeft(this, getWheelValue());
            }
        });
        mTvRight.setOnClickListener(view -> {
            if (mOnWheelDialogListener != null) {
                mOnWheelDialogListener.onClickRight(this, getWheelValue());
            }
        });
    }

    /**
     * Returns 50 entries: indexes 0 to 48 count up to the current year, and index 49 holds
     * LAST_YEAR_VAL. For a current year Y, years[48] is Y+YEAR and years[0] is Y-48+YEAR. The
     * default selection, index 48, is set only on a build, so a cached array keeps the last pick.
     */
    private String[] getYears() {
        if (mYears == null) {
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            String[] years = new String[50];
            for (int i = 48; i >= 0; i--) {
                years[i] = (currentYear--) + YEAR;
            }
            years[49] = LAST_YEAR_VAL;  // LAST_YEAR_VAL - 累计至今
            mCurrentYearIndex = years.length - 2;
            mYears = years;
        }
        return mYears;
    }

    /**
     * months[j] holds (j+1)+MONTH. Calendar.MONTH is zero-based, hence the +1. For example,
     * Calendar.MONTH 2 gives currentMonth 3, and the loop sets mCurrentMonthIndex to 2, labelled
     * 3+MONTH.
     */
    private String[] getMonths() {
        if (mMonths == null) {
            int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
            String[] months = new String[12];
            for (int i = 12, j; i > 0; i--) {
                months[j = i - 1] = i + MONTH;
                if (i == currentMonth) {
                    mCurrentMonthIndex = j;
                }
            }
            mMonths = months;
        }
        return mMonths;
    }

    /**
     * The wheel value minus its minimum indexes the displayed labels. The result is null when the
     * wheel has no labels.
     */
    private String getYear() {
        String[] yRange = mYearWheelView.getDisplayedValues();
        if (yRange == null) {
            return null;
        }
        return yRange[mYearWheelView.getValue() - mYearWheelView.getMinValue()];
    }

    private String getMonth() {
        String[] mRange = mMonthWheelView.getDisplayedValues();
        if (mRange == null) {
            return null;
        }
        return mRange[mMonthWheelView.getValue() - mMonthWheelView.getMinValue()];
    }

    /**
     * Year first, then month; either element may be null.
     */
    private String[] getWheelValue() {
        return new String[]{getYear(), getMonth()};
    }

    /**
     * Clears only the static arrays, for every instance. The static indexes keep their values
     * until the next build resets them to the current year and month.
     */
    public void cleanData() {
        mYears = null;
        mMonths = null;
    }

    public void setWheelDialogListener(OnWheelDialogListener onWheelDialogListener) {
        mOnWheelDialogListener = onWheelDialogListener;
    }

    public interface OnWheelDialogListener {
        void onClickLeft(DialogFragment dialogFragment, String[] strArr);

        void onClickRight(DialogFragment dialogFragment, String[] strArr);

        void onValueChanged(DialogFragment dialogFragment, String[] strArr);
    }
}
