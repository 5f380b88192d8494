package com.app.http.model;

import java.io.Serializable;

/**
 * 网关接口返回包装：{"success":true,"code":…,"message":…,"error":{code,message}, payload}.
 * The payload arrives under one of data, result, content or obj, depending on the endpoint.
 */
public class BaseNetRespone<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean success;
    private int code;
    private String message;
    private Error error;
    private T data;
    private T obj;
    public T result;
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
}
