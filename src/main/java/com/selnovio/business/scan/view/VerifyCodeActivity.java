/*
 * Shared base for the code screens: it sets up the pull-to-refresh layout that subclasses use to
 * fetch and show a code, and the scan flow that passes scanned QR text to them. Each scanner
 * launcher stores its bundle, so a rescan reuses the same prompt. onActivityResult checks the
 * scanned text with the subclass's validation and passes it to onScanListener. If the text fails
 * the check, it opens ScanResultActivity for a result and reopens the scanner when the user
 * chooses to continue.
 */
package com.selnovio.business.scan.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.Group;
import android.view.View;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.library.utils.StringUtil;
import com.app.library.widget.refreshheader.MaterialHeader;
import com.app.qrcode.QrCodeHelper;
import com.selnovio.business.R;
import com.selnovio.business.scan.callback.IScan;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 数字验证码
 */
public abstract class VerifyCodeActivity extends BaseActivity implements OnRefreshListener, IScan {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_machine_verify_code;
    }

    protected RefreshLayout mRefreshLayout;

    protected TextView mTvVerifyCode;

    protected Group mGroupCode;

    /**
     * Bundle of the most recent scanner launch; it stays null until one of the three launchers
     * runs.
     */
    private Bundle mLastScanBundle;

    @Override
    protected void initUI() {
        mRefreshLayout = findView(R.id.refreshLayout);
        mRefreshLayout.autoRefresh();
        // Load-more is turned off, so only a pull-down refresh fetches the code.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setRefreshHeader(new MaterialHeader(mActivity));
        // This activity is its own listener, so each refresh calls the subclass's onRefresh.
        mRefreshLayout.setOnRefreshListener(this);

        mTvVerifyCode = findView(R.id.tv_verify_code);
        mGroupCode = findView(R.id.group_verify_code);

        addClick(R.id.lay_scan);
    }


    @Override
    protected void onClick(int id, View view) {
        // By default the scan button opens the push prompt; subclasses override this to choose the
        // login or clear prompt.
        if (id == R.id.lay_scan) {
            goToQrCodeScanActivity();
        }
    }

    /**
     * The three launchers differ only in the prompt_content text; each stores its bundle before
     * launching so that a continue-scan can reuse it.
     */
    protected void goToQrCodeScanActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("title_content", "");
        bundle.putBoolean("is_hidden_icon", true);
        bundle.putString("right_title_content", "查看数字验证码");
        bundle.putInt("right_title_icon", R.drawable.qrcode_verification);
        bundle.putString("prompt_content", "请对准屏幕上的【上货二维码】进行扫码");
        mLastScanBundle = bundle;

        QrCodeHelper.goToQrCodeScanActivity(mActivity, bundle);
    }

    protected void goToClearQrCodeScanActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("title_content", "");
        bundle.putBoolean("is_hidden_icon", true);
        bundle.putString("right_title_content", "查看数字验证码");
        bundle.putInt("right_title_icon", R.drawable.qrcode_verification);
        bundle.putString("prompt_content", "请对准屏幕上的【清理二维码】进行扫码");
        mLastScanBundle = bundle;

        QrCodeHelper.goToQrCodeScanActivity(mActivity, bundle);
    }

    protected void goToLoginQrCodeScanActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("title_content", "");
        bundle.putBoolean("is_hidden_icon", true);
        bundle.putString("right_title_content", "查看数字验证码");
        bundle.putInt("right_title_icon", R.drawable.qrcode_verification);
        bundle.putString("prompt_content", "请对准屏幕上的【登陆二维码】进行扫码");
        mLastScanBundle = bundle;

        QrCodeHelper.goToQrCodeScanActivity(mActivity, bundle);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results that are not RESULT_OK are dropped, so neither scans nor continue replies are
        // handled in that case.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0x6F: {
                // For request 0x6F the scanned text is read from QrCodeHelper.KEY_QR_CONTENT and
                // passed through StringUtil.replaceBlank before it is validated.
                String content = StringUtil.replaceBlank(intent.getExtras().getString(QrCodeHelper.KEY_QR_CONTENT));
                if (validation(content)) {
                    onScanListener(content);
                } else {
                    // Invalid text opens the failure page for a result with the continue button
                    // shown, so the reply comes back under ScanResultActivity.KEY_REQUEST_CODE.
                    ScanResultActivity.openActivityForResult(mActivity, "扫描失败",
                            R.mipmap.comm_scan_result_err,
                            "扫描失败", "无法识别所扫描的内容", true, ScanResultActivity.KEY_REQUEST_CODE);
                }
            }
            break;

            case ScanResultActivity.KEY_REQUEST_CODE: {
                boolean isContinueScan = intent.getBooleanExtra(ScanResultActivity.KEY_IS_CONTINUE_SCAN, false);
                // Continue reopens the scanner with the last bundle, so a login or clear scan
                // keeps its own prompt; with no stored bundle it falls back to the push prompt.
                if (isContinueScan) {
                    if (mLastScanBundle != null) {
                        QrCodeHelper.goToQrCodeScanActivity(mActivity, mLastScanBundle);
                    } else {
                        goToQrCodeScanActivity();
                    }
                }
            }
        }
    }

    /**
     * Subclasses decide which scanned text is accepted; false leads to the failure page instead of
     * onScanListener.
     */
    protected abstract boolean validation(String content);
}
