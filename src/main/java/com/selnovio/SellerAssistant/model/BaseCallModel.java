package com.selnovio.SellerAssistant.model;

import java.io.Serializable;

/**
 * 接口返回外壳：success 为请求结果，msg 为提示，entity 为数据（SimpleCallBack 使用）
 */
public class BaseCallModel<T> implements Serializable {

    public boolean success;
    public String msg;
    public T entity;
}
