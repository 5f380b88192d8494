/*
 * Update prompt dialog built from a custom layout. Its views are public so UpdateCheck and
 * UpdateDownload can switch it from a prompt to a progress display. The confirm text and close
 * icon forward clicks to the Callback given at construction, and a forced update hides the close
 * icon. setRotateAnimator spins the loading icon until its owner cancels mObjectAnimator.
 */
package com.app.library.update.view;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.library.R;
import com.app.library.update.feature.Callback;
import com.app.library.widget.NumberProgressBar;

public class UpdateDialog extends Dialog {


    private TextView tvNewVersionName;
    private TextView tvOldVersionName;
    public TextView tvContent;
    public TextView tvSure;
    public ImageView ivCancel;
    public ImageView ivLoading;
    public LinearLayout layLoading;
    public NumberProgressBar numberProgressBar;

    /**
     * Null until setRotateAnimator runs; cancelling it is left to the caller.
     */
    public ObjectAnimator mObjectAnimator;

    Callback callback;

    public UpdateDialog(Context context, boolean isForce, Callback callback) {
        super(context, R.style.UpdateAPPDialog);
        this.callback = callback;
        setCustomDialog(isForce);
    }

    private void setCustomDialog(boolean isForce) {
        // Inflated without a parent and set as the content view last, after all views are found
        // and wired.
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_update_app, null);
        tvNewVersionName = mView.findViewById(R.id.tv_new_version_name);
        tvOldVersionName = mView.findViewById(R.id.tv_old_version_name);
        tvContent = mView.findViewById(R.id.tv_content);
        tvSure = mView.findViewById(R.id.tv_sure);
        ivCancel = mView.findViewById(R.id.iv_cancel);
        ivLoading = mView.findViewById(R.id.iv_loading);
        layLoading = mView.findViewById(R.id.lay_loading);
        numberProgressBar = mView.findViewById(R.id.number_progress_bar);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.positive();
            }
        });
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.negative();
            }
        });

        // Forcing hides the only control here that triggers negative(), so the user can only
        // confirm.
        if (isForce) {
            ivCancel.setVisibility(View.GONE);
        } else {
            ivCancel.setVisibility(View.VISIBLE);
        }
        super.setContentView(mView);
    }

    /**
     * 设置内容
     */
    public UpdateDialog setContent(String versionNewName, String versionOldName, String content) {
        tvNewVersionName.setText(versionNewName);
        tvOldVersionName.setText(versionOldName);
        tvContent.setText(content);
        return this;
    }

    /**
     * One full turn every 1200 ms at constant speed, restarting indefinitely until cancelled.
     */
    public void setRotateAnimator() {
        mObjectAnimator = ObjectAnimator.ofFloat(ivLoading, "rotation", 0f,
                360f);
        mObjectAnimator.setDuration(1200);
        mObjectAnimator.setInterpolator(new LinearInterpolator());
        mObjectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mObjectAnimator.setRepeatMode(ObjectAnimator.RESTART);
        mObjectAnimator.start();
    }
}
