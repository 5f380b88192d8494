package com.selnovio.business.common.http.bean;

import com.selnovio.business.common.http.enums.HttpStatus;

/**
 * @Description: Http请求结果Model类
 * <p>
 * The relation search (SearchRelationRepository) also reads the server's reply into it, as
 * HttpResult&lt;T&gt; {result, errorMessage, data}; its JsonCallback then sets the request fields
 * below from the reply.
 */
public class HttpResult<T> {
    /**
     * Http请求状态
     */
    public HttpStatus httpStatus;
    /**
     * Http请求是否成功
     */
    public boolean isSuccess;
    /**
     * Http请求错误信息
     */
    public String errMsg;
    /**
     * 自带参数
     */
    public Object tag;

    /**
     * 服务端返回：是否成功
     */
    public boolean result;
    /**
     * 服务端返回：错误信息
     */
    public String errorMessage;
    /**
     * 服务端返回：数据
     */
    public T data;

    public boolean isResult() {
        return result;
    }
}
