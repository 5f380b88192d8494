/*
 * Generic envelope with plain accessors for success, msg and a payload of type T; Java
 * serialization of it works only when the actual data value is serializable too.
 */
package com.selnovio.SellerAssistant.model;

import java.io.Serializable;

/**
 * Reply envelope of the dwh "orders/kpi" endpoints, read as {success, msg, data}.
 */
public class ResultObject<T> implements Serializable {

    private boolean success;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
