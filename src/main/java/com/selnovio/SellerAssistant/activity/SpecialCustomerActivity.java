/*
 * Collects and submits a special-customer declaration. Opening the screen triggers a refresh, and
 * each refresh fetches a random promo code into the form. When the promo field loses focus, the
 * code is checked for prior use and the result is shown as a coloured status label. Hospital,
 * department and job come back from picker activities: the id is stored in each view's tag and the
 * name in its text. Submit validates the form and posts it as JSON. On success it finishes this
 * form and opens SpecialSuccessActivity.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.app.base.BaseActivity;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.widget.dialog.MProgressWheel;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.SpecialBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.galrator.library.model.hospital.SearchHistoryManager;
import com.galrator.library.model.login.LoginManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 特约客户申报页面
 */
public class SpecialCustomerActivity extends BaseActivity implements View.OnFocusChangeListener {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_customer;
    }

    /**
     * Entry point; the AP name is carried as an extra under AP_NAME.
     */
    public static void openActivity(Context context, String apName) {
        Bundle bundle = new Bundle();
        bundle.putString(AP_NAME, apName);
        Intent intent = new Intent(context, SpecialCustomerActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Shared key: openActivity writes the name under it and beforeInitUI reads it back.
     */
    static String AP_NAME = "AP_NAME";
    String APName;
    @Override
    protected void beforeInitUI(Bundle savedInstanceState) {
        // Reads the bundle handed in here under the same key that openActivity uses; the value is
        // shown later in tvRelation.
        APName = savedInstanceState.getString(AP_NAME);
    }
    SmartRefreshLayout refreshLayout;
    AppCompatEditText edtPromoCode;
    AppCompatTextView tvPromoCodeStatus;
    AppCompatEditText edtName;
    RadioGroup rgSex;
    AppCompatRadioButton rbMale;
    AppCompatRadioButton rbFemale;
    AppCompatEditText edtPhone;
    AppCompatTextView tvHospital;
    AppCompatTextView tvDepartment;
    AppCompatTextView tvJob;
    MProgressWheel progress;
    AppCompatTextView tvRelation;
    AppCompatTextView tvSubmit;

    /**
     * These request codes tell onActivityResult which picker is returning.
     */
    private int REQUEST_CODE_HOSPITAL = 1001;
    private int REQUEST_CODE_DEPARTMENT = 1002;
    private int REQUEST_CODE_JOB = 1003;

    /**
     * These are the extra keys that onActivityResult reads from a picker's result Intent, in id
     * and name pairs.
     */
    public static String RESULT_KEY_HOSPITAL_ID = "RESULT_KEY_HOSPITAL_ID";
    public static String RESULT_KEY_HOSPITAL_NAME = "RESULT_KEY_HOSPITAL_NAME";
    public static String RESULT_KEY_DEPARTMENT_ID = "RESULT_KEY_DEPARTMENT_ID";
    public static String RESULT_KEY_DEPARTMENT_NAME = "RESULT_KEY_DEPARTMENT_NAME";
    public static String RESULT_KEY_JOB_ID = "RESULT_KEY_JOB_ID";
    public static String RESULT_KEY_JOB_NAME = "RESULT_KEY_JOB_NAME";

    @Override
    protected void initUI() {
        setTitle("添加特约客户");

        refreshLayout = findView(R.id.refreshLayout);
        // Only pull-to-refresh is used, and each refresh fetches a new random promo code.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshData();
            }
        });
        edtPromoCode = findView(R.id.edtPromoCode);
        tvPromoCodeStatus = findView(R.id.tvPromoCodeStatus);
        edtName = findView(R.id.edtName);
        rgSex = findView(R.id.rgSex);
        rbMale = findView(R.id.rbMale);
        rbFemale = findView(R.id.rbFemale);
        edtPhone = findView(R.id.edtPhone);
        tvHospital = findView(R.id.tvHospital);
        tvDepartment = findView(R.id.tvDepartment);
        tvJob = findView(R.id.tvJob);

        progress = findView(R.id.progress);
        tvRelation = findView(R.id.tvRelation);

        tvSubmit = findView(R.id.tvSubmit);

        //  优惠码失去焦点时，判断是否可以使用
        edtPromoCode.setOnFocusChangeListener(this);

        addClick(R.id.rbMale);
        addClick(R.id.rbFemale);
        addClick(R.id.tvSubmit);
        addClick(R.id.layHospital);
        addClick(R.id.layDepartment);
        addClick(R.id.layJob);
    }

    @Override
    protected void initData() {
        // Makes sure the progress wheel starts hidden; closeProgress does nothing unless it is
        // spinning.
        closeProgress();
        tvRelation.setText("关系人员：" + APName);
        // autoRefresh fires onRefresh, then refreshData, then getRandomPromoCode, so the promo
        // field is filled as soon as the screen opens.
        refreshLayout.autoRefresh();

    }

    @Override
    protected void onClick(int id, View v) {
        switch (id) {
            case R.id.rbMale:
                // Sex is kept as the RadioGroup's tag, 1 for male and 2 for female; submitData
                // casts that tag to Integer.
                rgSex.setTag(1);
                break;
            case R.id.rbFemale:
                rgSex.setTag(2);
                break;
            case R.id.layHospital:
                openActivityForResult(ChooseHospitalActivity.class, REQUEST_CODE_HOSPITAL);
                break;
            case R.id.layDepartment:
                openActivityForResult(DepartmentActivity.class, REQUEST_CODE_DEPARTMENT);
                break;
            case R.id.layJob:
                openActivityForResult(JobActivity.class, REQUEST_CODE_JOB);
                break;
            case R.id.tvSubmit:
                if (checkSubmitData()) {
                    submitData();
                }
                break;
        }
    }

    //  在焦点失去的时候，判断优惠码可用性
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Acts only on focus loss. For example, "1234" shows the message and sends no request,
        // while "12345" is sent to isExistPromoCode.
        if (hasFocus) {
            return;
        }
        if (null != edtPromoCode.getText() && edtPromoCode.getText().length() >= 5) {
            String code = edtPromoCode.getText().toString();
            isExistPromoCode(code);
        } else {
            showMessage("优惠码必须是5位数字");
            return;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the wheel when the screen leaves the foreground, so it is not still spinning on
        // return.
        closeProgress();
    }

    private void showProgress() {
        // The isSpinning guard makes repeated calls harmless; the wheel is started and shown only
        // once.
        if (!progress.isSpinning()) {
            progress.spin();
            progress.setVisibility(View.VISIBLE);
        }
    }

    private void closeProgress() {
        if (progress.isSpinning()) {
            progress.stopSpinning();
            progress.setVisibility(View.GONE);
        }
    }

    private void refreshData() {
        getRandomPromoCode();
    }

    //  随机产生优惠码
    public void getRandomPromoCode() {
        String url = "https://gateway.seller.example/ms/api/users/doctor/getOfferCode";
        // Tagged with mClassName, like every request on this screen.
        GetRequest request = OkGo.<LzyResponse<String>>get(url).tag(mClassName);
        request.execute(new JsonCallback<LzyResponse<String>>() {
            @Override
            public void onStart(com.lzy.okgo.request.base.Request<LzyResponse<String>, ? extends com.lzy.okgo.request.base.Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<LzyResponse<String>> response) {
                LzyResponse<String> lzyResponse = response.body();
                String code = lzyResponse.result;
                // A null or empty result becomes "", so the field is cleared rather than given
                // null.
                if (TextUtils.isEmpty(code)) {
                    code = "";
                }
                edtPromoCode.setText(code);
                // Places the cursor at the end of the new code.
                edtPromoCode.setSelection(edtPromoCode.length());
                // A new code clears and hides any status left over from checking the previous code.
                tvPromoCodeStatus.setText("");
                tvPromoCodeStatus.setVisibility(View.GONE);
            }

            @Override
            public void onError(Response<LzyResponse<String>> response) {
                super.onError(response);
                showMessage(response.getException().getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the refresh animation whether the request succeeded or failed.
                refreshLayout.finishRefresh();
            }
        });
    }

    //  判断优惠码是否已经被使用
    private void isExistPromoCode(String code) {
        String url = "https://gateway.seller.example/ms/api/users/doctor/isEmptyOfferCode";
        HttpParams params = new HttpParams();
        params.put("offerCode", code);
        GetRequest getRequest = OkGo.<LzyResponse<Boolean>>get(url).tag(mClassName);
        getRequest.params(params);
        getRequest.execute(new JsonCallback<LzyResponse<Boolean>>() {
            @Override
            public void onStart(com.lzy.okgo.request.base.Request<LzyResponse<Boolean>, ? extends com.lzy.okgo.request.base.Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<LzyResponse<Boolean>> response) {
                LzyResponse<Boolean> lzyResponse = response.body();
                // true means the code is already used and shows an orange "already used"; false
                // shows a green "usable". checkSubmitData blocks submission only when the label
                // shows the "already used" text.
                boolean status = lzyResponse.result;
                if (status) {
                    tvPromoCodeStatus.setVisibility(View.VISIBLE);
                    tvPromoCodeStatus.setText("已被使用");
                    tvPromoCodeStatus.setTextColor(Color.parseColor("#FFFF6600"));
                } else {
                    tvPromoCodeStatus.setVisibility(View.VISIBLE);
                    tvPromoCodeStatus.setText("可使用");
                    tvPromoCodeStatus.setTextColor(Color.parseColor("#FF009933"));
                }
            }

            @Override
            public void onError(Response<LzyResponse<Boolean>> response) {
                super.onError(response);
                showMessage(response.getException().getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Checks the fields in order; the first failure shows its message and returns false, so only
     * one message appears at a time.
     */
    private boolean checkSubmitData() {
        if (TextUtils.isEmpty(edtPromoCode.getText())) {
            showMessage("请输入优惠码");
            edtPromoCode.setSelection(edtPromoCode.length());
            return false;
        }
        // Relies on the label text set by isExistPromoCode; a code that was never checked has an
        // empty status and passes.
        if (!TextUtils.isEmpty(tvPromoCodeStatus.getText()) && "已被使用".equals(tvPromoCodeStatus.getText().toString())) {
            showMessage("请输入有效优惠码");
            edtPromoCode.setSelection(edtPromoCode.length());
            return false;
        }
        if (TextUtils.isEmpty(edtName.getText())) {
            showMessage("请输入姓名");
            edtName.setSelection(edtName.length());
            return false;
        }
        if (!rbMale.isChecked() && !rbFemale.isChecked()) {
            showMessage("请选择性别");
            edtName.setSelection(edtName.length());
            return false;
        }
        // The phone number must be exactly 11 characters; for example, a 10-digit entry fails
        // here.
        if (TextUtils.isEmpty(edtPhone.getText()) || edtPhone.length() != 11) {
            showMessage("请输入手机号");
            edtPhone.setSelection(edtPhone.length());
            return false;
        }
        // These three texts are filled only by onActivityResult, so they stay empty until the
        // matching picker returns a result.
        if (TextUtils.isEmpty(tvHospital.getText())) {
            showMessage("请选择就职医院");
            return false;
        }
        if (TextUtils.isEmpty(tvDepartment.getText())) {
            showMessage("请选择科室");
            return false;
        }
        if (TextUtils.isEmpty(tvJob.getText())) {
            showMessage("请选择职称");
            return false;
        }
        return true;
    }

    private void submitData() {
        showProgress();
        // Submit stays disabled until onFinish, which prevents duplicate posts while the request
        // is in flight.
        tvSubmit.setEnabled(false);
        String id = LoginManager.getInstance().getMemberId(SpecialCustomerActivity.this);
        String code = edtPromoCode.getText().toString();
        String name = edtName.getText().toString();
        // The tags hold the values stored earlier: sex as an Integer from onClick, and the ids as
        // Strings from onActivityResult.
        Integer sex = (Integer) rgSex.getTag();
        String phone = edtPhone.getText().toString();
        String hospitalId = (String) tvHospital.getTag();
        String hospitalName = tvHospital.getText().toString();
        String departmentId = (String) tvDepartment.getTag();
        String departmentName = tvDepartment.getText().toString();
        String jobId = (String) tvJob.getTag();
        String jobName = tvJob.getText().toString();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("salesmanId", id);
        map.put("offerCode", code);
        map.put("name", name);
        map.put("sex", sex);
        map.put("phone", phone);
        map.put("hospitalId", hospitalId);
        map.put("hospitalName", hospitalName);
        map.put("departmentId", departmentId);
        map.put("departmentName", departmentName);
        // The job selection is sent under the titlesId and titlesName keys.
        map.put("titlesId", jobId);
        map.put("titlesName", jobName);
        JSONObject jsons = new JSONObject(map);
        String url = "https://gateway.seller.example/ms/api/users/doctor/addSpecialDoc";
        PostRequest<LzyResponse<SpecialBean>> postRequest = OkGo.<LzyResponse<SpecialBean>>post(url).tag(mClassName);
        postRequest.upJson(jsons);
        postRequest.execute(new JsonCallback<LzyResponse<SpecialBean>>() {
            @Override
            public void onStart(com.lzy.okgo.request.base.Request<LzyResponse<SpecialBean>, ? extends com.lzy.okgo.request.base.Request> request) {
                super.onStart(request);
                showRequestMessage();
            }

            @Override
            public void onSuccess(Response<LzyResponse<SpecialBean>> response) {
                LzyResponse<SpecialBean> lzyResponse = response.body();
                SpecialBean bean = lzyResponse.result;
                // With no result the form stays open; onFinish still re-enables submit and hides
                // the progress.
                if (bean == null) {
                    return;
                }
                // Finishing first keeps the form out of the back stack, so leaving the success
                // page does not return to it.
                finish();
                // The money value is turned into text with String.valueOf before it is passed on.
                SpecialSuccessActivity.openActivity(mActivity, bean.name, bean.hospitalName, bean.offerCode, String.valueOf(bean.money));
            }

            @Override
            public void onError(Response<LzyResponse<SpecialBean>> response) {
                super.onError(response);
                showMessage(response.getException().getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestMessage();
                tvSubmit.setEnabled(true);
                closeProgress();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or empty results are ignored, and each field keeps its earlier selection.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (null == data) {
            return;
        }

        if (requestCode == REQUEST_CODE_HOSPITAL) {
            String id = data.getStringExtra(RESULT_KEY_HOSPITAL_ID);
            String content = data.getStringExtra(RESULT_KEY_HOSPITAL_NAME);
            // Same pattern for all three pickers: the id goes in the tag for submission and the
            // name in the text for display and validation.
            tvHospital.setTag(id);
            tvHospital.setText(content);
            // 更新历史数据
            SearchHistoryManager.getInstance().saveSearchContent(SearchHistoryManager.TYPE_HOSPITAL, id, content);
        } else if (requestCode == REQUEST_CODE_DEPARTMENT) {
            String id = data.getStringExtra(RESULT_KEY_DEPARTMENT_ID);
            String content = data.getStringExtra(RESULT_KEY_DEPARTMENT_NAME);
            tvDepartment.setTag(id);
            tvDepartment.setText(content);
        } else if (requestCode == REQUEST_CODE_JOB) {
            String id = data.getStringExtra(RESULT_KEY_JOB_ID);
            String content = data.getStringExtra(RESULT_KEY_JOB_NAME);
            tvJob.setTag(id);
            tvJob.setText(content);
        }

    }
}
