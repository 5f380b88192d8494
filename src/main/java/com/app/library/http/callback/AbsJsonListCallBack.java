package com.app.library.http.callback;

import android.content.Context;

import com.app.library.http.model.JsonResult;
import com.app.library.utils.NetworkUtil;
import com.app.library.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Array;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * Describe:列表接口回调，把返回的JSON转换为 JsonResult&lt;T&gt;
 * <p>
 * The body is either the JsonResult object itself or a bare JSON array, which becomes its datas.
 * An empty body gives a JsonResult with no datas. onError shows a toast with the reason, so a
 * subclass that overrides it calls super first.
 *
 * @param <T> datas 中元素的类型
 */
public abstract class AbsJsonListCallBack<T> extends AbsCallback<JsonResult<T>> {

    private static final Gson GSON = new Gson();

    private final Context mContext;
    private final Class<T> mClazz;

    /**
     * @param context 用于错误提示
     * @param clazz   datas 中元素的类型
     */
    public AbsJsonListCallBack(Context context, Class<T> clazz) {
        this.mContext = context == null ? null : context.getApplicationContext();
        this.mClazz = clazz;
    }

    @Override
    @SuppressWarnings("unchecked")
    public JsonResult<T> convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        String json;
        try {
            json = body == null ? "" : body.string();
        } finally {
            response.close();
        }
        if (json.trim().isEmpty()) {
            return new JsonResult<>();
        }
        JsonResult<T> result;
        JsonElement element = new JsonParser().parse(json);
        if (element.isJsonArray()) {
            result = new JsonResult<>();
            Class<?> arrayClass = Array.newInstance(mClazz, 0).getClass();
            result.datas = (T[]) GSON.fromJson(element, arrayClass);
        } else {
            Type type = TypeToken.getParameterized(JsonResult.class, mClazz).getType();
            result = GSON.fromJson(element, type);
        }
        return result;
    }

    @Override
    public void onError(Response<JsonResult<T>> response) {
        super.onError(response);
        if (mContext == null) {
            return;
        }
        String msg;
        if (!NetworkUtil.isConnected(mContext)) {
            msg = "当前网络不可用，请检查您的信号或网络设置";
        } else {
            msg = "网络繁忙，请稍后再试";
        }
        ToastUtil.showShortToastSafe(mContext, msg);
    }
}
