/*
 * Builds and shows the app's dialogs with the MaterialDialog library, all from one shared instance
 * returned by getInstance. Most show methods inflate a layout, wire its buttons to a caller's
 * callback interface, then register the dialog through store. store keeps mMaterialDialog pointing
 * at the top open dialog and keeps open ones beneath it in mDialogsBelow, so button handlers,
 * closeChooseDialog and hideKeyboard always act on the top one. showNoTitleDialog and showDialog
 * instead use the library's own buttons and are never stored. showWebViewDialog also loads a page
 * in an X5WebView and destroys that view when a button closes the dialog or it is cancelled.
 */
package com.app.library.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.app.library.R;
import com.app.library.utils.StringUtil;
import com.app.library.widget.NumberInputFilter;
import com.app.library.widget.ShapeButton;
import com.app.library.widget.webview.X5WebView;
import com.tencent.smtt.sdk.WebSettings;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Describe:dialog工具类
 */
public class MDialog {
    /**
     * Holds the one dialog that closeChooseDialog and every custom-view button handler act on.
     * Each show method except showNoTitleDialog and showDialog stores its dialog here through store,
     * so those handlers read the dialog on top, the one whose buttons can be tapped.
     */
    private MaterialDialog mMaterialDialog;

    /** Stored dialogs that were still open when another was stored over them, the latest first. */
    private final Deque<MaterialDialog> mDialogsBelow = new ArrayDeque<>();

    /**
     * 内部类单例模式
     */
    private static class InstanceHolder {
        /**
         * The holder class is initialised only on the first getInstance call, so the single
         * MDialog is created lazily, and Java's class initialisation makes sure only one is ever
         * built.
         */
        private final static MDialog instance = new MDialog();
    }

