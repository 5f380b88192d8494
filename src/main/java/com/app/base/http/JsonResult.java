package com.app.base.http;

/**
 * 接口返回的外层结构 {"code": 0, "data": {...}}，code 为 0 表示成功。
 * 由 {@link JsonResultCallback} 解析。
 */
public class JsonResult<T> {

    /** 0 成功，其它为失败 */
    public int code;

    /** 业务数据，失败时通常为 null */
    public T data;
}
