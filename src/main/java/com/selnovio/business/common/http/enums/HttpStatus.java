/*
 * States of an HTTP request, held in HttpResult.httpStatus.
 */
package com.selnovio.business.common.http.enums;

/**
 * @Description: 请求状态枚举类（开始和结束请求）
 */
public enum HttpStatus {
    /**
     * 开始和结束请求
     */
    ON_START,
    ON_FINISH,
}
