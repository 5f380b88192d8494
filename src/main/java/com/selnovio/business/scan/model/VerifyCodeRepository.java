/*
 * Issues the four OkGo requests behind the scan screens: fetch and verify a login code, and fetch
 * and verify a task code. Each request is tagged with TAG. It shows the activity's request message
 * on start and closes it on finish. It reports progress by posting a single mutable result object
 * to the LiveData the caller passes in. That object is posted with ON_START first and ON_FINISH
 * last, and the observer reads success or failure from isSuccess, errMsg and code. disConnect
 * cancels whatever is still pending under the tag.
 */
package com.selnovio.business.scan.model;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.selnovio.business.common.http.bean.HttpResult;
import com.selnovio.business.common.http.enums.HttpStatus;
import com.selnovio.business.scan.model.bean.TaskCodeBean;
import com.selnovio.business.scan.model.entity.CodeEntity;
import com.selnovio.business.scan.model.parameter.LoginCodeParameter;
import com.selnovio.business.scan.model.parameter.TaskCodeParameter;
import com.lzy.okgo.OkGo;
import com.selnovio.SellerAssistant.model.MacVerificationBean;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @describe 设备管理-扫一扫仓库
 */
public class VerifyCodeRepository {

    /** OkGo 请求标签*/
    private static final String TAG = "MachineVerifyCodeeRepository";

    /**
     * 断开网络请求
     */
    void disConnect() {
        // TAG is one static constant shared by all instances, so this cancels pending requests
        // started by any VerifyCodeRepository, not only this one.
        OkGo.getInstance().cancelTag(TAG);
    }

    /**
     * 获取登录验证码
     * @param parameter
     */
    void requestLoginCode(final LoginCodeParameter parameter,
                          final MutableLiveData<CodeEntity> liveData) {

        // Plain GET with no parameters. The LoginCodeParameter is used only for its activity, to
        // show and close the request message.
        OkGo.<LzyResponse<MacVerificationBean>>get("https://gateway.example/ms/api/machine/assistant/machine/getValidCode")
                .tag(TAG)
                .execute(new JsonCallback<LzyResponse<MacVerificationBean>>() {

                    // Created fresh in onStart, which OkGo runs before the success, error and
                    // finish callbacks, so each request reports through its own entity.
                    private CodeEntity item;

                    @Override
                    public void onStart(Request<LzyResponse<MacVerificationBean>, ? extends Request> request) {
                        item = new CodeEntity();
                        parameter.activity.showRequestMessage();
                        item.httpStatus = HttpStatus.ON_START;
                        // The same instance is mutated and posted again later, so an observer that
                        // keeps the reference sees its fields change after dispatch.
                        liveData.postValue(item);
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<MacVerificationBean>> response) {
                        // result may be null, and code is then set to null while isSuccess is
                        // still true.
                        // getValidCode answers the machine's MacVerificationBean (VerificationActivity reads it
                        // too); only its code is used here.
                        String code = response.body().result == null ? null : response.body().result.getVerifyCode();
                        // Nothing is posted here; onFinish publishes this success state together
                        // with ON_FINISH.
                        item.isSuccess = true;
                        item.code = code;
                    }

                    @Override
                    public void onError(Response<LzyResponse<MacVerificationBean>> response) {
                        super.onError(response);
                        item.isSuccess = false;
                        item.errMsg = response.getException().getMessage();
                        // On failure code is set to a fixed fallback string instead of staying
                        // null, unlike the success path, where a missing result yields null.
                        item.code = "0000-0000-0000-0000";
                        // This path posts twice: here while httpStatus is still ON_START, then
                        // again from onFinish with ON_FINISH. The success path posts only from
                        // onFinish.
                        liveData.postValue(item);
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and error, so the request message is closed and
                        // the final state is published either way.
                        parameter.activity.closeRequestMessage();
                        item.httpStatus = HttpStatus.ON_FINISH;
                        liveData.postValue(item);
                    }
                });
    }

    /**
     * 校验登录验证码
     * @param parameter
     */
    void requestLoginVerify(final LoginCodeParameter parameter,
                            final MutableLiveData<HttpResult> liveData) {
        // parameter.verifyCode is sent as the qrValidCode query parameter of the GET.
        HttpParams httpParams = new HttpParams();
        httpParams.put("qrValidCode", parameter.verifyCode);
        OkGo.<LzyResponse<Object>>get("https://gateway.example/ms/api/machine/machineManages/scanMachineQR")
                .tag(TAG)
                .params(httpParams)
                .execute(new JsonCallback<LzyResponse<Object>>() {

                    // Created in onStart, as in requestLoginCode, so each verification starts from
                    // a fresh HttpResult with no leftover errMsg.
                    private HttpResult item;

                    @Override
                    public void onStart(Request<LzyResponse<Object>, ? extends Request> request) {
                        super.onStart(request);
                        item = new HttpResult();
                        parameter.activity.showRequestMessage();
                        item.httpStatus = HttpStatus.ON_START;
                        liveData.postValue(item);
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        // The response body is not read; reaching onSuccess alone marks the
                        // verification as successful.
                        item.isSuccess = true;
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        super.onError(response);
                        item.isSuccess = false;
                        item.errMsg = response.getException().getMessage();
                        // As in requestLoginCode, an error is posted once here, still with
                        // ON_START, and once more from onFinish.
                        liveData.postValue(item);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        parameter.activity.closeRequestMessage();
                        item.httpStatus = HttpStatus.ON_FINISH;
                        liveData.postValue(item);
                    }
                });
    }

