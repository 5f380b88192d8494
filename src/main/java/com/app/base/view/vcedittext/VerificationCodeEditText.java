/*
 * An EditText that reports code entry to one listener. init runs from every constructor after the
 * superclass has applied the XML attributes. It reads the digit count from an existing
 * LengthFilter or installs a default one, then attaches a TextWatcher that forwards changes to
 * mListener and signals completion.
 */
package com.app.base.view.vcedittext;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 验证码输入框：位数取布局里的 android:maxLength（未设置时为 {@link #DEFAULT_FIGURES} 位并限制长度），
 * 每次输入变化回调 onVerCodeChanged，输满位数时回调 onInputCompleted。
 */
public class VerificationCodeEditText extends AppCompatEditText implements VerificationAction {

    /** 未设置 android:maxLength 时的位数（优惠码为 5 位） */
    public static final int DEFAULT_FIGURES = 5;

    private int mFigures;
    private OnVerificationCodeChangedListener mListener;

    public VerificationCodeEditText(Context context) {
        super(context);
        init();
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // android:maxLength becomes a LengthFilter inside the superclass constructor, so it is
        // already present here.
        mFigures = readMaxLength();
        if (mFigures <= 0) {
            mFigures = DEFAULT_FIGURES;
            // Existing filters are kept and the length filter is appended, so other filters set in
            // XML stay active.
            List<InputFilter> filters = new ArrayList<>(Arrays.asList(getFilters()));
            filters.add(new InputFilter.LengthFilter(mFigures));
            setFilters(filters.toArray(new InputFilter[0]));
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With no listener set, changes are neither queued nor replayed later.
                if (mListener == null) {
                    return;
                }
                mListener.onVerCodeChanged(s, start, before, count);
                // 只在这次输入使长度达到位数时回调，删除字符或 setText("") 不会触发。
                if (count > 0 && s.length() == mFigures) {
                    // Example with 5 digits: typing the fifth character gives count 1 and length
                    // 5, and pasting 12345 into the empty field gives count 5 and length 5; both
                    // complete.
                    mListener.onInputCompleted(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener) {
        mListener = listener;
    }

    private int readMaxLength() {
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                // The first LengthFilter found decides the digit count.
                return ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        return 0;
    }
}
