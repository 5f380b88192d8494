/*
 * Shows a doctor's certification status in one of three numbered states and runs the follow-up
 * action for it. beforeInitUI reads the state code and the doctor's id, name and head image from
 * the bundle it is given. initData then picks the status text and button label from that code.
 * onClick sends the single button either to two default-avatar fetches, run one after the other,
 * that end by opening BasicCertificateActivity, or to passCertificate. For state 3, getDoctorInfo
 * loads the audit reason in the background and replaces the description. onDestroy removes one
 * cached Audit record from the local database.
 */
package com.selnovio.SellerAssistant.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.app.base.BaseActivity;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.manager.AccountManager;
import com.selnovio.business.notity.event.EventBusEmitter;
import com.google.gson.internal.LinkedTreeMap;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.galrator.library.DBManager;
import com.galrator.library.model.account.Audit;
import com.galrator.library.model.login.LoginManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificateResultsActivity extends BaseActivity {


    // UI
    TextView tvState;
    TextView tvDescribe;
    TextView tvOperation;
    TextView tvReason;
    // Data
    public static final String CERTIFICATE_TYPE = "certificateType";
    public static final String DOCTOR_ID = "doctorId";
    public static final String DOCTOR_NAME = "doctorName";
    public static final String DOCTOR_HEAD_IMG = "doctorHeadImg";
    public static final int CERTIFICATE_TYPE_1 = 1;
    public static final int CERTIFICATE_TYPE_2 = 2;
    public static final int CERTIFICATE_TYPE_3 = 3;
    /**
     * Default avatar URLs, filled one after the other by the nested fetchHeadImg callbacks. They
     * are read only after both requests have succeeded.
     */
    String maleImg;
    String femaleImg;
    /**
     * Status code from the incoming bundle. It is zero when the key is absent, and zero matches no
     * case.
     */
    int certificateType;
    public String doctorId;
    public String doctorName;
    public String doctorHeadImg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_certificate_results;
    }

    @Override
    protected void beforeInitUI(Bundle savedInstanceState) {
        super.beforeInitUI(savedInstanceState);
        // Reads the launch values before the views are built, so initData and onClick can branch
        // on certificateType.
        certificateType = savedInstanceState.getInt(CERTIFICATE_TYPE);
        doctorId = savedInstanceState.getString(DOCTOR_ID);
        doctorName = savedInstanceState.getString(DOCTOR_NAME);
        doctorHeadImg = savedInstanceState.getString(DOCTOR_HEAD_IMG);
    }

    @Override
    protected void initUI() {
        tvState = findView(R.id.tv_state);
        tvDescribe = findView(R.id.tv_describe);
        tvOperation = findView(R.id.tv_operation);
        tvReason = findView(R.id.tv_reason);
        // The action button is always made visible; initData only changes its label for each
        // state.
        tvOperation.setVisibility(View.VISIBLE);
        addClick(R.id.tv_operation);
    }

    @Override
    protected void initData() {
        // Trimmed only when non-empty, so a null name reaches setTitle unchanged.
        if (!TextUtils.isEmpty(doctorName)) {
            doctorName = doctorName.trim();
        }
        setTitle(doctorName);

        String doctorState = "";
        String describe = "";
        // Each case sets the button label and the status text. The local strings are applied after
        // the switch, so state 3 first shows an empty description until getDoctorInfo's callback
        // fills in the failure reason.
        switch (certificateType) {
            case CERTIFICATE_TYPE_1:
                // 未提交
                tvOperation.setText("协助认证");
                doctorState = "未提交认证";
                describe = "该医生尚未提交资料作基础认证，您可点击下方按钮，为其上传资料协助认证。";
                break;
            case CERTIFICATE_TYPE_2:
                // 待审核
                tvOperation.setText("通过初审");
                // Only the pending state reveals the reason line, which carries a hint about how
                // to reject.
                tvReason.setVisibility(View.VISIBLE);
                tvReason.setText("如须拒绝审核，可返回上一页不予理会");
                doctorState = "待审核...";
                describe = "你可以对医生通过初审，通过后医生可以开展业务，后续平台将会对其进行复审。";
                break;
            case CERTIFICATE_TYPE_3:
                // 审核失败
                tvOperation.setText("重新认证");
                // The failure state recolors the status text; the other states keep the layout's
                // color.
                tvState.setTextColor(getResources().getColor(R.color.color_certificate_fail));
                doctorState = "审核失败";
                getDoctorInfo();
                break;
        }
        tvState.setText(doctorState);
        tvDescribe.setText(describe);
    }

    @Override
    protected void onClick(int id, View v) {
        if (id == R.id.tv_operation) {
            // States 1 and 3 both lead to the basic certificate form, while state 2 approves in
            // place.
            switch (certificateType) {
                case CERTIFICATE_TYPE_1:
                case CERTIFICATE_TYPE_3:
                    // The inner callbacks capture this bundle, and it is sent only once both
                    // default avatars are known.
                    Bundle bundle = new Bundle();
                    bundle.putString(DOCTOR_ID, doctorId);
                    bundle.putString(DOCTOR_NAME, doctorName);
                    bundle.putString(DOCTOR_HEAD_IMG, doctorHeadImg);
                    // 获取默认设置男用头像
                    showLoadingDialog("");
                    // The male avatar (sex 1) is fetched first, and the female avatar (sex 2) is
                    // fetched inside its success callback, so the requests run one after another.
                    // A failure at either step closes the dialog and shows the message without
                    // opening the form.
                    fetchHeadImg(true, new CertificateDefaultHeadInterface() {
                        @Override
                        public void headImageUrl(String headUrl) {
                            maleImg = headUrl;
                            fetchHeadImg(false, new CertificateDefaultHeadInterface() {
                                @Override
                                public void headImageUrl(String url) {
                                    closeLoadingDialog();
                                    femaleImg = url;
                                    // These are literal keys, not class constants, so any code
                                    // reading them needs the same text.
                                    bundle.putString("DOCTOR_DEFAULT_MALE_HEAD_IMG", maleImg);
                                    bundle.putString("DOCTOR_DEFAULT_FEMALE_HEAD_IMG", femaleImg);
                                    mActivity.openActivity(BasicCertificateActivity.class, bundle);
                                }

                                @Override
                                public void onFailure(String message) {
                                    closeLoadingDialog();
                                    showMessage(message);
                                }
                            });
                        }

                        @Override
                        public void onFailure(String message) {
                            closeLoadingDialog();
                            showMessage(message);
                        }
                    });
                    break;
                case CERTIFICATE_TYPE_2:
                    // 通过初审
                    passCertificate();
                    break;
            }
        }
    }

    /**
     * The result channel for fetchHeadImg: it receives either the avatar URL or an error message
     * to show the user.
     */
    interface CertificateDefaultHeadInterface {
        void headImageUrl(String headUrl);

        void onFailure(String message);
    }

    private void fetchHeadImg(boolean isMaleHead, CertificateDefaultHeadInterface callback) {
        HttpParams params = new HttpParams();
        // Server sex code: 1 asks for the male default and 2 for the female default.
        params.put("sex", isMaleHead ? 1 : 2);

        OkGo.<String>get("https://gateway.app.example/ms/api/users/doctor/getDefaultHeadImg")
                .tag(mClassName)
                .params(params)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();

                        // The body arrives as raw text and is parsed with fastjson into a response
                        // wrapper whose result is a string map. The URL is read from its "headImg"
                        // entry, which is null if that entry is missing.
                        LzyResponse<LinkedTreeMap<String, String>> baseModel =
                                JSON.parseObject(result, new TypeReference<LzyResponse<LinkedTreeMap<String, String>>>() {
                                });

                        if (baseModel.isOk()) {

                            callback.headImageUrl(baseModel.result.get("headImg"));

                        } else {

                            // Falls back to a generic failure text when the server sends no
                            // returnMsg; the try only guards the reading of that message.
                            String msg = "请求失败！";

                            try {
                                String message = baseModel.returnMsg;
                                if (!StringUtil.isEmpty(message)) {
                                    msg = message;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            callback.onFailure(msg);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // HTTP errors use the exception message when it is non-empty, and JSON
                        // errors get their own text; anything else keeps the generic text. The
                        // callback is told in every branch, which is how onClick's callbacks get
                        // to close the loading dialog.
                        String msg = "请求失败！";
                        Throwable error = response.getException();

                        if (error instanceof HttpException) {
                            String message = error.getMessage();
                            if (!StringUtil.isEmpty(message)) {
                                msg = message;
                            }
                        } else if (error instanceof JSONException) {
                            msg = "数据解析失败！";
                        }
                        callback.onFailure(msg);
                    }
                });
    }

    /**
     * 获取医生信息
     */
    private void getDoctorInfo() {
        // The dialog is closed in onFinish rather than in onSuccess, so the early return for an
        // empty audit needs no close of its own.
        showLoadingDialog("请稍后...");
        AccountManager.getInstance().getDoctorInfo(mActivity, doctorId, new AccountManager.DoctorInfoCallBack() {
            @Override
            public void onSuccess(Audit audit) {
                // With no audit, the empty description set by initData stays in place.
                if (StringUtil.isEmpty(audit)) {
                    return;
                }
                // A missing reason still writes the prefix, followed by an empty reason.
                String auditReason = "";
                if (!StringUtil.isEmpty(audit.reason)) {
                    auditReason = audit.reason;
                }
                tvDescribe.setText("失败原因：" + auditReason);
            }

            @Override
            public void onFinish() {
                closeLoadingDialog();
            }

            @Override
            public void onError(String message) {
                showMessage(message);
            }
        });
    }

    /**
     * 执行初审通过方法
     */
    private void passCertificate() {

        showLoadingDialog("请稍后...");

        // Request body: the logged-in member as the checker, the doctor as the member, and
        // tempState "2". The map is sent as a JSON object.
        Map<String, String> map = new HashMap<>();
        map.put("authCheckUser", LoginManager.getInstance().getMemberId(this));
        map.put("memberId", doctorId);
        map.put("tempState", "2");

        JSONObject jsonObject = new JSONObject(map);

        OkGo.<LzyResponse<String>>post("https://gateway.app.example/ms/api/users/doctor/checkDoctorTempState")
                .tag(mClassName)
                .upJson(jsonObject)
                .execute(new JsonCallback<LzyResponse<String>>() {

                    @Override
                    public void onStart(Request<LzyResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                        // A request message is shown on top of the loading dialog opened above,
                        // and onFinish closes both.
                        mActivity.showRequestMessage();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<String>> response) {

                        // 刷新业务统计数据
                        EventBusEmitter.refreshBusinessStatistics();
                        // After success, this opens the success screen in its type-1 state with
                        // the doctor's name. It then finishes this screen so that going back skips
                        // it.
                        closeLoadingDialog();

                        Bundle bundle = new Bundle();
                        // The success screen's keys and type value are read through its Companion
                        // getters, not through this class's constants.
                        bundle.putInt(CertificateResultsSuccessActivity.Companion.getCERTIFICATE_TYPE(),
                                CertificateResultsSuccessActivity.Companion.getCERTIFICATE_TYPE_1());
                        bundle.putString(CertificateResultsSuccessActivity.Companion.getDOCTOR_NAME(), doctorName);
                        mActivity.openActivity(CertificateResultsSuccessActivity.class, bundle);
                        finish();
                    }

                    @Override
                    public void onError(Response<LzyResponse<String>> response) {
                        super.onError(response);
                        mActivity.showMessage(response.getException().getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and error, so both dialogs close even when the
                        // request fails.
                        super.onFinish();
                        mActivity.closeRequestMessage();
                        closeLoadingDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes one cached Audit row, the first that the DAO returns for this query on _id.
        // Nothing is deleted when the query finds none.
        Audit first = DBManager.getAuditDao().queryForFirst(null, "_id", true);
        if (!StringUtil.isEmpty(first)) {
            DBManager.getAuditDao().deleteById(first._id);
        }
    }
}