    /**
     * 获取任务验证码
     * @param parameter
     */
    void requestTaskCode(final TaskCodeParameter parameter, final MutableLiveData<CodeEntity> observable) {
        // JSON body for the POST. memberId is sent under the userId key, while planType and planId
        // keep their own names.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", parameter.memberId);
        map.put("planType", parameter.planType);
        map.put("planId", parameter.planId);
        JSONObject jsonObject = new JSONObject(map);

        OkGo.<LzyResponse<TaskCodeBean>>post("https://api.example/api/services/app/goodsPlan/GetPlanQRCode")
                .tag(TAG)
                .upJson(jsonObject)
                .execute(new JsonCallback<LzyResponse<TaskCodeBean>>() {
                    // Unlike the login methods, the entity is created with the callback object,
                    // once per call, before onStart runs.
                    CodeEntity item = new CodeEntity();

                    @Override
                    public void onStart(Request<LzyResponse<TaskCodeBean>, ? extends Request> request) {
                        super.onStart(request);
                        parameter.activity.showRequestMessage();
                        item.httpStatus = HttpStatus.ON_START;
                        observable.postValue(item);
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<TaskCodeBean>> response) {
                        // 每四位插入一个-分隔符
                        if (response.body().result != null
                                && !TextUtils.isEmpty(response.body().result.code)) {
                            // Example: a ten-character code ABCDEFGHIJ gets a dash after indices 3
                            // and 7, giving ABCD-EFGH-IJ. An eight-character code gets only the
                            // middle dash, because the i != length - 1 check stops a dash after
                            // the last character.
                            char[] charArray = response.body().result.code.toCharArray();
                            int length = charArray.length;
                            StringBuilder stringBuilder = new StringBuilder();
                            for (int i = 0; i < length; i++) {
                                stringBuilder.append(charArray[i]);
                                if ((i + 1) % 4 == 0 && i != length - 1) {
                                    stringBuilder.append("-");
                                }
                            }
                            // Reached only for a non-null result with a non-empty code. Otherwise
                            // isSuccess and code keep whatever values CodeEntity starts with, and
                            // the ON_FINISH post carries that state.
                            item.isSuccess = true;
                            item.code = stringBuilder.toString();
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<TaskCodeBean>> response) {
                        super.onError(response);
                        item.isSuccess = false;
                        // No post here. The error reaches the observer only through the single
                        // ON_FINISH post, unlike requestLoginCode, which posts twice on error.
                        item.errMsg = response.getException().getMessage();
                    }

                    @Override
                    public void onFinish() {
                        // Closes the request message and publishes the final state after either
                        // outcome; this is the only post besides ON_START.
                        parameter.activity.closeRequestMessage();
                        item.httpStatus = HttpStatus.ON_FINISH;
                        observable.postValue(item);
                    }
                });
    }

    /**
     * 校验任务验证码
     * @param parameter
     */
    void requestTaskVerify(final TaskCodeParameter parameter, final MutableLiveData<HttpResult> observable) {
        // Same JSON body as requestTaskCode, plus parameter.code under the code key.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", parameter.memberId);
        map.put("planType", parameter.planType);
        map.put("planId", parameter.planId);
        map.put("code", parameter.code);
        JSONObject jsonObject = new JSONObject(map);

        OkGo.<LzyResponse<Object>>post("https://api.example/api/services/app/goodsPlan/ExcutePlanByHelper")
                .tag(TAG)
                .upJson(jsonObject)
                .execute(new JsonCallback<LzyResponse<Object>>() {
                    // Created with the callback object, once per call, so each verification
                    // reports through its own HttpResult.
                    HttpResult item = new HttpResult();
                    @Override
                    public void onStart(Request<LzyResponse<Object>, ? extends Request> request) {
                        super.onStart(request);
                        parameter.activity.showRequestMessage();
                        item.httpStatus = HttpStatus.ON_START;
                        observable.postValue(item);
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        // The response body is ignored; success is signalled only through
                        // isSuccess on the ON_FINISH post.
                        item.isSuccess = true;
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        super.onError(response);
                        item.isSuccess = false;
                        // As in requestTaskCode, the error is not posted directly; onFinish
                        // publishes it together with ON_FINISH.
                        item.errMsg = response.getException().getMessage();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        parameter.activity.closeRequestMessage();
                        item.httpStatus = HttpStatus.ON_FINISH;
                        observable.postValue(item);
                    }
                });
    }
}
