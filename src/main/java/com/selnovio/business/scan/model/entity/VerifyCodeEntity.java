/*
 * HTTP result type that adds no fields to HttpResult.
 */
package com.selnovio.business.scan.model.entity;

import com.selnovio.business.common.http.bean.HttpResult;

public class VerifyCodeEntity extends HttpResult {
}
