/*
 * Runs a QR scan loop. As soon as its data is initialised it hides its own title bar and retry
 * group and opens the scanner through QrCodeHelper. When the scanner returns with RESULT_OK for
 * QrCodeHelper.REQUEST_CODE, the content has its blanks removed and goes through dataValidation,
 * which is inherited from ScanActivity. Valid content goes to requestData. Invalid content goes
 * through requestFailed, which shows the message and brings the screen back so the user can scan
 * again. Any other result finishes the activity.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.Group;
import android.view.View;
import android.widget.TextView;

import com.app.library.utils.StringUtil;
import com.app.qrcode.QrCodeHelper;
import com.selnovio.SellerAssistant.R;

public class ScanQrCodeActivity extends ScanActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    TextView mTvPrompt;
    Group mGroupScan;

    @Override
    protected void initUI() {
        // The title reads "scan failed" because the title bar is visible only after a failure; it
        // is hidden while a scan is running.
        setTitle("扫描失败");
        mTvPrompt = findView(R.id.tv_prompt);
        mGroupScan = findView(R.id.group_scan);
        addClick(R.id.tv_open_scan);
    }

    @Override
    protected void initData() {
        super.initData();
        // The scanner opens right away, so the first thing the user sees is the scanner, not this
        // layout.
        startScanning();
    }

    @Override
    protected void onClick(int id, View v) {
        switch (id) {
            case R.id.tv_open_scan:
                startScanning();
                break;
        }
    }

    @Override
    protected void requestFailed(String content) {
        // Puts the failure message in the prompt and reveals the title bar and retry group, so the
        // user can scan again.
        mTvPrompt.setText(content);
        scanFailed();
    }

    /**
     * Hides the retry controls for the length of a scan; scanFailed shows them again.
     */
    private void preparesSan() {
        mTitleBar.setVisibility(View.GONE);
        mGroupScan.setVisibility(View.GONE);
    }

    private void scanFailed() {
        mTitleBar.setVisibility(View.VISIBLE);
        mGroupScan.setVisibility(View.VISIBLE);
    }

    private void startScanning() {
        preparesSan();
        goToQrCodeScanActivity();
    }

    private void goToQrCodeScanActivity() {
        Bundle bundle = new Bundle();
        // The extras configure the scanner screen: hide its icon and give its right title the
        // label "enter pickup code"; text_event is passed on as it is.
        bundle.putBoolean("is_hidden_icon", true);
        bundle.putString("right_title_content", "输入取货码");
        bundle.putInt("text_event", 1022);
        QrCodeHelper.goToQrCodeScanActivity(mActivity, bundle);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This check runs before requestCode is looked at, so a non-OK result from any request
        // closes the activity.
        if (resultCode != RESULT_OK) {//取消了继续扫描
            finish();
            return;
        }
        if (requestCode == QrCodeHelper.REQUEST_CODE) {//请求二维码识别
            Bundle bundle = data.getExtras();
            // Whitespace is removed before validation, so stray spaces or line breaks in a scanned
            // code do not cause a rejection.
            String content = StringUtil.replaceBlank(bundle.getString(QrCodeHelper.KEY_QR_CONTENT));
            if (dataValidation(content)) {
                // Clears the text of an earlier failure before the new request starts.
                mTvPrompt.setText("");
                requestData(content);
            } else {
                requestFailed("无法识别该信息，请检查顾客是否正确展示取货码！");
            }
        }
    }
}
