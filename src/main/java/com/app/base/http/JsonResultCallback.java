/*
 * Turns an HTTP response body into a JsonResult whose data type comes from the type argument of
 * the concrete callback subclass. convertResponse parses the body with one shared Gson, using the
 * type that resultType builds once and caches. The response is closed whether parsing succeeds or
 * throws. onSuccess is an empty default, so subclasses override only what they need.
 */
package com.app.base.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import okhttp3.ResponseBody;

/**
 * 返回 {@link JsonResult} 的请求回调：响应体按 JsonResult&lt;T&gt; 解析，T 取自创建回调时写的类型参数
 * （new JsonResultCallback&lt;Foo&gt;() {…}）。code 不为 0 的结果同样交给 onSuccess，由调用方判断。
 */
public abstract class JsonResultCallback<T> extends AbsCallback<JsonResult<T>> {

    private static final Gson GSON = new Gson();

    private Type mResultType;

    @Override
    public JsonResult<T> convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        try {
            // Example: new JsonResultCallback<User>() {} parses as JsonResult<User>. A parse error
            // still propagates after the finally block closes the response.
            return GSON.fromJson(body.charStream(), resultType());
        } finally {
            response.close();
        }
    }

    @Override
    public void onSuccess(Response<JsonResult<T>> response) {
    }

    /**
     * JsonResult&lt;T&gt;，T 为直接子类（通常是匿名类）给出的类型参数；没有给出时 data 按普通 JSON 解析。
     */
    private Type resultType() {
        if (mResultType == null) {
            Type dataType = Object.class;
            Type superType = getClass().getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                // A type variable appears when the anonymous class is written with a generic T,
                // for example inside a generic method; data then falls back to Object.
                if (!(arg instanceof TypeVariable)) {
                    dataType = arg;
                }
            }
            mResultType = TypeToken.getParameterized(JsonResult.class, dataType).getType();
        }
        return mResultType;
    }
}
