/*
 * Builds a date picker in code that sits as a full-width sheet at the bottom of the screen. The
 * Builder fills in defaults for the range and the start time, and onCreateView clamps the start
 * into [min, max] and creates one WheelView per Calendar field. All wheels read and write one
 * shared Calendar, mSelected. A wheel move goes through onWheelChanged, which sets that field and
 * clamps the whole time; refreshWheels then recomputes every wheel's range. Wheels are kept coarse
 * to fine, because the range of a field depends on the values already settled in the fields above
 * it.
 */
package com.app.datepicker;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.datepicker.data.Type;
import com.app.datepicker.listener.OnDateSetListener;
import com.app.datepicker.utils.DateConstants;
import com.app.datepicker.wheel.OnWheelChangedListener;
import com.app.datepicker.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Date (and time) picker dialog: one wheel per field of its {@link Type}, limited to
 * [min, max]. 确定 hands the chosen time (ms) to the callback and closes the dialog.
 */
public class DateScrollerDialog extends DialogFragment {

    private Type mType = Type.ALL;
    private String mTitle = "";
    private long mMinMillis;
    private long mMaxMillis;
    private long mCurMillis;
    private OnDateSetListener mCallback;

    /** The fields shown, in order (Calendar field constants). */
    private final List<Integer> mFields = new ArrayList<>();
    /**
     * Parallel to mFields: the wheel at index i shows the field at index i, and onWheelChanged
     * relies on this pairing.
     */
    private final List<WheelView> mWheels = new ArrayList<>();
    /**
     * The single working value behind all wheels, kept within [mMinMillis, mMaxMillis] after every
     * change.
     */
    private final Calendar mSelected = Calendar.getInstance();

    public static class Builder {
        private Type type = Type.ALL;
        private String title = "";
        private long minMillis;
        private long maxMillis;
        private long curMillis;
        private OnDateSetListener callback;

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setTitleStringId(String title) {
            this.title = title;
            return this;
        }

        public Builder setMinMilliseconds(long millis) {
            this.minMillis = millis;
            return this;
        }

        public Builder setMaxMilliseconds(long millis) {
            this.maxMillis = millis;
            return this;
        }

        public Builder setCurMilliseconds(long millis) {
            this.curMillis = millis;
            return this;
        }

        public Builder setCallback(OnDateSetListener callback) {
            this.callback = callback;
            return this;
        }

