/*
 * Contract between a code input view and its listener: the view reports every text change and,
 * separately, the moment all digits are filled.
 */
package com.app.base.view.vcedittext;

/**
 * 验证码输入框的行为：输入内容变化与输满位数时通知监听者。
 */
public interface VerificationAction {

    /**
     * 设置输入监听。
     */
    void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener);

    interface OnVerificationCodeChangedListener {

        /**
         * 输入内容变化，参数同 TextWatcher.onTextChanged。
         */
        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        /**
         * 输满全部位数。
         */
        void onInputCompleted(CharSequence s);
    }
}
