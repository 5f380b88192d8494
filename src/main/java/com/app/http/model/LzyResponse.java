package com.app.http.model;

import java.io.Serializable;
import java.util.List;

/**
 * 通用返回包装，e.g. {"success":true,"result":…,"error":null}.
 * JsonConvert hands it on only when success is true; otherwise error.code/error.message become the
 * failure. Most screens read result; the upload endpoints fill data, the logistics endpoint
 * msg/expressInfo/logisticsList.
 */
public class LzyResponse<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    public boolean success;
    public Error error;
    public T result;
    public T data;
    public T expressInfo;
    public List<String> logisticsList;
    public int code;
    public String msg;
    public String resultMsg;
    public String returnMsg;

    public boolean isOk() {
        return success;
    }

    public static class Error implements Serializable {

        private static final long serialVersionUID = 1L;

        public int code;
        public String message;
    }
}
