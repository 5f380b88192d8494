package com.app.datepicker.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of labelled items (index 0..n-1), on the platform's NumberPicker.
 * Reports a changed item to the {@link OnWheelChangedListener}s.
 */
public class WheelView extends NumberPicker {

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
                listener.onChanged(this, oldVal, newVal);
            }
        });
    }

    /**
     * Shows these labels; the current item is kept when still in range.
     */
    public void setItems(String[] labels) {
        int current = getValue();
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, labels.length - 1));
        setDisplayedValues(labels.length == 0 ? null : labels);
        setValue(Math.max(0, Math.min(current, labels.length - 1)));
    }

    public int getCurrentItem() {
        return getValue();
    }

    /** Selects an item without calling the change listeners. */
    public void setCurrentItem(int index) {
        setValue(Math.max(getMinValue(), Math.min(index, getMaxValue())));
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }
}
