/*
 * Manual-entry screen for the pickup code. The sure button checks the field, validates the trimmed
 * text with dataValidation, and then either sends it through requestData or shows an error in
 * mTvPrompt. The title bar's right view switches to ScanQrCodeActivity and closes this screen.
 * requestFailed shows the message and, when the field has text, reopens the keyboard with the
 * cursor at the end.
 */
package com.selnovio.SellerAssistant.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.library.utils.KeyBoardUtil;
import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.R;

/**
 * *****************************************************************<br>
 * <p>
 * <p>
 * 输入取货码
 * <p>
 * <p>
 * *****************************************************************<br>
 */
public class ScanInputActivity extends ScanActivity {

  TextView mTvPrompt;
  EditText mEdtNo;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_scan_input;
  }

  @Override
  protected void initUI() {
    setTitle("输入取货码");
    TextView rightView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.title_right_view, null);
    rightView.setText("扫描二维码");
    rightView.setOnClickListener((v) -> {
      goToScanInputActivity();
      finish();
    });
    mTitleBar.addRightView(rightView);
    mEdtNo = findView(R.id.edt_no);
    mTvPrompt = findView(R.id.tv_prompt);
    addClick(R.id.tv_sure);
  }

  @Override
  protected void onClick(int id, View view) {
    if (id == R.id.tv_sure) {
      // This check sees the untrimmed text, so spaces alone get past it, then fail dataValidation
      // after trimming and show ERR_RESPONSE.
      if (TextUtils.isEmpty(mEdtNo.getText())) {
        requestFailed(ERR_REQUEST);
        KeyBoardUtil.showSoftInput(mActivity, mEdtNo);
        return ;
      }
      // Trimmed before validation, so surrounding spaces do not count toward the 12-character
      // minimum.
      String no = mEdtNo.getText().toString().trim();
      if (dataValidation(no)) {
        KeyBoardUtil.hideSoftInput(mActivity);
        // Clears any earlier error before the lookup; a failed lookup writes a new one through
        // requestFailed.
        mTvPrompt.setText("");
        requestData(no);
      } else {
        // For example, 11 digits, or a code with letters, gets this message.
        requestFailed(ERR_RESPONSE);
      }
    }
  }

  @Override
  protected void requestFailed(String message) {
    mTvPrompt.setText(message);
    // The keyboard is reopened only when there is text to correct; the empty case already shows it
    // in onClick.
    if (!StringUtil.isEmpty(mEdtNo.getText())) {
      KeyBoardUtil.showSoftInput(mActivity, mEdtNo);
      mEdtNo.setFocusable(true);
      mEdtNo.setFocusableInTouchMode(true);
      mEdtNo.requestFocus();
      // Puts the cursor after the last character so the code can be edited straight away.
      mEdtNo.setSelection(mEdtNo.length());
    }
  }

  /**
   * Opens ScanQrCodeActivity; the click listener also calls finish afterwards.
   */
  private void goToScanInputActivity() {
    openActivity(ScanQrCodeActivity.class);
    finish();
  }
}
