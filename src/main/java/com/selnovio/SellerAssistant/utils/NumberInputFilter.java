package com.selnovio.SellerAssistant.utils;

import android.text.InputFilter;
import android.text.Spanned;

import com.app.library.utils.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberInputFilter implements InputFilter {
    /**
     * The lower bound is fixed at 0. Only maxNum can be changed.
     */
    private int minNum = 0;
    private int maxNum;

    Pattern pattern;

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum){
        this.maxNum = maxNum;
    }

    public NumberInputFilter(){
        // With no argument the only ceiling is the int range.
        this(Integer.MAX_VALUE);
    }

    public NumberInputFilter(int maxNum){
        this.maxNum = maxNum;
        pattern = Pattern.compile("[0-9]*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String strOldVal = source.toString();
        String strNewVal = dest.toString();
        // Empty input, as sent when deleting, is returned as "".
        if(StringUtil.isEmpty(strOldVal)){
            return "";
        }

        Matcher matcher = pattern.matcher(source);
        if(!matcher.matches()){
            return "";
        }

        int val;
        try {
            // The candidate value is the existing text with the new input in place of the selection.
            // So "12" plus "3" at the end is checked as 123.
            val = Integer.parseInt(strNewVal.substring(0, dstart) + source.subSequence(start, end) + strNewVal.substring(dend));
        } catch (NumberFormatException e) {
            // too many digits for an int
            return "";
        }
        // Any value beyond maxNum rejects the whole input.
        if( val > maxNum || val < minNum){
            return "";
        }

        return strOldVal;
    }

}
