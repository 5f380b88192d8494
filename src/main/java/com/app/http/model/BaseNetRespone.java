package com.app.http.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;

/**
 * 网关接口返回包装：{"success":true,"code":…,"message":…,"error":{code,message}, payload}.
 * The payload arrives under one of data, result, content or obj, depending on the endpoint.
 * Some endpoints send a flag beside it (getSalemanMenus: result true, menus in obj); a flag
 * where T is not a flag is left out, so the payload of the other name still reads.
 */
public class BaseNetRespone<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean success;
    private int code;
    private String message;
    private Error error;
    @JsonAdapter(FlagBeside.class)
    private T data;
    @JsonAdapter(FlagBeside.class)
    private T obj;
    @JsonAdapter(FlagBeside.class)
    public T result;
    @JsonAdapter(FlagBeside.class)
    public T content;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    /** The message, or the error's message when the reply has none of its own. */
    public String getMessage() {
        if(message == null && error != null) return error.getMessage();
        return message;
    }

    public Error getError() {
        return error;
    }

    public T getData() {
        return data;
    }

    public T getObj() {
        return obj;
    }

    public static class Error implements Serializable {

        private static final long serialVersionUID = 1L;

        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    static class FlagBeside implements TypeAdapterFactory {

        @Override
        public <X> TypeAdapter<X> create(final Gson gson, final TypeToken<X> type) {
            final TypeAdapter<X> payload = gson.getAdapter(type);
            final Class<? super X> raw = type.getRawType();
            return new TypeAdapter<X>() {
                @Override
                public void write(JsonWriter out, X value) throws IOException {
                    payload.write(out, value);
                }

                @Override
                public X read(JsonReader in) throws IOException {
                    if (in.peek() == JsonToken.BOOLEAN && raw != Boolean.class && raw != Object.class) {
                        in.skipValue();
                        return null;
                    }
                    return payload.read(in);
                }
            };
        }
    }
}
