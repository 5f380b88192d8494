/*
 * Extends JsonCallback so that a request shows a spinner ProgressDialog while it runs. The dialog
 * is created on the first onStart, reused by later calls, and dismissed in onFinish.
 */
package com.app.http.callback;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lzy.okgo.request.base.Request;

/**
 * 带加载框的 Json 回调：shows a modal loading dialog from onStart until onFinish.
 */
public abstract class DialogCallback<T> extends JsonCallback<T> {

    private final Activity activity;
    private ProgressDialog dialog;

    public DialogCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        // No dialog is shown for a missing or finishing activity.
        if(activity == null || activity.isFinishing()) {
            return;
        }
        if(dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("请求网络中...");
        }
        if(!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // dialog is only created when activity is non-null, so isFinishing() here is reached only
        // with a real activity.
        if(dialog != null && dialog.isShowing() && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
