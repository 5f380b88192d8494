package com.app.library.http.model;

/**
 * Describe:列表接口返回的数据
 * <p>
 * {"datas":[...],"statusValue":""}: the rows in datas, and an empty or missing statusValue for
 * success; otherwise statusValue holds the server's message.
 */
public class JsonResult<T> {

    /**
     * 数据列表
     */
    public T[] datas;

    /**
     * 状态信息，为空表示成功
     */
    public String statusValue;
}
