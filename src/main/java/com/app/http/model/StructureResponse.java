package com.app.http.model;

import java.io.Serializable;

/**
 * IM 消息接口返回包装：{"success":true,"models":…,"excepMsg":…}.
 */
public class StructureResponse<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    public boolean success;
    public String excepMsg;
    public T models;
}
