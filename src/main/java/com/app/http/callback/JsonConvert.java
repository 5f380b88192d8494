/*
 * Turns an OkHttp response into a typed value for OkGo, taking the target type from a constructor
 * argument or, failing that, from the generic superclass of a subclass. String, JSONObject and
 * JSONArray targets are built from the body text, and all other targets are streamed from a
 * JsonReader into Convert.fromJson. Parameterized targets whose raw type is LzyResponse,
 * BaseNetRespone, StructureResponse or SearchResponse are envelopes: each has its own parse
 * method, which returns the envelope on success and otherwise throws IllegalStateException with
 * the server error text or a fallback message chosen by connectivity. For LzyResponse and
 * BaseNetRespone, logout, kick-out and disable codes are also passed to OkGoManager's listener.
 */
package com.app.http.callback;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.app.http.OkGoManager;
import com.app.http.enums.HttpCodeEnum;
import com.app.http.model.BaseNetRespone;
import com.app.http.model.LzyResponse;
import com.app.http.model.SearchResponse;
import com.app.http.model.StructureResponse;
import com.app.http.utils.Convert;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonConvert<T> implements Converter<T> {

    /**
     * Target type; when neither constructor argument was given it is filled lazily in
     * convertResponse and reused on later calls.
     */
    private Type type;
    /**
     * Consulted only while type is null, and sends the call straight to parseClass.
     */
    private Class<T> clazz;

    /**
     * With no argument, convertResponse casts getGenericSuperclass to ParameterizedType, which
     * works only for a subclass that fixes T, for example new JsonConvert<LzyResponse<Foo>>(){}; a
     * plain instance gets Object.class and the cast throws ClassCastException.
     */
    public JsonConvert() {
    }

    public JsonConvert(Type type) {
        this.type = type;
    }

    public JsonConvert(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * A ParameterizedType such as LzyResponse<Foo> goes to parseParameterizedType, a bare Class
     * goes to parseClass, and any other Type (array, wildcard or type variable) goes to parseType.
     */
    @Override
    public T convertResponse(Response response) throws Throwable {
        if(type == null) {
            if(clazz == null) {
                Type genType = getClass().getGenericSuperclass();
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else {
                return parseClass(response, clazz);
            }
        }
        if(type instanceof ParameterizedType) {
            return parseParameterizedType(response, (ParameterizedType) type);
        } else if(type instanceof Class) {
            return parseClass(response, (Class<?>) type);
        } else {
            return parseType(response, type);
        }
    }

    /**
     * String, JSONObject and JSONArray targets read the whole body with body.string(); every other
     * class is streamed through Convert.fromJson, and the response is closed afterwards.
     */
    @SuppressWarnings("unchecked")
    private T parseClass(Response response, Class<?> rawType) throws Exception {
        if(rawType == null) return null;
        ResponseBody body = response.body();
        if(body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        //noinspection uncheck
        if(rawType == String.class) return (T) body.string();
        //noinspection uncheck
        else if(rawType == JSONObject.class) return (T) new JSONObject(body.string());
        else if(rawType == JSONArray.class) return (T) new JSONArray(body.string());
        else {
            T t = Convert.fromJson(jsonReader, rawType);
            response.close();
            return t;
        }
    }

    @SuppressWarnings("unchecked")
    private T parseType(Response response, Type type) {
        if(type == null) return null;
        ResponseBody body = response.body();
        if(body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        T t = Convert.fromJson(jsonReader, type);
        response.close();
        return t;
    }

    /**
     * Only the four envelope raw types get status checking; any other parameterized type, for
     * example List<Foo>, is deserialized directly with no success test.
     */
    private T parseParameterizedType(Response response, ParameterizedType type) {
        if(type == null) return null;
        ResponseBody body = response.body();
        if(body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        Type rawType = type.getRawType();          //原始类型,即Response<T>中的Response
        if(rawType != LzyResponse.class && rawType != BaseNetRespone.class && rawType != StructureResponse.class && rawType != SearchResponse.class) {
            T t = Convert.fromJson(jsonReader, type);
            response.close();
            return t;
        } else {
            // The fallback text is chosen before parsing: the no-network message when
            // isNetworkConnected is false, otherwise the busy-server message.
            String error;
            if(!isNetworkConnected()) {
                error = "当前网络不可用，请检查您的信号或网络设置";
            } else {
                error = "网络繁忙，请稍后再试";
            }
            if(rawType == LzyResponse.class) {
                return parseLzyResponse(response, type, jsonReader, error);
            } else if(rawType == BaseNetRespone.class) {
                return parseBaseNetResponse(response, type, jsonReader, error);
            } else if(rawType == StructureResponse.class) {
                return parseStructureResponse(response, type, jsonReader, error);
            } else if(rawType == SearchResponse.class) {
                return parseSearchResponse(response, type, jsonReader, error);

            }
            throw new IllegalStateException(error);
        }
    }

    /**
     * Success returns the whole envelope cast to T. On failure, a missing error object gives the
     * fallback text, and codes OUT, KICK_OUT and DISABLE throw with the code itself as the
     * message, for example "1002". Any other code throws with the server message, or with the
     * fallback text if that message is null. The catch wraps every exception, both those thrown
     * here and parse failures, in a new IllegalStateException that carries only the message.
     */
    private T parseBaseNetResponse(Response response, ParameterizedType type, JsonReader jsonReader, String error) {
        T t;
        try {
            BaseNetRespone baseNetRespone = Convert.fromJson(jsonReader, type);
            response.close();
            if(baseNetRespone.isSuccess()) {
                t = (T) baseNetRespone;
            } else {
                if(baseNetRespone.getError() == null) {
                    throw new IllegalStateException(error);
                }
                if(baseNetRespone.getError().getCode() == HttpCodeEnum.OUT.getCode()
                        || baseNetRespone.getError().getCode() == HttpCodeEnum.KICK_OUT.getCode()
                        || baseNetRespone.getError().getCode() == HttpCodeEnum.DISABLE.getCode()) {
                    // Without a registered listener, the three account codes fall through to the
                    // ordinary message handling below.
                    if(OkGoManager.getInstance().mListener != null) {
                        OkGoManager.getInstance().mListener.onListener(baseNetRespone.getError().getCode(), baseNetRespone.getError().getMessage());
                        throw new IllegalStateException(String.valueOf(baseNetRespone.getError().getCode()));
                    }
                }
                if(baseNetRespone.getError().getMessage() == null) {
                    throw new IllegalStateException(error);
                }
                throw new IllegalStateException(baseNetRespone.getError().getMessage());
            }
        } catch(Exception e) {
            throw new IllegalStateException(e.getMessage());
        }
        return t;
    }

    /**
     * Follows the same rules as parseBaseNetResponse, but reads the public fields success and
     * error instead of accessors.
     */
    private T parseLzyResponse(Response response, ParameterizedType type, JsonReader jsonReader, String error) {
        T t;
        try {
            LzyResponse lzyResponse = Convert.fromJson(jsonReader, type);
            response.close();
            if(lzyResponse.success) {
                t = (T) lzyResponse;
            } else {
                if(lzyResponse.error == null) {
                    throw new IllegalStateException(error);
                }
                if(lzyResponse.error.code == HttpCodeEnum.OUT.getCode()
                        || lzyResponse.error.code == HttpCodeEnum.KICK_OUT.getCode()
                        || lzyResponse.error.code == HttpCodeEnum.DISABLE.getCode()) {
                    if(OkGoManager.getInstance().mListener != null) {
                        OkGoManager.getInstance().mListener.onListener(lzyResponse.error.code, lzyResponse.error.message);
                        throw new IllegalStateException(String.valueOf(lzyResponse.error.code));
                    }
                }

                if(lzyResponse.error.message == null) {
                    throw new IllegalStateException(error);
                }
                throw new IllegalStateException(lzyResponse.error.message);
            }
        } catch(Exception e) {
            throw new IllegalStateException(e.getMessage());
        }
        return t;
    }

    /**
     * Has no account-code handling: a failure throws excepMsg, or the fallback text when excepMsg
     * is null.
     */
    private T parseStructureResponse(Response response, ParameterizedType type, JsonReader jsonReader, String error) {
        T t;
        try {
            StructureResponse structureResponse = Convert.fromJson(jsonReader, type);
            response.close();
            if(structureResponse.success) {
                t = (T) structureResponse;
            } else {
                if(structureResponse.excepMsg == null) {
                    throw new IllegalStateException(error);
                }

                throw new IllegalStateException(structureResponse.excepMsg);
            }
        } catch(Exception e) {
            throw new IllegalStateException(e.getMessage());
        }
        return t;
    }

    /**
     * Success is judged only by a non-null page field, so a parsed response with a null page
     * always reports the fallback text.
     */
    private T parseSearchResponse(Response response, ParameterizedType type, JsonReader jsonReader, String error) {
        T t;
        try {
            SearchResponse searchResponse = Convert.fromJson(jsonReader, type);
            response.close();
            if(searchResponse.page == null) {
                throw new IllegalStateException(error);
            } else {
                t = (T) searchResponse;
            }
        } catch(Exception e) {
            throw new IllegalStateException(e.getMessage());
        }
        return t;
    }

    /**
     * Uses the Context held by OkGo, and is false when there is no active network or the active
     * one is not connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) OkGo.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
