/*
 * Result page shown after a scan: it displays a title, an icon, a heading and a description passed
 * in the launching intent, and it can offer a continue-scanning button. Both static launchers
 * write the same extras, but only openActivityForResult lets the caller receive the continue
 * choice. beforeInitUI stores the extras in fields, which initUI and initData then apply to the
 * views.
 */
package com.selnovio.business.scan.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.selnovio.business.R;

public class ScanResultActivity extends BaseActivity {

    public static final String KEY_TITLE = "key_title";
    public static final String KEY_ICON = "key_icon";
    public static final String KEY_CONTENT = "key_content";
    public static final String KEY_DESCRIBE = "key_describe";
    public static final String KEY_IS_SHOW = "key_is_show";
    /**
     * VerifyCodeActivity launches with this request code and matches it in onActivityResult to
     * recognise this page's reply.
     */
    public static final int KEY_REQUEST_CODE = 1001;

    /**
     * Set to true in the reply when continue is tapped; a caller that reads it with default false
     * treats any other reply as no rescan.
     */
    public static final String KEY_IS_CONTINUE_SCAN = "key_is_continue_scan";

    /**
     * Launches with startActivity, so any reply this page sets is not delivered to the caller.
     */
    public static void openActivity(Context context,
                                    String title, int icon, String content, String describe, boolean isShow) {
        Intent intent = new Intent(context, ScanResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putInt(KEY_ICON, icon);
        bundle.putString(KEY_CONTENT, content);
        bundle.putString(KEY_DESCRIBE, describe);

        bundle.putBoolean(KEY_IS_SHOW, isShow);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The reply reaches the caller's onActivityResult under requestCode; pass isShow true so that
     * the continue button exists.
     */
    public static void openActivityForResult(Activity activity,
                                             String title, int icon, String content, String describe, boolean isShow, int requestCode) {
        Intent intent = new Intent(activity, ScanResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putInt(KEY_ICON, icon);
        bundle.putString(KEY_CONTENT, content);
        bundle.putString(KEY_DESCRIBE, describe);

        bundle.putBoolean(KEY_IS_SHOW, isShow);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_result;
    }

    String mTitle;
    int mIcon;
    String mContent;
    String mDescribe;
    boolean mIsShow;

    @Override
    protected void beforeInitUI(Bundle bundle) {
        // Missing extras fall back to the Bundle defaults: null strings, icon 0 and isShow false.
        mTitle = bundle.getString(KEY_TITLE);
        mIcon = bundle.getInt(KEY_ICON);
        mContent = bundle.getString(KEY_CONTENT);
        mDescribe = bundle.getString(KEY_DESCRIBE);
        mIsShow = bundle.getBoolean(KEY_IS_SHOW);
    }

    ImageView mIvResultIcon;

    TextView mTvResultContent;

    TextView mTvResultDescribe;

    TextView mTvResultContinue;

    @Override
    protected void initUI() {
        mIvResultIcon = findView(R.id.iv_result_icon);
        mTvResultContent = findView(R.id.tv_result_content);
        mTvResultDescribe = findView(R.id.tv_result_describe);
        mTvResultContinue = findView(R.id.tv_result_continue);
        // The click is registered only when the button is shown, so a hidden button can never
        // produce a continue reply.
        if (mIsShow) {
            mTvResultContinue.setVisibility(View.VISIBLE);

            addClick(R.id.tv_result_continue);
        } else {
            mTvResultContinue.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        setTitle(mTitle);
        mIvResultIcon.setImageResource(mIcon);
        mTvResultContent.setText(mContent);
        mTvResultDescribe.setText(mDescribe);
    }

    @Override
    protected void onClick(int id, View view) {
        // The reply carries only the continue flag; the caller decides which scanner prompt to
        // reopen.
        if (id == R.id.tv_result_continue) {
            //继续扫描
            Intent intent = new Intent();
            intent.putExtra(KEY_IS_CONTINUE_SCAN,true);
            finishResult(intent);
        }
    }
}