    /**
     * Every caller shares this one instance, and with it the stored dialog and the stack beneath
     * it.
     */
    public static synchronized MDialog getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 通知dialog（单label，单text）
     *
     * @param activity
     * @param message
     * @param positiveText
     * @param negativeText
     * @param resultBack
     */
    public void showNoTitleDialog(Activity activity, String message, String positiveText, String negativeText,
                                  ResultBack resultBack, boolean isCancelable) {
        // The buttons here are the library's own, and the dialog is never stored, so
        // closeChooseDialog and the custom-view handlers in this class never see or close it.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .content(message)
                .positiveText(positiveText)
                .positiveColorRes(R.color.color_positive)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // resultBack may be null; the tap then reaches only the library's own
                        // button handling.
                        if (null == resultBack) {
                            return;
                        }
                        resultBack.onPositive();
                    }
                });

        // The negative button exists only for a non-null, non-empty text. For example,
        // negativeText "" gives a dialog with a single positive button.
        if (null != negativeText && !"".equals(negativeText)) {
            builder.negativeText(negativeText)
                    .negativeColorRes(R.color.color_negative)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if (null == resultBack) {
                                return;
                            }
                            resultBack.onNegative();
                        }
                    });
        }

        builder.theme(Theme.LIGHT);

        MaterialDialog materialDialog = builder.build();
        materialDialog.setCancelable(isCancelable);
        materialDialog.show();
    }
    public void showWebViewDialog(Activity activity, String title, String url,
                                  String positiveText, String negativeText, final WebResultBack resultBack, boolean isCancelable
    ) {
        WeakReference<Activity> weakReference = new WeakReference<>(activity);
        activity = weakReference.get();
        // The X5WebView is looked up under the id tv_content in this layout, and it is the view
        // that destroyWebView later tears down.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.layout_card_pick_dialog, null);
        TextView tv_title = inflate.findViewById(R.id.tv_title);
        final X5WebView mWebView = inflate.findViewById(R.id.tv_content);
        ShapeButton sb_confirm = inflate.findViewById(R.id.sb_confirm);
        ShapeButton sb_cancel = inflate.findViewById(R.id.sb_cancel);
        Space s_divide = inflate.findViewById(R.id.s_divide);
        // The spacer between the buttons shows only when both are present. For example, ("OK",
        // "Cancel") shows it, while ("OK", "") or (null, "Cancel") hides it.
        if (!StringUtil.isEmpty(negativeText) && !StringUtil.isEmpty(positiveText)) {
            s_divide.setVisibility(View.VISIBLE);
        } else {
            s_divide.setVisibility(View.GONE);
        }
        if (StringUtil.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
        // With no negative text the cancel button is hidden and gets no listener, so a tap can
        // never send onNegative; only the cancel listener set below still cleans up the web view.
        if (StringUtil.isEmpty(negativeText)) {
            sb_cancel.setVisibility(View.GONE);
        } else {
            sb_cancel.setVisibility(View.VISIBLE);
            sb_cancel.setText(negativeText);
            sb_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The guard looks at the stored top dialog, which may be a different one if
                    // another dialog was stored over this one.
                    if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
                        // The dialog is captured before the callback runs. If the callback shows
                        // another stored dialog, mMaterialDialog moves to that one, and
                        // closeDialog still closes this web dialog rather than the new one.
                        final MaterialDialog dialog = mMaterialDialog;
                        if (null != resultBack)
                            resultBack.onNegative();
                        // The page is destroyed only after the callback has run.
                        destroyWebView(mWebView);
                        closeDialog(dialog);
                    }
                }
            });
        }
        if (StringUtil.isEmpty(positiveText)) {
            sb_confirm.setVisibility(View.GONE);
        } else {
            sb_confirm.setVisibility(View.VISIBLE);
            sb_confirm.setText(positiveText);
            sb_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
                        final MaterialDialog dialog = mMaterialDialog;
                        if (null != resultBack)
                            resultBack.onPositive();
                        // Same order as the cancel button: callback first, then the page is torn
                        // down, then the captured dialog is closed.
                        destroyWebView(mWebView);
                        closeDialog(dialog);
                    }
                }
            });
        }
        // store runs before show. It pushes any still-open stored dialog under this one and
        // installs the dismiss listener that later restores it.
        mMaterialDialog = store(new MaterialDialog.Builder(activity)
                .customView(inflate, false)
                .contentColorRes(R.color.color_text_light)
                .backgroundColorRes(android.R.color.white)
                .theme(Theme.LIGHT)
                .build());

        mMaterialDialog.setCancelable(isCancelable);
        // The single dismiss listener already belongs to store, and setting another would replace
        // it. Clean-up for back or an outside touch therefore uses the cancel listener, while the
        // buttons destroy the view themselves.
        mMaterialDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                destroyWebView(mWebView);
            }
        });
        mMaterialDialog.show();
        // All settings are applied before loadUrl, so the first page load already runs with
        // scripts, DOM storage and zoom enabled.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(-1);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        mWebView.loadUrl(url);
        // Each URL the web view reports through this callback goes to onHrefClicked. A null
        // resultBack means such reports are dropped.
        mWebView.onShouldOverrideCallBack(new X5WebView.ShouldOverrideCallBack() {
            @Override
            public void shouldOverrideUrlLoading(String url) {
                if (resultBack != null) {
                    resultBack.onHrefClicked(url);
                }
            }
        });
    }

    /**
     * 通知dialog（单title，单label，单text）
     *
     * @param message
     * @param positiveText
     * @param negativeText
     * @param resultBack
     */
    public void showDialog(Activity activity, String title, String message, String positiveText, String negativeText,
                           final ResultBack resultBack, boolean isCancelable) {
        // Shows a centred title above the message, with the same button rules as
        // showNoTitleDialog. It is not stored either.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .title(title)
                .titleColorRes(R.color.color_text)
                .titleGravity(GravityEnum.CENTER)
                .dividerColorRes(R.color.color_driver)
                .content(message)
                .contentColorRes(R.color.color_text_light)
                .backgroundColorRes(android.R.color.white)
                .positiveText(positiveText)
                .positiveColorRes(R.color.color_positive)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (null == resultBack) {
                            return;
                        }
                        resultBack.onPositive();
                    }
                });

        // As above, the negative button is added only for a non-null, non-empty text.
        if (null != negativeText && !"".equals(negativeText)) {
            builder.negativeText(negativeText)
                    .negativeColorRes(R.color.color_negative)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if (null == resultBack) {
                                return;
                            }
                            resultBack.onNegative();
                        }
                    });
        }

        builder.theme(Theme.LIGHT);

        MaterialDialog materialDialog = builder.build();
        materialDialog.setCancelable(isCancelable);
        materialDialog.show();
    }

    /**
     * 显示代理二维码
     *
     * @param activity
     * @param qrBitmap
     * @param resultBack
     * @param isCancelable
     */
    public void showAgentQrDialog(final Activity activity, final Bitmap qrBitmap, final ResultBack resultBack, boolean isCancelable) {
        // A dialog with a QR bitmap, a save button and a close icon. Whatever saving means is left
        // to the caller's onPositive.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_agent_qr, null);
        ImageView iv_qr = inflate.findViewById(R.id.iv_qr);
        ShapeButton sb_save = inflate.findViewById(R.id.sb_save);
        ImageView iv_cancel = inflate.findViewById(R.id.iv_cancel);
        iv_qr.setImageBitmap(qrBitmap);
        // The callback runs first, and only then does closeChooseDialog dismiss the stored top
        // dialog.
        sb_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
                    if (null != resultBack) {
                        resultBack.onPositive();
                    }
                    closeChooseDialog();
                }
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
                    if (null != resultBack) {
                        resultBack.onNegative();
                    }
                    closeChooseDialog();
                }
            }
        });

        // The builder background is transparent, and the window background is replaced just after
        // build, so the layout's own shape is what shows.
        mMaterialDialog = store(new MaterialDialog.Builder(activity)
                .customView(inflate, false)
                .contentColorRes(R.color.color_text_light)
                .backgroundColorRes(android.R.color.transparent)
                .theme(Theme.LIGHT)
                .build());
        // getWindow is usable here because build has already created the dialog.
        mMaterialDialog.getWindow().setBackgroundDrawableResource(R.color.color_dialog_trans_bg);
        mMaterialDialog.setCancelable(isCancelable);
        mMaterialDialog.show();
    }

    /**
     * A dialog with two options, download and send. Their taps only forward to the callback and
     * leave the dialog open; closeChooseDialog, back or an outside touch closes it.
     */
    public void showChooseDialog(final Activity activity, final ResultBackChoose callBack) {
        View view = LayoutInflater.from(activity).inflate(R.layout.choose_dialog, null);
        TextView tv_download = view.findViewById(R.id.tv_download);
        TextView tv_send = view.findViewById(R.id.tv_send);
        // A null callBack makes either option a no-op.
        tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onDownloadImg();
                }
            }
        });
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onSendImg();
                }
            }
        });
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .customView(view, false)
                .contentColorRes(R.color.color_text_light)
                .backgroundColorRes(android.R.color.white)
                .theme(Theme.LIGHT);
        MaterialDialog materialDialog = builder.build();
        // Always cancelable, so back or an outside touch can also dismiss it.
        materialDialog.setCancelable(true);
        materialDialog.show();
        // Unlike the other stored dialogs, this one is stored after show. store still pushes the
        // previous top dialog if it is open and sets the dismiss listener on this already showing
        // dialog.
        mMaterialDialog = store(materialDialog);
    }

    /**
     * Keeps a stored dialog that is still open under dialog. When dialog is dismissed, by a button,
     * by cancelling or by closeChooseDialog, the latest one still open is stored again.
     */
    private MaterialDialog store(final MaterialDialog dialog) {
        // Only a dialog still open is kept beneath the new one; a closed or null top dialog is
        // simply replaced.
        if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
            mDialogsBelow.push(mMaterialDialog);
        }
        // A Dialog holds only one dismiss listener, so callers must not set their own on a stored
        // dialog, or this restore step is lost.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dismissed) {
                // The restore runs only if the dismissed dialog is still the top one, or the field
                // was cleared by closeChooseDialog or closeDialog. Dismissing a dialog that lies
                // underneath leaves the top unchanged.
                if (mMaterialDialog == dialog || mMaterialDialog == null) {
                    mMaterialDialog = mDialogsBelow.poll();
                    // Entries that were closed while buried are skipped. For example, with C on
                    // top and [B, A] beneath, if B was closed earlier, then dismissing C polls B,
                    // finds it closed, and makes A the top. An empty stack leaves the field null.
                    while (mMaterialDialog != null && !mMaterialDialog.isShowing()) {
                        mMaterialDialog = mDialogsBelow.poll();
                    }
                }
            }
        });
        return dialog;
    }

    /**
     * 关闭选择对话框
     */
    public void closeChooseDialog() {
        // The field is cleared only when the stored dialog is still showing; its dismiss then
        // stores a dialog still open under it again (see store).
        if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
            mMaterialDialog.dismiss();
            mMaterialDialog = null;
        }
    }

    /**
     * Blanks the page, clears its cache and history and destroys the view. The view must not be
     * used once this returns.
     */
    private static void destroyWebView(X5WebView webView) {
        if (null != webView) {
            // The page is blanked and its cache and history cleared before destroy, because the
            // view must not be called at all after destroy.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
        }
    }

    /**
     * Dismisses the given dialog if it is still open. The field is cleared only when it still
     * points at this dialog, so a dialog stored over it stays the one that the handlers and
     * hideKeyboard act on.
     */
    private void closeDialog(MaterialDialog dialog) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (mMaterialDialog == dialog) {
            mMaterialDialog = null;
        }
    }

    /**
     * A remind dialog with a title, a content text and one button, so onNegative is never sent
     * from it.
     */
    public void showRemindDialog(Activity activity, String title, String content, String positiveText,
                                 final ResultBack resultBack, boolean isCancelable) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_remind, null);
        TextView tv_title = inflate.findViewById(R.id.tv_title);
        TextView tv_content = inflate.findViewById(R.id.tv_content);
        TextView tv_positive = inflate.findViewById(R.id.tv_positive);

        tv_title.setText(title);
        tv_content.setText(content);
        tv_positive.setText(positiveText);

        // The callback runs before closeChooseDialog closes the stored top dialog.
        tv_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
                    if (null != resultBack) {
                        resultBack.onPositive();
                    }
                    closeChooseDialog();
                }
            }
        });

        mMaterialDialog = store(new MaterialDialog.Builder(activity)
                .customView(inflate, false)
                .contentColorRes(R.color.color_text_light)
                .backgroundColorRes(android.R.color.white)
                .theme(Theme.LIGHT)
                .build());
        mMaterialDialog.setCancelable(isCancelable);
        mMaterialDialog.show();
    }

    /**
     * 显示警告对话框
     *
     * @param activity
     * @param title
     * @param content
     * @param positiveText
     * @param negativeText
     * @param resultBack
     * @param isCancelable
     */
    public void showWarningDialog(Activity activity, String title, String content, String positiveText,
                                  String negativeText, final ResultBack resultBack, boolean isCancelable) {
        // Both buttons are always shown and wired here, whatever texts are passed.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_warning, null);
        TextView tv_title = inflate.findViewById(R.id.tv_title);
        TextView tv_content = inflate.findViewById(R.id.tv_content);
        TextView tv_positive = inflate.findViewById(R.id.tv_positive);
        TextView tv_negative = inflate.findViewById(R.id.tv_negative);

        tv_title.setText(title);
        tv_content.setText(content);
        tv_positive.setText(positiveText);

        // Each button sends its callback and then closes the stored top dialog.
        tv_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
                    if (null != resultBack) {
                        resultBack.onPositive();
                    }
                    closeChooseDialog();
                }
            }
        });

        tv_negative.setText(negativeText);
        tv_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
                    if (null != resultBack) {
                        resultBack.onNegative();
                    }
                    closeChooseDialog();
                }
            }
        });

        mMaterialDialog = store(new MaterialDialog.Builder(activity)
                .customView(inflate, false)
                .contentColorRes(R.color.color_text_light)
                .backgroundColorRes(android.R.color.white)
                .theme(Theme.LIGHT)
                .build());
        mMaterialDialog.setCancelable(isCancelable);
        mMaterialDialog.show();
    }

    public void showGoodsWarningDialog(Activity activity, String title, String content, String positiveText,
                                       String negativeText, final ResultBack resultBack, boolean isCancelable) {
        // Like showWarningDialog, but a button whose text is empty is hidden and gets no listener.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_goods_warning, null);
        TextView tv_title = inflate.findViewById(R.id.tv_title);
        TextView tv_content = inflate.findViewById(R.id.tv_content);
        TextView tv_positive = inflate.findViewById(R.id.tv_positive);
        TextView tv_negative = inflate.findViewById(R.id.tv_negative);
        Space s_divider = inflate.findViewById(R.id.s_divider);
        tv_title.setText(title);
        tv_content.setText(content);
        // The divider is hidden if either text is empty. For example, ("OK", "") hides both the
        // divider and the negative button.
        if (StringUtil.isEmpty(positiveText)) {
            s_divider.setVisibility(View.GONE);
            tv_positive.setVisibility(View.GONE);
        } else {
            tv_positive.setText(positiveText);

            tv_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
                        if (null != resultBack) {
                            resultBack.onPositive();
                        }
                        closeChooseDialog();
                    }
                }
            });
        }
        if (StringUtil.isEmpty(negativeText)) {
            s_divider.setVisibility(View.GONE);
            tv_negative.setVisibility(View.GONE);
        } else {
            tv_negative.setText(negativeText);
            tv_negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
                        if (null != resultBack) {
                            resultBack.onNegative();
                        }
                        closeChooseDialog();
                    }
                }
            });
        }

        mMaterialDialog = store(new MaterialDialog.Builder(activity)
                .customView(inflate, false)
                .contentColorRes(R.color.color_text_light)
                .backgroundColorRes(android.R.color.white)
                .theme(Theme.LIGHT)
                .build());
        mMaterialDialog.setCancelable(isCancelable);
        mMaterialDialog.show();
    }

    /**
     * 自定义view dialog
     *
     * @param activity
     * @param contentView
     * @param positiveText
     * @param negativeText
     * @param resultBack
     * @param isCancelable
     */
    public void showCustomViewDialog(Activity activity, View contentView, String positiveText,
                                     String negativeText, final ResultBack resultBack, boolean isCancelable) {
        // Wraps a caller-supplied view between a positive and a negative button, both always
        // shown.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_custom, null);
        LinearLayout lay_content = inflate.findViewById(R.id.lay_content_view);
        TextView tv_positive = inflate.findViewById(R.id.tv_positive);
        TextView tv_negative = inflate.findViewById(R.id.tv_negative);

        // contentView must not already have a parent, since ViewGroup.addView rejects a child that
        // is attached elsewhere.
        lay_content.addView(contentView);
        tv_positive.setText(positiveText);

        tv_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
                    if (null != resultBack) {
                        resultBack.onPositive();
                    }
                    closeChooseDialog();
                }
            }
        });

        tv_negative.setText(negativeText);
        tv_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
                    if (null != resultBack) {
                        resultBack.onNegative();
                    }
                    closeChooseDialog();
                }
            }
        });

        mMaterialDialog = store(new MaterialDialog.Builder(activity)
                .customView(inflate, false)
                .contentColorRes(R.color.color_text_light)
                .backgroundColorRes(android.R.color.white)
                .theme(Theme.LIGHT)
                .build());
        mMaterialDialog.setCancelable(isCancelable);
        mMaterialDialog.show();
    }

    /**
     * The title and content are always set; each button is hidden and gets no listener when its
     * text is empty.
     */
    public void showAgentContentDialog(Activity activity, String title, String content, String positiveText,
                                       String negativeText, final ResultBack resultBack, boolean isCancelable) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_agent_no_title, null);
        TextView tv_content = inflate.findViewById(R.id.tv_content);
        TextView tv_title = inflate.findViewById(R.id.tv_title);
        tv_title.setText(title);
        tv_content.setText(content);
        Button sb_confirm = inflate.findViewById(R.id.sb_confirm);
        Button sb_cancel = inflate.findViewById(R.id.sb_cancel);
        if (StringUtil.isEmpty(negativeText)) {
            sb_cancel.setVisibility(View.GONE);
        } else {
            sb_cancel.setVisibility(View.VISIBLE);
            sb_cancel.setText(negativeText);
            sb_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
                        if (null != resultBack) {
                            resultBack.onNegative();
                        }
                        closeChooseDialog();
                    }
                }
            });
        }
        if (StringUtil.isEmpty(positiveText)) {
            sb_confirm.setVisibility(View.GONE);
        } else {
            sb_confirm.setVisibility(View.VISIBLE);
            sb_confirm.setText(positiveText);
            sb_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
                        if (null != resultBack)
                            resultBack.onPositive();
                        closeChooseDialog();
                    }
                }
            });
        }

        mMaterialDialog = store(new MaterialDialog.Builder(activity)
                .customView(inflate, false)
                .contentColorRes(R.color.color_text_light)
                .backgroundColorRes(android.R.color.white)
                .theme(Theme.LIGHT)
                .build());

        mMaterialDialog.setCancelable(isCancelable);
        mMaterialDialog.show();
    }

    /**
     * Callback for two-button dialogs: onPositive for the confirm action, onNegative for the
     * cancel or close action.
     */
    public interface ResultBack {
        void onPositive();

        void onNegative();
    }

    /**
     * Like ResultBack, plus onHrefClicked, which receives each URL the dialog's web view reports.
     */
    public interface WebResultBack {
        void onPositive();

        void onNegative();

        void onHrefClicked(String href);
    }

    /**
     * onPositive receives the edit text's content, trimmed.
     */
    public interface ResultInputListener {
        void onPositive(String content);

        void onNegative();
    }

    /**
     * 代理借出/代理收回
     *
     * @param activity
     * @param maxCount
     * @param positiveText
     * @param negativeText
     * @param resultBack
     * @param isCancelable
     */
    public void showAgentTakeBackOrLendOutDialog(Activity activity, int maxCount, String positiveText,
                                                 String negativeText, final ResultBoolInputListener resultBack, boolean isCancelable) {
        // A quantity dialog with two mode tabs, lend out and take back. The tab that is disabled
        // is the selected one, and the hint follows the selection.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_agent_operation, null);
        final EditText editTextFirst = inflate.findViewById(R.id.et_first);
        editTextFirst.setFilters(new InputFilter[]{new NumberInputFilter()});
        Button sb_confirm = inflate.findViewById(R.id.sb_confirm);
        Button sb_cancel = inflate.findViewById(R.id.sb_cancel);
        final TextView sb_take_back = inflate.findViewById(R.id.sb_take_back);
        // Lend-out mode is the start: the take-back tab is enabled, which means it is not
        // selected, and the hint asks for a lend-out quantity.
        sb_take_back.setEnabled(true);//true为代理借出
        editTextFirst.setHint("请输入需要借出数量");
        final TextView sb_lend_out = inflate.findViewById(R.id.sb_lend_out);
        sb_lend_out.setEnabled(false);
        TextView tv_curr_count = inflate.findViewById(R.id.tv_curr_count);
        // maxCount is only displayed; the confirm handler passes on the typed text as it is.
        tv_curr_count.setText("" + maxCount);
        // Selecting take back disables this tab, enables the other and switches the hint. The
        // keyboard is hidden first.
        sb_take_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(activity);
                sb_take_back.setEnabled(false);
                sb_lend_out.setEnabled(true);
                editTextFirst.setHint("请输入需要收回数量");
            }
        });
        sb_lend_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(activity);
                sb_take_back.setEnabled(true);
                sb_lend_out.setEnabled(false);
                editTextFirst.setHint("请输入需要借出数量");
            }
        });

        if (StringUtil.isEmpty(negativeText)) {
            sb_cancel.setVisibility(View.GONE);
        } else {
            sb_cancel.setVisibility(View.VISIBLE);
            sb_cancel.setText(negativeText);
            sb_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
                        if (null != resultBack) {
                            resultBack.onNegative();
                        }
                        // hideKeyboard reads the stored dialog's focus, so it must run before
                        // closeChooseDialog clears the field.
                        hideKeyboard(activity);
                        closeChooseDialog();
                    }
                }
            });
        }
        if (StringUtil.isEmpty(positiveText)) {
            sb_confirm.setVisibility(View.GONE);
        } else {
            sb_confirm.setVisibility(View.VISIBLE);
            sb_confirm.setText(positiveText);
            sb_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
                        if (null != resultBack) {
                            // takeBack is true only when the take-back tab is disabled, that is,
                            // selected. Opening the dialog and confirming "5" gives ("5", false);
                            // after tapping take back it gives ("5", true).
                            resultBack.onPositive(editTextFirst.getText().toString().trim(), !sb_take_back.isEnabled());
                        }
                        hideKeyboard(activity);
                        closeChooseDialog();
                    }
                }
            });
        }

        mMaterialDialog = store(new MaterialDialog.Builder(activity)
                .customView(inflate, false)
                .contentColorRes(R.color.color_text_light)
                .backgroundColorRes(android.R.color.white)
                .theme(Theme.LIGHT)
                .build());

        mMaterialDialog.setCancelable(isCancelable);
        mMaterialDialog.show();
    }

    /**
     * One numeric field that is prefilled with tips when tips is non-empty. Confirm returns the
     * field's trimmed text.
     */
    public void showAgentAddDoctorForGoodsDialog(Activity activity, String tips, String positiveText,
                                                 String negativeText, final ResultInputListener resultBack, boolean isCancelable) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_agent_add_doctor_for_goods, null);
        final EditText editTextFirst = inflate.findViewById(R.id.et_first);
        editTextFirst.setFilters(new InputFilter[]{new NumberInputFilter()});
        // tips is set as real text, not as a hint, so confirming it untouched returns it. For
        // example, tips "3" gives onPositive("3").
        if (!TextUtils.isEmpty(tips)) {
            editTextFirst.setText(tips);
        }
        Button sb_confirm = inflate.findViewById(R.id.sb_confirm);
        Button sb_cancel = inflate.findViewById(R.id.sb_cancel);

        if (StringUtil.isEmpty(negativeText)) {
            sb_cancel.setVisibility(View.GONE);
        } else {
            sb_cancel.setVisibility(View.VISIBLE);
            sb_cancel.setText(negativeText);
            sb_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
                        if (null != resultBack) {
                            resultBack.onNegative();
                        }
                        hideKeyboard(activity);
                        closeChooseDialog();
                    }
                }
            });
        }
        if (StringUtil.isEmpty(positiveText)) {
            sb_confirm.setVisibility(View.GONE);
        } else {
            sb_confirm.setVisibility(View.VISIBLE);
            sb_confirm.setText(positiveText);
            sb_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
                        if (null != resultBack) {
                            resultBack.onPositive(editTextFirst.getText().toString().trim());
                        }
                        // The keyboard is hidden while the field still holds this dialog;
                        // closeChooseDialog then clears it.
                        hideKeyboard(activity);
                        closeChooseDialog();
                    }
                }
            });
        }

        mMaterialDialog = store(new MaterialDialog.Builder(activity)
                .customView(inflate, false)
                .contentColorRes(R.color.color_text_light)
                .backgroundColorRes(android.R.color.white)
                .theme(Theme.LIGHT)
                .build());

        mMaterialDialog.setCancelable(isCancelable);
        mMaterialDialog.show();
    }

    /**
     * takeBack is true when the take-back mode was selected at confirm time, and false for lend
     * out.
     */
    public interface ResultBoolInputListener {
        void onPositive(String content, boolean takeBack);

        void onNegative();
    }

    /**
     * 新风格dialog
     *
     * @param context
     * @param showTopImg
     * @param title
     * @param content
     * @param positiveText
     * @param negativeText
     * @param resultBack
     * @param isCancelable
     */
    public void showNewStyleDialog(Context context, boolean showTopImg, String title, String content, String positiveText,
                                   String negativeText, final ResultBack resultBack, boolean isCancelable) {
        // Takes a plain Context rather than an Activity. The top image toggles with showTopImg,
        // and empty texts hide their title or button.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_new_style_dialog, null);
        ImageView iv_top_tips = contentView.findViewById(R.id.iv_top_tips);
        if (showTopImg) {
            iv_top_tips.setVisibility(View.VISIBLE);
        } else {
            iv_top_tips.setVisibility(View.GONE);
        }
        TextView tv_title = contentView.findViewById(R.id.tv_title);
        TextView tv_content = contentView.findViewById(R.id.tv_content);
        ShapeButton sb_confirm = contentView.findViewById(R.id.sb_confirm);
        ShapeButton sb_cancel = contentView.findViewById(R.id.sb_cancel);
        Space s_divide = contentView.findViewById(R.id.s_divide);
        if (!StringUtil.isEmpty(negativeText) && !StringUtil.isEmpty(positiveText)) {
            s_divide.setVisibility(View.VISIBLE);
        } else {
            s_divide.setVisibility(View.GONE);
        }
        // With no title, the content uses the color_dialog_title_333 colour; with a title, it uses
        // color_dialog_content_777.
        if (StringUtil.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
            tv_content.setTextColor(ContextCompat.getColor(context,R.color.color_dialog_title_333));
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_content.setTextColor(ContextCompat.getColor(context,R.color.color_dialog_content_777));
            tv_title.setText(title);
        }
        tv_content.setText(content);
        if (StringUtil.isEmpty(negativeText)) {
            sb_cancel.setVisibility(View.GONE);
        } else {
            sb_cancel.setVisibility(View.VISIBLE);
            sb_cancel.setText(negativeText);
            sb_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
                        if (null != resultBack) {
                            resultBack.onNegative();
                        }
                        closeChooseDialog();
                    }
                }
            });
        }
        // An empty positive text hides the confirm button, and it gets no listener.
        if (StringUtil.isEmpty(positiveText)) {
            sb_confirm.setVisibility(View.GONE);
        } else {
            sb_confirm.setVisibility(View.VISIBLE);
            sb_confirm.setText(positiveText);
            sb_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
                        if (null != resultBack)
                            resultBack.onPositive();
                        closeChooseDialog();
                    }
                }
            });
        }

        // The builder receives the same Context that was used to inflate the layout.
        mMaterialDialog = store(new MaterialDialog.Builder(context)
                .customView(contentView, false)
                .contentColorRes(R.color.color_text_light)
                .backgroundColorRes(android.R.color.white)
                .theme(Theme.LIGHT)
                .build());

        mMaterialDialog.setCancelable(isCancelable);
        mMaterialDialog.show();
    }

    /**
     * Callbacks for showChooseDialog's two options. Neither one closes the dialog.
     */
    public interface ResultBackChoose {
        void onDownloadImg();

        void onSendImg();
    }

    /**
     * 隐藏输入法
     */
    private void hideKeyboard(Activity activity) {
        // Any exception is caught and ignored, including the NullPointerException thrown when no
        // dialog is stored, so a failed hide never reaches the click handler.
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // The focused view inside the stored dialog is preferred, with the dialog's own
                // view as the fallback. Either one supplies the window token that the input method
                // needs.
                View view = mMaterialDialog.getCurrentFocus();
                view = (view == null) ? mMaterialDialog.getView() : view;
                if (view != null) {
                    IBinder iBinder = view.getWindowToken();
                    if (iBinder != null) {
                        imm.hideSoftInputFromWindow(iBinder, 0);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
