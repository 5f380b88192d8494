/*
 * Lets the user pick an area in a wheel dialog and type a hospital name, then posts both with the
 * member id to create the hospital. The created hospital's id and name go back to the caller as
 * the activity result. The address view's tag holds the chosen area id. That tag and the name text
 * decide, through isShowAddBtn, whether the working add button or the disabled one is visible.
 * Tapping the disabled one says which input is missing. The dialog is built in initData and starts
 * loading provinces at once, so it is ready before the user first opens it.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.app.base.BaseActivity;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.utils.KeyBoardUtil;
import com.app.library.widget.dialog.MProgressWheel;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.dialog.AddressFragmentDialog;
import com.selnovio.SellerAssistant.model.Hospital;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.galrator.library.model.login.LoginManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChooseHospitalAddActivity extends BaseActivity {

    AppCompatTextView tvHospitalAddress;
    AppCompatEditText edtHospitalName;
    AppCompatTextView tvAdd;
    AppCompatTextView tvDisable;
    MProgressWheel progress;
    /**
     * Created once in initData and shown again on each tap; its listener writes the chosen area
     * back into tvHospitalAddress's text and tag.
     */
    AddressFragmentDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_choose_hospital;
    }

    @Override
    protected void initUI() {
        tvHospitalAddress = findView(R.id.tvHospitalAddress);
        edtHospitalName = findView(R.id.edtHospitalName);
        tvAdd = findView(R.id.tvAdd);
        tvDisable = findView(R.id.tvDisable);
        progress = findView(R.id.progress);

        // These three ids are the ones onClick switches on.
        addClick(R.id.tvAdd);
        addClick(R.id.tvDisable);
        addClick(R.id.tvHospitalAddress);
    }

    @Override
    protected void initData() {
        setTitle("添加医院");
        // closeProgress acts only if the wheel is spinning, so this only hides a wheel that the
        // layout left spinning.
        closeProgress();

        edtHospitalName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so the add button follows whether the trimmed name is
                // empty.
                isShowAddBtn();
            }
        });

        dialog = new AddressFragmentDialog();

        dialog.setListener(new AddressFragmentDialog.OnWheelDialogListener() {
            @Override
            public void onValueChangeListener(final AddressFragmentDialog.DataType dataType) {
                // Refreshes the dialog's wheels for the changed level on the UI thread, whichever
                // thread the listener fires on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.refreshView(dataType);
                    }
                });
            }

            @Override
            public void onCancelClick() {
                // 取消事件处理
                dialog.dismiss();
            }

            @Override
            public void onSureClick(AddressFragmentDialog.ViewData data1,
                                    AddressFragmentDialog.ViewData data2,
                                    AddressFragmentDialog.ViewData data3) {
                // Joins the non-null levels with tabs, e.g. "P\tC\tD". Each non-null level
                // overwrites the tag, so it ends with the deepest chosen id: with only data1 and
                // data2 set, it holds data2.id.
                StringBuilder builder = new StringBuilder();
                if (data1 != null) {
                    builder.append(data1.name);
                    tvHospitalAddress.setTag(data1.id);
                }
                if (data2 != null) {
                    builder.append("\t");
                    builder.append(data2.name);
                    tvHospitalAddress.setTag(data2.id);
                }
                if (data3 != null) {
                    builder.append("\t");
                    builder.append(data3.name);
                    tvHospitalAddress.setTag(data3.id);
                }


                tvHospitalAddress.setText(builder.toString());
                // Switches the text to a dark colour once a chosen address replaces the
                // placeholder.
                tvHospitalAddress.setTextColor(Color.parseColor("#FF333333"));
                dialog.dismiss();
                // Called after the tag is set, so a name typed earlier enables the add button at
                // once.
                isShowAddBtn();
            }
        });

        // Loads the top level with parent "0" before the dialog is first shown.
        dialog.requestData(mActivity, "0", AddressFragmentDialog.DataType.PROVINCE);
    }

    @Override
    protected void onClick(int id, View view) {
        switch (id) {
            case R.id.tvHospitalAddress:
                // Hides the soft keyboard before the picker opens over the screen.
                KeyBoardUtil.hideSoftInput(mActivity);
                dialog.show(getSupportFragmentManager(), "AFDialog");
                break;
            case R.id.tvAdd:
                addHospital();
                break;
            case R.id.tvDisable:
                showRemindMsg();
                break;
            default:
                break;

        }

    }

    /**
     * Both progress helpers check isSpinning first, so repeated calls neither restart the wheel
     * nor toggle visibility twice.
     */
    private void showProgress() {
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

    /**
     * Checks the address first and reopens the picker. Only when an area is set does it check the
     * name, raising the keyboard with the cursor at the end. When both are set nothing happens;
     * isShowAddBtn hides this button in that case anyway.
     */
    private void showRemindMsg() {
        if (tvHospitalAddress.getTag() == null) {
            dialog.show(getSupportFragmentManager(), "AFDialog");
            showMessage("请选择医院");
        } else if (TextUtils.isEmpty(edtHospitalName.getText()) || TextUtils.isEmpty(edtHospitalName.getText().toString().trim())) {
            KeyBoardUtil.showKeyboard(edtHospitalName);
            edtHospitalName.setSelection(edtHospitalName.length());
            showMessage("请输入医院名称");
        }
    }

    /**
     * The add button shows only when the name has non-whitespace text and an area tag is set. For
     * example, "  " with an area chosen still shows the disabled button.
     */
    private void isShowAddBtn() {
        if (TextUtils.isEmpty(edtHospitalName.getText()) || TextUtils.isEmpty(edtHospitalName.getText().toString().trim())) {
            tvAdd.setVisibility(View.GONE);
            tvDisable.setVisibility(View.VISIBLE);
        } else {
            if (tvHospitalAddress.getTag() == null) {
                tvAdd.setVisibility(View.GONE);
                tvDisable.setVisibility(View.VISIBLE);
            } else {
                tvAdd.setVisibility(View.VISIBLE);
                tvDisable.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the trimmed name. The tag is cast to String, so the ids the dialog stores must be
     * strings.
     */
    private void addHospital() {
        createHospital(LoginManager.getInstance().getMemberId(this), (String) tvHospitalAddress.getTag(), edtHospitalName
                .getText().toString().trim());
    }

    private void createHospital(String userId, String areaId, String name) {
        showProgress();
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userId", userId);
        paramsMap.put("areaId", areaId);
        paramsMap.put("name", name);
        // Tagged with mClassName so OkGo can cancel requests of this screen by that tag.
        PostRequest<LzyResponse<Hospital.Item>> request = OkGo.<LzyResponse<Hospital.Item>>post("https://gateway.seller-app.example/ms/api/users/hospital/addAppHospital").tag(mClassName);
        request.upJson(new JSONObject(paramsMap)).execute(new JsonCallback<LzyResponse<Hospital.Item>>() {
            // Holds the result from onSuccess. onFinish runs after success or error and returns
            // the hospital only when this is set.
            Hospital.Item item;

            @Override
            public void onStart(Request<LzyResponse<Hospital.Item>, ? extends Request> request) {
                super.onStart(request);
                mActivity.showRequestMessage();
                // Disables the add button while the request runs, so repeated taps don't send more
                // creates.
                tvAdd.setEnabled(false);
            }

            @Override
            public void onSuccess(Response<LzyResponse<Hospital.Item>> response) {
                item = response.body().result;
            }

            @Override
            public void onError(Response<LzyResponse<Hospital.Item>> response) {
                super.onError(response);
                mActivity.showMessage(response.getException().getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mActivity.closeRequestMessage();
                closeProgress();
                // Re-enabled whatever the outcome. On error item stays null, so the user stays
                // here to try again; otherwise the id and name go back under
                // ChooseHospitalActivity's keys.
                tvAdd.setEnabled(true);
                if (item != null) {
                    String hospitalId = item.id;
                    String hospitalName = item.name;
                    Intent intent = new Intent();
                    intent.putExtra(ChooseHospitalActivity.RESULT_KEY_HOSPITAL_ID, hospitalId);
                    intent.putExtra(ChooseHospitalActivity.RESULT_KEY_HOSPITAL_NAME, hospitalName);
                    finishResult(intent);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the wheel before the base class tears the activity down.
        closeProgress();
        super.onDestroy();
    }
}
