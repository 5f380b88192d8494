/*
 * Shows a machine verification QR code, a grouped verification code and the admin name. The data
 * comes from a single OkGo GET request made when the screen's data is initialised. initData reads
 * the logged-in member id, and getQRCode uses it together with the class name as a cache key,
 * which decides whether a loading dialog appears. The request callbacks fill the views on success
 * and on a cache hit, show the error message on failure, and close both progress indicators when
 * the request finishes.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;

import com.app.base.BaseActivity;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.glide.GlideUtil;
import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.MacVerificationBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.galrator.library.model.login.LoginManager;

public class VerificationActivity extends BaseActivity {

    private AppCompatImageView mIvCode;
    private AppCompatTextView mTvCode;
    private AppCompatTextView mTvUserName;
    /**
     * Taken from the current login info in initData and used only to build the cache key.
     */
    String mMemberId;

    /**
     * Starts this screen from any Context.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, VerificationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initUI() {
        setTitle("机器验证码");
        mTvUserName = findViewById(R.id.tv_user_name);
        mIvCode = findViewById(R.id.iv_code);
        mTvCode = findViewById(R.id.tv_code);
    }

    @Override
    protected void initData() {
        super.initData();
        mMemberId = LoginManager.getInstance().getLoginInfo().memberId;
        getQRCode();
    }

    private void getQRCode() {
        String url = "https://gateway.shop.example/ms/api/machine/assistant/machine/getValidCode";
        // The blocking loading dialog appears only when nothing is cached under class name plus
        // member id. The request's own progress message is shown in onStart either way.
        if (StringUtil.isEmpty(CacheManager.getInstance().get(mClassName + mMemberId))) {
            mActivity.showLoadingDialog("请稍后...");
        }
        // Tagging the request with the class name groups it under this screen.
        GetRequest<LzyResponse<MacVerificationBean>> render = OkGo.<LzyResponse<MacVerificationBean>>get(url).tag(mClassName);
        render.execute(new JsonCallback<LzyResponse<MacVerificationBean>>() {


            @Override
            public void onStart(Request<LzyResponse<MacVerificationBean>, ? extends Request> request) {
                super.onStart(request);
                mActivity.showRequestMessage();
            }


            @Override
            public void onSuccess(Response<LzyResponse<MacVerificationBean>> response) {
                // Without a QR URL the callback returns before touching any view, so the code and
                // admin name stay unchanged.
                String qrUrl = response.body().result.getMachineQRcodeUrl();
                if (StringUtil.isEmpty(qrUrl)) {
                    return;
                }
                GlideUtil.getInstance().getImageDisplayer().displayBigPhoto(mActivity, mIvCode, qrUrl);
                StringBuilder stringBuilder = new StringBuilder();
                if (!TextUtils.isEmpty(response.body().result.getVerifyCode())) {
                    // Copies the code one character at a time and adds a space after every third
                    // character. For example, "12345678" becomes "123 456 78", and "123456"
                    // becomes "123 456 " with a trailing space.
                    for (int i = 0; i < response.body().result.getVerifyCode().toCharArray().length; i++) {
                        char[] chars = new char[]{response.body().result.getVerifyCode().toCharArray()[i]};
                        stringBuilder.append(new String(chars));
                        if ((i + 1) % 3 == 0) {
                            stringBuilder.append(" ");
                        }
                    }
                }
                mTvCode.setText(stringBuilder.toString());
                mTvUserName.setText("机器管理员:" + response.body().result.getAdminName());
            }

            @Override
            public void onCacheSuccess(Response<LzyResponse<MacVerificationBean>> response) {
                super.onCacheSuccess(response);
                if (StringUtil.isEmpty(response.body().result)) {
                    return;
                }
                GlideUtil.getInstance().getImageDisplayer().displayBigPhoto(mActivity, mIvCode, response.body().result.getMachineQRcodeUrl());
            }


            @Override
            public void onError(Response<LzyResponse<MacVerificationBean>> response) {
                super.onError(response);
                mActivity.showMessage(response.getException().getMessage());
            }

            @Override
            public void onFinish() {
                // Runs after success or error, so both the request message and the loading dialog
                // are dismissed in each case.
                super.onFinish();
                mActivity.closeRequestMessage();
                mActivity.closeLoadingDialog();
            }

        });

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_verification;
    }
}
