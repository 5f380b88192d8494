/*
 * Parses an OkGo reply body with Gson into a BaseCallModel whose data type comes from the
 * subclass's type argument. A missing body, a null parse result or success false is turned into an
 * exception, so OkGo routes it to onError. onError then shows the exception message as a toast
 * when a context was given. The built Type is cached per callback instance.
 */
package com.selnovio.SellerAssistant.callback;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.selnovio.SellerAssistant.model.BaseCallModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import okhttp3.ResponseBody;

/**
 * 返回 {@link BaseCallModel} 的请求回调：响应体按 BaseCallModel&lt;T&gt; 解析（T 取自匿名子类的类型参数），
 * success 为 false 时以 msg 作为错误交给 onError，并提示给用户。
 */
public abstract class SimpleCallBack<T> extends AbsCallback<BaseCallModel<T>> {

    /**
     * One Gson is shared by all callbacks; Gson instances can be used from several threads.
     */
    private static final Gson GSON = new Gson();

    private final Context mContext;
    private Type mType;

    public SimpleCallBack(Context context) {
        mContext = context;
    }

    @Override
    public BaseCallModel<T> convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IllegalStateException("网络繁忙，请稍后再试");
        }
        BaseCallModel<T> model;
        try {
            model = GSON.fromJson(body.charStream(), modelType());
        } finally {
            // The response is closed whether parsing succeeds or throws.
            response.close();
        }
        if (model == null) {
            throw new IllegalStateException("网络繁忙，请稍后再试");
        }
        if (!model.success) {
            // A null or empty msg falls back to the generic busy message.
            throw new IllegalStateException(model.msg == null || model.msg.isEmpty() ? "网络繁忙，请稍后再试" : model.msg);
        }
        return model;
    }

    @Override
    public void onError(Response<BaseCallModel<T>> response) {
        super.onError(response);
        Throwable e = response.getException();
        if (mContext != null && e != null && e.getMessage() != null) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private Type modelType() {
        if (mType == null) {
            Type dataType = Object.class;
            Type superType = getClass().getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                // For new SimpleCallBack<Foo>(ctx){...} the argument is Foo; if the subclass is
                // itself generic, the argument is a type variable and the data is parsed as
                // Object.
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (!(arg instanceof TypeVariable)) {
                    dataType = arg;
                }
            }
            mType = TypeToken.getParameterized(BaseCallModel.class, dataType).getType();
        }
        return mType;
    }
}
