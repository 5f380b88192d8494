/*
 * Login version of the verify-code screen: a pull-to-refresh fetches a login code and shows it,
 * and a scanned login QR value is sent back for verification. initData builds the parameter and
 * the view model once, and onRefresh and onScanListener both reuse them, so neither can work
 * before initData has run. Results arrive through two LiveData streams that are observed with this
 * activity's lifecycle.
 */
package com.selnovio.business.scan.view;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.app.library.utils.NetworkUtil;
import com.app.library.utils.RegexpUtil;
import com.selnovio.business.R;
import com.selnovio.business.common.http.bean.HttpResult;
import com.selnovio.business.scan.model.VerifyCodeViewModel;
import com.selnovio.business.scan.model.entity.CodeEntity;
import com.selnovio.business.scan.model.parameter.LoginCodeParameter;
import com.galrator.library.model.login.LoginManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class LoginVerifyActivity extends VerifyCodeActivity {

    protected LoginCodeParameter mParameter;
    protected VerifyCodeViewModel mViewModel;

    /**
     * Starts the screen with a plain startActivity, so no result comes back to the caller.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, LoginVerifyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        setTitle("验证码");

        // The member id is read once, and this same parameter object is reused for every code
        // request and verify request.
        String memberId = LoginManager.getInstance().getMemberId(mActivity);
        mParameter = new LoginCodeParameter(mActivity, memberId);

        mViewModel = ViewModelProviders.of(this).get(VerifyCodeViewModel.class);
        // ON_START is ignored; on ON_FINISH the refresh is always finished, with true or false,
        // and the code group is made visible and filled only after a successful fetch.
        mViewModel.responseCode().observe(this, new Observer<CodeEntity>() {
            @Override
            public void onChanged(CodeEntity entity) {
                if (entity == null) {
                    return;
                }

                switch (entity.httpStatus) {
                    case ON_START:
                        break;
                    case ON_FINISH:
                        if (entity.isSuccess) {
                            mRefreshLayout.finishRefresh(true);
                            mGroupCode.setVisibility(View.VISIBLE);
                            mTvVerifyCode.setText(entity.code);
                        } else {
                            mRefreshLayout.finishRefresh(false);
                            mActivity.showMessage(entity.errMsg);
                        }
                        break;
                }
            }
        });

        // On start a toast appears only when the device is connected; on finish only a failure is
        // handled, by opening the result page without the continue button and without waiting for
        // a reply.
        mViewModel.responseVerify().observe(this, new Observer<HttpResult>() {
            @Override
            public void onChanged(HttpResult result) {
                if (result == null) {
                    return;
                }

                switch (result.httpStatus) {
                    case ON_START:
                        if (NetworkUtil.isConnected(mActivity)) {
                            Toast.makeText(mActivity, "验证请求已发出", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case ON_FINISH: {
                        if (!result.isSuccess) {
                            ScanResultActivity.openActivity(mActivity, "扫描失败",
                                    R.mipmap.comm_scan_result_warn, "错误提示", result.errMsg, false);
                        }
                    }
                    break;
                }
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Depends on mViewModel and mParameter, which are assigned in initData.
        mViewModel.requestLoginCode(mParameter);
    }

    @Override
    public void onScanListener(String verifyCode) {
        // The scanned value is written onto the shared parameter just before the request, so each
        // verify sends the latest scan.
        mParameter.verifyCode = verifyCode;
        mViewModel.requestLoginVerify(mParameter);
    }

    @Override
    protected boolean validation(String content) {
        // Accepts only hyphen-separated groups of 8, 4, 4, 4 and 12 lowercase letters or digits;
        // for example "0123abcd-0000-aaaa-1111-0123456789ab" passes, while the same text in
        // uppercase fails and leads to the scan-failed page in VerifyCodeActivity.
        return !TextUtils.isEmpty(content)
                && RegexpUtil.validate(content, "^[0-9a-z]{8}-[0-9a-z]{4}-[0-9a-z]{4}-[0-9a-z]{4}-[0-9a-z]{12}$");
    }

    @Override
    protected void onClick(int id, View view) {
        // Replaces the base click so that the scan button opens the scanner with the login prompt,
        // which is then remembered for a rescan.
        if (id == R.id.lay_scan) {
            goToLoginQrCodeScanActivity();
        }
    }
}
