/*
 * Lets the user edit the free-text specialty (beGoodAt) on the locally stored Audit record, with a
 * live character counter. initData loads the first Audit row and pre-fills the field, and it
 * writes into edtContent, so it needs initUI to have run first. On confirm, the trimmed text goes
 * into mAudit. If the record's approval states qualify, the change is posted to the server and
 * stored locally only after success; otherwise it is stored locally and the screen closes at once.
 */
package com.selnovio.SellerAssistant.activity;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.enums.CertificateEnum;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.galrator.library.DBManager;
import com.galrator.library.model.account.Audit;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SpecialtyEditActivity extends BaseActivity {

    EditText edtContent;
    TextView tvNum;

    /**
     * The record being edited, shared by initData, onClick and ChangeGoodAt; initData replaces a
     * missing row with a new Audit, so it is non-null afterwards.
     */
    Audit mAudit;

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                tvNum.setText("0/100");
            } else {
                tvNum.setText(s.length() + "/100");
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_specialty;
    }

    @Override
    protected void initUI() {
        edtContent = findView(R.id.edt_content);
        tvNum = findView(R.id.tv_num);
        // Registered before initData calls setText, so the counter also reflects the pre-filled
        // text.
        edtContent.addTextChangedListener(mTextWatcher);
        addClick(R.id.tv_sure);
    }

    @Override
    protected void initData() {
        // When no row exists, a fresh Audit is used so that onClick always has an object to write
        // beGoodAt into.
        mAudit = DBManager.getAuditDao().queryForFirst(null, "_id", true);
        if (StringUtil.isEmpty(mAudit)) {
            mAudit = new Audit();
        } else {
            String goodAt = StringUtil.isEmpty(mAudit.beGoodAt) ? "" : mAudit.beGoodAt;
            edtContent.setText(goodAt);
            // Moves the cursor to the end of the pre-filled text; skipped when there is nothing to
            // select past.
            if (goodAt.length() > 0) {
                Editable etext = edtContent.getText();
                Selection.setSelection(etext, etext.length());
            }
        }
    }

    @Override
    protected void onClick(int id, View view) {
        switch (id) {
            case R.id.tv_sure:
                // An empty field yields ""; otherwise surrounding spaces are trimmed, so "  abc "
                // is stored as "abc".
                String goodAt = TextUtils.isEmpty(edtContent.getText()) ? "" : edtContent.getText().toString().trim();
                mAudit.beGoodAt = goodAt;

                // Goes to the server when authorityState or checkState is CHECK_SUCCESS, or when
                // tempState is CHECK_SUCCESS while checkState is CHECK_IN; any other combination
                // is only saved locally.
                if (mAudit.authorityState == CertificateEnum.CHECK_SUCCESS.getCode() ||
                        mAudit.checkState == CertificateEnum.CHECK_SUCCESS.getCode() ||
                        (mAudit.tempState == CertificateEnum.CHECK_SUCCESS.getCode() &&
                                mAudit.checkState == CertificateEnum.CHECK_IN.getCode())) {
                    ChangeGoodAt();
                } else {
                    DBManager.getAuditDao().saveOrUpdate(mAudit);
                    finish();
                }
                break;
        }
    }

    /**
     * Posts docId (the record's memberId) and beGoodAt as a JSON body. The database row is written
     * only in onSuccess, so a failed request leaves the stored row unchanged even though mAudit
     * already holds the new text.
     */
    private void ChangeGoodAt() {
        showLoadingDialog("请稍后...");

        Map<String, String> map = new HashMap<>();
        map.put("docId", mAudit.memberId);
        map.put("beGoodAt", mAudit.beGoodAt);

        JSONObject jsonObject = new JSONObject(map);
        PostRequest postRequest = OkGo.<LzyResponse<Object>>post("https://gateway.service.example/ms/api/users/doctor/changeGoodAt")
                .tag(mClassName)
                .upJson(jsonObject);
        postRequest.execute(new JsonCallback<LzyResponse<Object>>() {
            // Set in onSuccess and read in onFinish, so the activity closes only after a
            // successful request, and only once the dialogs are dismissed.
            boolean isSuccess;

            @Override
            public void onStart(Request<LzyResponse<Object>, ? extends Request> request) {
                super.onStart(request);
                mActivity.showRequestMessage();
            }

            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                isSuccess = true;
                //更新用户擅长
                DBManager.getAuditDao().saveOrUpdate(mAudit);
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                super.onError(response);
                // The exception message is shown and the screen stays open, so the user can try
                // again.
                mActivity.showMessage(response.getException().getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mActivity.closeRequestMessage();
                closeLoadingDialog();

                if (isSuccess) {
                    finish();
                }
            }
        });
    }
}
