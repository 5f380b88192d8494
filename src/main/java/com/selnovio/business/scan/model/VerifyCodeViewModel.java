/*
 * Holds two LiveData streams for the scan screens and forwards each request to one
 * VerifyCodeRepository. Both code fetches publish to mCode and both verifications to mVerify, so
 * an observer of either stream sees login and task results alike. responseCode and responseVerify
 * create the streams lazily. They must run before the matching request, because the request
 * methods pass the fields as they stand.
 */
package com.selnovio.business.scan.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.selnovio.business.common.http.bean.HttpResult;
import com.selnovio.business.scan.model.entity.CodeEntity;
import com.selnovio.business.scan.model.parameter.LoginCodeParameter;
import com.selnovio.business.scan.model.parameter.TaskCodeParameter;

public class VerifyCodeViewModel extends ViewModel {

    /** 验证码仓库*/
    private VerifyCodeRepository mVerifyCodeRepository;

    public VerifyCodeViewModel() {
        mVerifyCodeRepository = new VerifyCodeRepository();
    }

    private MutableLiveData<CodeEntity> mCode;
    private MutableLiveData<HttpResult> mVerify;

    public LiveData<CodeEntity> responseCode() {
        if (mCode == null) {
            mCode = new MutableLiveData<>();
        }
        return mCode;
    }

    public LiveData<HttpResult> responseVerify() {
        if (mVerify == null) {
            mVerify = new MutableLiveData<>();
        }
        return mVerify;
    }

    /**
     * 上传页面参数,网络请求获取数据
     * @param params
     */
    public void requestLoginCode(LoginCodeParameter params) {
        // Precondition: responseCode() has already run; otherwise mCode is still null when it is
        // handed to the repository.
        mVerifyCodeRepository.requestLoginCode(params, mCode);
    }

    /**
     * 上传页面参数,网络请求获取数据
     * @param params
     */
    public void requestLoginVerify(LoginCodeParameter params) {
        mVerifyCodeRepository.requestLoginVerify(params, mVerify);
    }

    /**
     * 获取任务中的code
     * @param params
     */
    public void requestTaskCode(TaskCodeParameter params) {
        mVerifyCodeRepository.requestTaskCode(params, mCode);
    }

    /**
     * 获取任务中的验证 code
     * @param params
     */
    public void requestTaskVerify(TaskCodeParameter params) {
        mVerifyCodeRepository.requestTaskVerify(params, mVerify);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Cancels every request under the repository's tag and then drops the reference, so no
        // request method may be called after clearing.
        mVerifyCodeRepository.disConnect();
        mVerifyCodeRepository = null;
    }
}
