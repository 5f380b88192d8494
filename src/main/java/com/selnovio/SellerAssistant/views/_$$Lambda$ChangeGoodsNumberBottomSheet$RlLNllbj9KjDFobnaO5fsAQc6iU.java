/*
 * A Consumer that holds two image views, two int values, a text view and an edit text captured
 * from a ChangeGoodsNumberBottomSheet. On each emitted item it passes them, together with the item
 * cast to Integer, to the sheet's _lambda$onCreateDialog$1$ChangeGoodsNumberBottomSheet method.
 */
package com.selnovio.SellerAssistant.views;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;

import io.reactivex.functions.Consumer;

public final class _$$Lambda$ChangeGoodsNumberBottomSheet$RlLNllbj9KjDFobnaO5fsAQc6iU implements Consumer
{
    private final ChangeGoodsNumberBottomSheet sheet;
    private final AppCompatImageView firstImageView;
    private final AppCompatImageView secondImageView;
    private final int firstValue;
    private final int secondValue;
    private final AppCompatTextView textView;
    private final AppCompatEditText editText;
    
    /**
     * Every captured argument is stored unchanged and passed in the same order on every call to
     * accept.
     */
    public _$$Lambda$ChangeGoodsNumberBottomSheet$RlLNllbj9KjDFobnaO5fsAQc6iU(final ChangeGoodsNumberBottomSheet sheet, final AppCompatImageView firstImageView, final AppCompatImageView secondImageView, final int firstValue, final int secondValue, final AppCompatTextView textView, final AppCompatEditText editText) {
        this.sheet = sheet;
        this.firstImageView = firstImageView;
        this.secondImageView = secondImageView;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.textView = textView;
        this.editText = editText;
    }
    
    /**
     * Each value must be an Integer or null. Any other type makes the cast throw
     * ClassCastException, which leaves accept as an error for the RxJava pipeline.
     */
    @Override
    public final void accept(final Object value) throws Exception {
        this.sheet._lambda$onCreateDialog$1$ChangeGoodsNumberBottomSheet(this.firstImageView, this.secondImageView, this.firstValue, this.secondValue, this.textView, this.editText, (Integer)value);
    }
}
