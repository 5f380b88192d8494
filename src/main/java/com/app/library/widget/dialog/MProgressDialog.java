/*
 * Builds a loading dialog in code: a dark rounded vertical box with an MProgressWheel and an
 * optional message line, shown over a transparent window with a light dim. show(String) and
 * showNoText() set the message's visibility, start the wheel and then show the window, and
 * dismiss() stops the wheel before closing. The cancel listener forwards only user cancellation to
 * OnDialogDismissListener, so dismiss() from code never reaches it. Window-token and
 * detached-window exceptions are caught, so a show or close after the host page has gone does not
 * throw.
 */
package com.app.library.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载中对话框：深色圆角小方块，里面一个转圈指示器，下方可带一行提示文字。
 * 用户点外部或按返回键取消时回调 {@link OnDialogDismissListener#dismiss()}；
 * 代码调用 {@link #dismiss()} 关闭时不回调。
 */
public class MProgressDialog extends Dialog {

    /**
     * Runs only from the cancel listener, that is on back key or outside touch, despite the method
     * name.
     */
    public interface OnDialogDismissListener {
        void dismiss();
    }

    private final MProgressWheel mWheel;
    private final TextView mMessage;
    /**
     * May be null and may be set or replaced at any time, because it is read only when a cancel
     * happens.
     */
    private OnDialogDismissListener mOnDialogDismissListener;

    /**
     * Every size is a dp value times screen density. For example, density 2.0 gives 32 px padding
     * and a minimum box of 200 by 200 px.
     */
    public MProgressDialog(Context context) {
        super(context);
        // Has to run before setContentView, or the window feature request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int padding = (int) (16 * density);
        root.setPadding(padding, padding, padding, padding);
        root.setMinimumWidth((int) (100 * density));
        root.setMinimumHeight((int) (100 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(8 * density);
        root.setBackground(background);

        mWheel = new MProgressWheel(context);
        // Only the bar color is changed; the rim keeps the wheel's default color.
        mWheel.setBarColor(Color.WHITE);
        int wheelSize = (int) (40 * density);
        // A 40 dp square, which is also the wheel's own preferred size.
        root.addView(mWheel, new LinearLayout.LayoutParams(wheelSize, wheelSize));

        mMessage = new TextView(context);
        mMessage.setTextColor(Color.WHITE);
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mMessage.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = (int) (10 * density);
        root.addView(mMessage, messageParams);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // With a transparent window background only the rounded drawable is visible, so its
            // corners show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.2f);
        }
        // Fires for the back key or an outside touch; the dismiss() override below does not
        // trigger onCancel.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mOnDialogDismissListener != null) {
                    mOnDialogDismissListener.dismiss();
                }
            }
        });
    }

    public void setOnDialogDismissListener(OnDialogDismissListener listener) {
        mOnDialogDismissListener = listener;
    }

    /**
     * 显示带提示文字的加载框。
     */
    public void show(String message) {
        mMessage.setText(message);
        mMessage.setVisibility(View.VISIBLE);
        showSpinning();
    }

    /**
     * 显示只转圈、不带文字的加载框。
     */
    public void showNoText() {
        // GONE removes the text and its top margin from layout, so the box centres the wheel
        // alone.
        mMessage.setText(null);
        mMessage.setVisibility(View.GONE);
        showSpinning();
    }

    /**
     * The wheel starts before show() so the first frame is already spinning. If show() throws
     * because the token is invalid, the wheel is stopped again so it is not left running.
     */
    private void showSpinning() {
        mWheel.spin();
        try {
            show();
        } catch (WindowManager.BadTokenException e) {
            // 宿主页面已关闭（窗口令牌失效）时不显示
            mWheel.stopSpinning();
        }
    }

    @Override
    public void dismiss() {
        // Stopped first, so the wheel's redraw loop ends even when super.dismiss() throws.
        mWheel.stopSpinning();
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            // 宿主页面已销毁时窗口已被移除（View not attached to window manager）
        }
    }
}
