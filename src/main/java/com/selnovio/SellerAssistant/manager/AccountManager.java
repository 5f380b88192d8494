/*
 * Fetches the profile of a member, returned as an Audit record, from the gateway and passes it to
 * a callback supplied by the caller. A lazily created singleton issues an OkGo GET tagged with the
 * calling activity. The activity's progress message is shown when the request starts and closed
 * when it finishes. The callback gets onSuccess or onError, then onFinish; an error carries the
 * exception message, or a fixed fallback text when that message is empty.
 */
package com.selnovio.SellerAssistant.manager;

import com.app.base.BaseActivity;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.utils.StringUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.galrator.library.model.account.Audit;

public class AccountManager {

    /**
     * Declared volatile so the double-checked lock in getInstance hands other threads a fully
     * built instance.
     */
    private volatile static AccountManager mInstance;

    private AccountManager(){}

    //获取单例
    public static AccountManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check, made under the
        // lock, stops two threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (AccountManager.class) {
                if (mInstance == null) {
                    mInstance = new AccountManager();
                }
            }
        }
        return mInstance;
    }

    public void getDoctorInfo(BaseActivity baseActivity, String memberId, DoctorInfoCallBack callBack) {
        String url = "https://gateway.seller-app.example/ms/api/users/apiuser/getByMemberId?memberId=" + memberId;
        // Tagging with the activity ties the request to that activity as its OkGo cancel tag.
        OkGo.<LzyResponse<Audit>>get(url)
                .tag(baseActivity)
                .execute(new JsonCallback<LzyResponse<Audit>>() {

                    @Override
                    public void onStart(Request<LzyResponse<Audit>, ? extends Request> request) {
                        super.onStart(request);
                        baseActivity.showRequestMessage();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Audit>> response) {
                        // With no callback the result is dropped, while onStart and onFinish still
                        // manage the activity's progress message.
                        if(StringUtil.isEmpty(callBack)) {
                            return;
                        }
                        callBack.onSuccess(response.body().result);
                    }

                    @Override
                    public void onError(Response<LzyResponse<Audit>> response) {
                        super.onError(response);
                        if(StringUtil.isEmpty(callBack)) {
                            return;
                        }

                        // An empty exception message is replaced by the fixed fallback text before
                        // it reaches the callback.
                        String error = response.getException().getMessage();
                        if(StringUtil.isEmpty(error)) {
                            callBack.onError("获取医生资料失败!");
                        } else {
                            callBack.onError(error);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The message is closed before the callback check, so it is dismissed even
                        // when no callback was given.
                        baseActivity.closeRequestMessage();
                        if(StringUtil.isEmpty(callBack)){
                            return;
                        }

                        callBack.onFinish();
                    }
                });
    }

    public interface DoctorInfoCallBack {
        void onSuccess(Audit doctorInfo);
        void onError(String error);
        void onFinish();
    }
}
