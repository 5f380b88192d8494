/*
 * Yes/no dialog with configurable message and button texts. Build copies the texts and callback
 * straight into a new instance's fields; newInstance is a shortcut for it. onCreateView binds them
 * to the layout and forwards each button tap, with the dialog and the tapped view, to the
 * callback. A dialog restored by the system closes itself in onCreate, because nothing it needs is
 * kept in arguments or saved state.
 */
package com.selnovio.SellerAssistant.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.selnovio.SellerAssistant.R;

public class YNDialog extends DialogFragment {
    /**
     * Set only by Build.createDialog; onCreateView shows a null text as empty.
     */
    protected String content;
    protected Callback mDialogCallback;
    protected String no;
    protected String yes;
    private Callback mCallback;
    private FrameLayout mFlNo;
    private FrameLayout mFlYes;
    private AppCompatTextView mTvContent;
    private AppCompatTextView mTvNo;
    private AppCompatTextView mTvYes;
    private View root_view;

    /**
     * Passes the arguments to Build in a fixed order: content, no, yes, then callback.
     */
    public static YNDialog newInstance(String content, String yes, String no, Callback callback) {
        return new Build()
                .setContent(content)
                .setNo(no).setYes(yes)
                .setCallback(callback)
                .createDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // restored by the system without the texts and callback Build sets: close it
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.dialog_yn, container, false);
        mTvContent = root_view.findViewById(R.id.tv_content);
        mFlYes = root_view.findViewById(R.id.fl_yes);
        mTvYes = root_view.findViewById(R.id.tv_yes);
        mFlNo = root_view.findViewById(R.id.fl_no);
        mTvNo = root_view.findViewById(R.id.tv_no);
        // These fields are plain members set by Build, not arguments. A system-recreated instance
        // closes in onCreate.
        mTvContent.setText(content);
        mTvYes.setText(yes);
        mTvNo.setText(no);
        mFlNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Taps do nothing without a callback. The callback owns closing, since neither
                // handler dismisses the dialog itself.
                if (mDialogCallback != null) {
                    mDialogCallback.noCallback(YNDialog.this, v);
                }
            }
        });
        mFlYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mDialogCallback != null) {
                    mDialogCallback.yesCallback(YNDialog.this, v);
                }

            }
        });
        return root_view;
    }


    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Drops the title bar before DialogFragment attaches the view as the dialog's content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public interface Callback {
        void noCallback(YNDialog dialog, View v);

        void yesCallback(YNDialog dialog, View v);
    }

    /**
     * Holds values until createDialog, which can be called more than once to produce separate
     * dialogs sharing the same texts and callback.
     */
    public static class Build {
        private String content;
        private Callback mCallback;
        private String no;
        private String yes;

        public Build setContent(String content) {
            this.content = content;
            return this;
        }

        public Build setYes(String yes) {
            this.yes = yes;
            return this;
        }

        public Build setNo(String no) {
            this.no = no;
            return this;
        }

        public Build setCallback(Callback callback) {
            this.mCallback = callback;
            return this;
        }

        public YNDialog createDialog() {
            // Assigned directly to fields rather than a Bundle, so the values exist only in this
            // instance.
            YNDialog dialog = new YNDialog();
            dialog.content = content;
            dialog.yes = yes;
            dialog.no = no;
            dialog.mDialogCallback = mCallback;
            return dialog;
        }
    }
}
