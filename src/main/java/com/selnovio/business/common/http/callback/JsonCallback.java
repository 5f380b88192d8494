package com.selnovio.business.common.http.callback;

import com.selnovio.business.common.http.bean.HttpResult;
import com.selnovio.business.common.http.enums.HttpStatus;

import okhttp3.Response;

/**
 * Json 回调 of the business module: the body is parsed as the app's
 * {@link com.app.http.callback.JsonCallback} does. A reply parsed into an {@link HttpResult} is
 * also marked as a finished request whose outcome is the reply's own: isSuccess from result,
 * errMsg from errorMessage.
 */
public abstract class JsonCallback<T> extends com.app.http.callback.JsonCallback<T> {

    @Override
    public T convertResponse(Response response) throws Throwable {
        T body = super.convertResponse(response);
        if (body instanceof HttpResult) {
            HttpResult<?> result = (HttpResult<?>) body;
            result.httpStatus = HttpStatus.ON_FINISH;
            result.isSuccess = result.result;
            result.errMsg = result.errorMessage;
        }
        return body;
    }
}
