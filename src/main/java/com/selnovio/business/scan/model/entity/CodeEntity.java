/*
 * HTTP result that adds the code string the verify screens show after a fetch succeeds.
 */
package com.selnovio.business.scan.model.entity;

import com.selnovio.business.common.http.bean.HttpResult;

public class CodeEntity extends HttpResult {

    public String code;
}
