/*
 * Info card shown inside a MaterialDialog. The view inflates its own layout, and showDialog fills
 * its four text fields with fixed text, builds a new dialog around this view and shows it. The
 * cancel text dismisses the current dialog. closeDialog has nothing to close until showDialog has
 * run, and every call to showDialog builds a fresh MaterialDialog.
 */
package com.selnovio.business.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.selnovio.business.R;

public class CustomerInfoDialog extends LinearLayout {

    Context mContext;
    LayoutInflater mLayoutInflater;
    View mRootView;
    TextView tvLoginTime;
    TextView tvUserCount;
    TextView tvOrderCount;
    TextView tvOrderTotal;
    TextView tvCancel;

    /**
     * Holds the four strings before they are written into the text views; the outer class can
     * reach its private fields because it is a nested class.
     */
    public static class Info {
        private String loginTime;
        private String userCount;
        private String orderCount;
        private String orderTotal;
    }

    /**
     * Null until the first showDialog; afterwards it refers to the most recently built dialog.
     */
    MaterialDialog dialog;

    public CustomerInfoDialog(Context context) {
        super(context);
        initView(context);
    }

    public CustomerInfoDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomerInfoDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);

        // Inflated with this view as the parent, so this view is what is later placed inside the
        // dialog.
        mRootView = mLayoutInflater.inflate(R.layout.layout_customer_info_dialog, this);

        tvLoginTime = mRootView.findViewById(R.id.tv_login_time);
        tvUserCount = mRootView.findViewById(R.id.tv_user_count);
        tvOrderCount = mRootView.findViewById(R.id.tv_order_count);
        tvOrderTotal = mRootView.findViewById(R.id.tv_order_total);

        tvCancel = mRootView.findViewById(R.id.tv_cancel);

        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
    }

    /**
     * Fills all four fields from fixed strings; nothing is passed in, so every showDialog shows
     * the same text.
     */
    private void setData() {
        Info info = new Info();
        info.loginTime = "上次登录：最近的登录时间";
        info.userCount = "累计用户：关联的用户总数";
        info.orderCount = "累计订单：各端的已完成订单数之和，近1月和近3月类同";
        info.orderTotal = "订单汇总：各端累计的已完成订单数";

        tvLoginTime.setText(info.loginTime);
        tvUserCount.setText(info.userCount);
        tvOrderCount.setText(info.orderCount);
        tvOrderTotal.setText(info.orderTotal);
    }

    public void showDialog() {
        // The data is set before the dialog is built, so the fields already hold their text when
        // the dialog shows.
        setData();
        initDialog();
        dialog.show();
    }

    private void initDialog() {
        // customView(this, false) places this view in the dialog without wrapping it in a scroll
        // view.
        dialog = new MaterialDialog.Builder(mContext)
                .customView(this, false)
                .contentColorRes(com.app.library.R.color.color_text_light)
                .backgroundColorRes(android.R.color.white)
                .theme(Theme.LIGHT)
                .build();
        // A cancelable dialog can also be closed with back or an outside tap, as well as through
        // the cancel text.
        dialog.setCancelable(true);
    }

    private void closeDialog() {
        // The null check covers a cancel tap before any dialog has been built, and isShowing
        // avoids dismissing a dialog that is already closed.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
