/*
 * Reply with no payload and two flags. isSuccess reads result, so a request that succeeded but
 * answered false reads as false there.
 */
package com.selnovio.SellerAssistant.model;

import java.io.Serializable;

/**
 * 无数据的返回外壳：success 为请求是否成功，msg 为提示，result 为请求的判断结果（如：是否机器管理员）
 */
public class BaseModel implements Serializable {

    public boolean success;
    public String msg;
    public boolean result;

    /**
     * 判断结果（不是请求是否成功，那是 success 字段）
     */
    public boolean isSuccess() {
        return result;
    }
}
