/*
 * Abstract base for screens that take a pickup code. It validates the code, posts it with the
 * member id to look up the matching order, and on success opens OffLineOrderDetailsActivity and
 * finishes. Subclasses supply the input UI and requestFailed, which gets the error text when the
 * lookup yields no order. The callback only stores the result or error in fields, and the outcome
 * is handled in onFinish after both dialogs are closed.
 */
package com.selnovio.SellerAssistant.activity;

import android.text.TextUtils;

import com.app.base.BaseActivity;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.utils.RegexpUtil;
import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.model.HosOutOrderInfoDto;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.galrator.library.model.login.LoginManager;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class ScanActivity extends BaseActivity {
    /**
     * Filled in initData, so requestData has to be called after initData.
     */
    protected String mMemberId;
    /**
     * Message for an empty code; message for a code that fails validation or matches no order.
     */
    protected static final String ERR_REQUEST = "取货码不能为空!";
    protected static final String ERR_RESPONSE = "无法识别该信息，请检查顾客是否正确展示取货码！";

    @Override protected void initData() {
        mMemberId = LoginManager.getInstance().getMemberId(mActivity);
    }

    /**
     * 请求网络数据
     */
    protected void requestData(String takeCode) {
        showLoadingDialog("请稍后...");
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("userId", mMemberId);
        stringObjectHashMap.put("takeCode", takeCode);
        JSONObject jsonObject = new JSONObject(stringObjectHashMap);
        OkGo.<LzyResponse<HosOutOrderInfoDto>>post("http://api.shop-service.example/api/services/app/order/GetHosOutOrderInfoByCode")
                .tag(mClassName)
                .upJson(jsonObject)
                .execute(new JsonCallback<LzyResponse<HosOutOrderInfoDto>>() {
                    // Held on the callback object created for each request, so one lookup's result
                    // or error never carries over to the next.
                    HosOutOrderInfoDto mData;
                    String mErrMsg;

                    @Override
                    public void onStart(Request<LzyResponse<HosOutOrderInfoDto>, ? extends Request> request) {
                        super.onStart(request);
                        mActivity.showRequestMessage();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<HosOutOrderInfoDto>> response) {
                        mData = response.body().result;
                    }

                    @Override
                    public void onError(Response<LzyResponse<HosOutOrderInfoDto>> response) {
                        super.onError(response);
                        // On error mData stays null, so onFinish takes the failure path with this
                        // message.
                        mErrMsg = response.getException().getMessage();
                    }

                    @Override
                    public void onFinish() {
                        mActivity.closeRequestMessage();
                        closeLoadingDialog();
                        // mData is null after an error or when the result is empty; in the second
                        // case mErrMsg is still null, so requestFailed can receive null.
                        if (!StringUtil.isEmpty(mData)) {
                            goToOrderDetailsActivity(mData.id);
                        } else {
                            requestFailed(mErrMsg);
                        }
                    }
                });
    }

    /**
     * 跳转到订单详情页面
     *
     * @param id 订单id
     */
    protected void goToOrderDetailsActivity(String id) {
        // Finishing afterwards removes the scan screen, so going back from the details screen
        // skips it.
        OffLineOrderDetailsActivity.openActivity(mActivity, id, true);
        finish();
    }

    /**
     * 校验取货码
     */
    protected boolean dataValidation(String data) {
        // Rejects null or empty input before the length and pattern checks.
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        // A code shorter than 12 characters fails validation.
        if (data.length() < 12) {
            return false;
        }
        // Accepts digits only, with at least one non-zero digit: "000000000001" passes, and
        // "000000000000" or any code containing letters fails.
        return RegexpUtil.validate(data, "^[0-9]*[1-9][0-9]*$");
    }

    /**
     * 数据验证失败的子类提示处理
     */
    protected abstract void requestFailed(String message);
}
