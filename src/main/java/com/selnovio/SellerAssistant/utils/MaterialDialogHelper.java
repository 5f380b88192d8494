/*
 * Builds an AlertDialog with one positive button and reports how it closed through a single
 * listener: onOkClick after the button, onCancelClick for every other way it closes. The content
 * text size is applied only after show, once the dialog's message view can be found.
 */
package com.selnovio.SellerAssistant.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 提示对话框：标题、内容、确定按钮；确定与取消（返回、点外部）分别回调
 */
public class MaterialDialogHelper {

    public interface OnDialogOkCancelListener {
        void onOkClick();

        void onCancelClick();
    }

    /**
     * @param contentTextSize 内容文字大小（sp）
     */
    public static void showMessageContentDialog(Context context, String title, String content, String okText,
                                                OnDialogOkCancelListener listener, float contentTextSize) {
        // A one-element array lets both lambdas share a flag that is changed after capture. The
        // button sets it, and the dismiss listener reads it.
        final boolean[] ok = {false};
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(okText, (d, which) -> {
                    ok[0] = true;
                    if (listener != null) {
                        listener.onOkClick();
                    }
                })
                .create();
        // Dismiss also fires after the OK button closes the dialog, so the flag keeps
        // onCancelClick from following onOkClick. A null listener gets no callbacks.
        dialog.setOnDismissListener(d -> {
            if (!ok[0] && listener != null) {
                listener.onCancelClick();
            }
        });
        dialog.show();
        TextView messageView = dialog.findViewById(android.R.id.message);
        // If the message view is not found, the text keeps its default size.
        if (messageView != null) {
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
        }
    }
}
