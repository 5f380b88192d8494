package com.selnovio.business.common.http.bean;

import com.selnovio.business.common.http.enums.HttpStatus;

/**
 * @Description: Http请求结果Model类
 */
public class HttpResult {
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
}
