/*
 * Collects one piece of quick-reply text in a form shown inside a MaterialDialog built around this
 * view. Every constructor inflates the layout, and a text watcher keeps a length counter current.
 * showDialog stores the listener, builds the dialog and shows it. The confirm button rejects empty
 * input with a toast; otherwise it passes the text to the listener and dismisses. The cancel
 * button and a back-key cancel both report onCancelClick.
 */
package com.selnovio.business.chat.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.app.library.utils.ToastUtil;
import com.selnovio.business.R;

public class RevertAddDialog extends LinearLayout {
    /**
     * Set by showDialog; each callback checks it for null before use.
     */
    InputListener mInputListener;
    View mRootView;
    LayoutInflater mLayoutInflater;
    MaterialDialog dialog;
    Context mContext;

    EditText edtContent;
    TextView tvNum;
    TextView tvCancel;
    TextView tvSure;

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the current length over 100, so an empty field reads 0/100 and seven
            // characters read 7/100.
            if (s.length() == 0) {
                tvNum.setText("0/100");
            } else {
                tvNum.setText(s.length() + "/100");

            }
        }
    };

    public RevertAddDialog(Context context) {
        super(context);
        initView(context);
    }

    public RevertAddDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RevertAddDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        // Inflated with this view as parent, so the form becomes this layout's child and the
        // lookups below search inside it.
        mRootView = mLayoutInflater.inflate(R.layout.layout_revert_add_dialog, this);

        edtContent = mRootView.findViewById(R.id.edt_content);
        tvNum = mRootView.findViewById(R.id.tv_num);
        tvCancel = mRootView.findViewById(R.id.tv_cancel);
        tvSure = mRootView.findViewById(R.id.tv_sure);

        edtContent.addTextChangedListener(mTextWatcher);

        // dismiss does not fire the dialog's OnCancelListener, so the listener hears onCancelClick
        // once from this button, not twice.
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInputListener != null) {
                    mInputListener.onCancelClick();
                }
                closeDialog();
            }
        });

        tvSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only zero-length text is refused; whitespace such as two spaces passes and is
                // sent as it is.
                if (TextUtils.isEmpty(edtContent.getText())) {
                    ToastUtil.showShortToastSafe(mContext, "请输入快捷回复内容");
                    return;
                }
                if (mInputListener != null) {
                    mInputListener.onSureClick(edtContent.getText().toString());
                }
                closeDialog();

            }
        });
        ToastUtil.init(false);
    }

    /**
     * Must run before closeDialog can do anything, since closeDialog skips when no dialog has been
     * built.
     */
    public void showDialog(InputListener listener) {
        mInputListener = listener;
        initDialog();
        dialog.show();
    }

    private void initDialog() {
        // This view becomes the dialog's custom content, passed with false so it is not wrapped in
        // a scroll view.
        dialog = new MaterialDialog.Builder(mContext)
                .customView(this, false)
                .contentColorRes(com.app.library.R.color.color_text_light)
                .backgroundColorRes(android.R.color.white)
                .theme(Theme.LIGHT)
                .build();
        // Cancelling with the back key tells the listener, as the cancel button does.
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (mInputListener != null) {
                    mInputListener.onCancelClick();
                }
            }
        });
    }

    private void closeDialog() {
        // Guards against a call before showDialog and against dismissing a dialog that is already
        // gone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface InputListener {
        void onCancelClick();

        /**
         * Receives the field text as a string; the confirm button never passes an empty one.
         */
        void onSureClick(String text);
    }

}