        /**
         * A value of zero or below counts as unset. Min then defaults to midnight on January 1 of
         * DEFAULT_MIN_YEAR, and max to now plus YEAR_COUNT years. A max below min collapses the
         * range to the single instant min.
         */
        public DateScrollerDialog build() {
            DateScrollerDialog dialog = new DateScrollerDialog();
            dialog.mType = type == null ? Type.ALL : type;
            dialog.mTitle = title == null ? "" : title;
            Calendar defaultMin = Calendar.getInstance();
            // clear() zeroes the time fields, so the default minimum starts at midnight and does
            // not carry the current hour and minute.
            defaultMin.clear();
            defaultMin.set(DateConstants.DEFAULT_MIN_YEAR, Calendar.JANUARY, 1);
            dialog.mMinMillis = minMillis > 0 ? minMillis : defaultMin.getTimeInMillis();
            Calendar defaultMax = Calendar.getInstance();
            defaultMax.add(Calendar.YEAR, DateConstants.YEAR_COUNT);
            dialog.mMaxMillis = maxMillis > 0 ? maxMillis : defaultMax.getTimeInMillis();
            if (dialog.mMaxMillis < dialog.mMinMillis) {
                dialog.mMaxMillis = dialog.mMinMillis;
            }
            dialog.mCurMillis = curMillis > 0 ? curMillis : System.currentTimeMillis();
            dialog.mCallback = callback;
            return dialog;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // restored by the system, this dialog has lost its builder's range and callback, and its
        // host builds its pickers anew: close it rather than show wheels that deliver nothing
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The platform title bar is dropped because the title is drawn in the custom bar below.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // Clamped before any wheel reads mSelected: with min 100 and a start of 50, the wheels
        // open at 100.
        mSelected.setTimeInMillis(clamp(mCurMillis));
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(inflater.getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text(inflater, "取消", 0xFF999999);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = text(inflater, mTitle, 0xFF333333);
        title.setGravity(Gravity.CENTER);
        TextView sure = text(inflater, "确定", 0xFF5F69F4);
        sure.setOnClickListener(v -> {
            if (mCallback != null) {
                // Clamped once more on hand-off, so the callback only receives a time inside [min,
                // max].
                mCallback.onDateSet(this, clamp(mSelected.getTimeInMillis()));
            }
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(sure);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(inflater.getContext());
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        // Cleared so that a second onCreateView run does not append new wheels after the old ones
        // and break the index pairing.
        mFields.clear();
        mWheels.clear();
        for (int field : fieldsOf(mType)) {
            WheelView wheel = new WheelView(inflater.getContext());
            mFields.add(field);
            mWheels.add(wheel);
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(wheels);
        // The wheels get their labels and positions before any listener is attached; from then on,
        // changes to a wheel's value arrive through onWheelChanged.
        refreshWheels();
        OnWheelChangedListener listener = (wheel, oldValue, newValue) -> onWheelChanged(wheel, newValue);
        for (WheelView wheel : mWheels) {
            wheel.addChangingListener(listener);
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Set in onStart because by then the dialog's window exists; this pins the dialog to
            // the bottom at full width.
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView text(LayoutInflater inflater, String s, int color) {
        TextView tv = new TextView(inflater.getContext());
        tv.setText(s);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // 14dp is turned into pixels for the screen density; at density 2.0 the padding is 28 px.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private static int[] fieldsOf(Type type) {
        switch (type) {
            case YEAR_MONTH_DAY:
                return new int[]{Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH};
            case HOURS_MINS:
                return new int[]{Calendar.HOUR_OF_DAY, Calendar.MINUTE};
            case MONTH_DAY_HOUR_MIN:
                return new int[]{Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
            case YEAR_MONTH:
                return new int[]{Calendar.YEAR, Calendar.MONTH};
            case YEAR:
                return new int[]{Calendar.YEAR};
            // ALL, and any Type not listed above, shows all five fields.
            case ALL:
            default:
                return new int[]{Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
        }
    }

    private long clamp(long millis) {
        // Relies on max >= min, which build guarantees: with [100, 200], 250 gives 200 and 50
        // gives 100.
        return Math.max(mMinMillis, Math.min(mMaxMillis, millis));
    }

    /** Range of a field given the fields above it, within [min, max]. */
    private int[] rangeOf(int field) {
        // YEAR spans the min and max years. Any other field starts from its actual bounds for
        // mSelected (a non-leap February gives days 1..28). The low end is raised to min's value
        // only while every coarser field equals min's, and the high end is lowered likewise. With
        // min 2020-03-15: March 2020 gives days 15..31, April gives 1..30.
        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(mMinMillis);
        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(mMaxMillis);
        int low = mSelected.getActualMinimum(field);
        int high = mSelected.getActualMaximum(field);
        if (field == Calendar.YEAR) {
            return new int[]{min.get(Calendar.YEAR), max.get(Calendar.YEAR)};
        }
        if (sameUpTo(mSelected, min, field)) low = Math.max(low, min.get(field));
        if (sameUpTo(mSelected, max, field)) high = Math.min(high, max.get(field));
        // Math.max keeps the range at least one item wide.
        return new int[]{low, Math.max(low, high)};
    }

    /** Whether a and b agree on every field coarser than field. */
    private static boolean sameUpTo(Calendar a, Calendar b, int field) {
        // Only coarser fields are compared; the loop returns true as soon as it reaches the field
        // itself.
        int[] order = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
        for (int f : order) {
            if (f == field) return true;
            if (a.get(f) != b.get(f)) return false;
        }
        return true;
    }

    /**
     * Each field is clamped into its range and written back to mSelected before the next finer
     * field's range is computed. Example: range 15..31 with value 10 becomes 15, and the wheel
     * gets 17 labels with item 0 selected.
     */
    private void refreshWheels() {
        for (int i = 0; i < mFields.size(); i++) {
            int field = mFields.get(i);
            int[] range = rangeOf(field);
            int value = Math.max(range[0], Math.min(range[1], mSelected.get(field)));
            mSelected.set(field, value);
            String[] labels = new String[range[1] - range[0] + 1];
            for (int v = range[0]; v <= range[1]; v++) {
                labels[v - range[0]] = label(field, v);
            }
            WheelView wheel = mWheels.get(i);
            wheel.setItems(labels);
            wheel.setCurrentItem(value - range[0]);
        }
    }

    private void onWheelChanged(WheelView wheel, int index) {
        // An index below zero means the wheel is not one of this dialog's wheels, and the change
        // is ignored.
        int i = mWheels.indexOf(wheel);
        if (i < 0) return;
        int field = mFields.get(i);
        // The range equals the one the wheel's labels were built from, since mSelected has not
        // changed since the last refresh; so range[0] + index is the picked value.
        int[] range = rangeOf(field);
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            // keep the day valid in the new month
            int day = mSelected.get(Calendar.DAY_OF_MONTH);
            // Setting day 1 first stops the lenient Calendar from rolling over: January 31 moved
            // to February would become March 3. Instead the day ends as min(31, 28) = 28.
            mSelected.set(Calendar.DAY_OF_MONTH, 1);
            mSelected.set(field, range[0] + index);
            mSelected.set(Calendar.DAY_OF_MONTH, Math.min(day, mSelected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            mSelected.set(field, range[0] + index);
        }
        // A coarse move can cross min or max, so the whole time is clamped before refreshWheels
        // narrows every wheel to match.
        mSelected.setTimeInMillis(clamp(mSelected.getTimeInMillis()));
        refreshWheels();
    }

    private static String label(int field, int value) {
        switch (field) {
            case Calendar.YEAR:
                return value + "年";
            case Calendar.MONTH:
                // Calendar months are zero-based, so value 0 is shown as month 1.
                return String.format(DateConstants.FORMAT, value + 1) + "月";
            case Calendar.DAY_OF_MONTH:
                return String.format(DateConstants.FORMAT, value) + "日";
            case Calendar.HOUR_OF_DAY:
                return String.format(DateConstants.FORMAT, value) + "时";
            // Covers MINUTE, the only other field fieldsOf produces.
            default:
                return String.format(DateConstants.FORMAT, value) + "分";
        }
    }
}
