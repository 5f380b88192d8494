/*
 * Task request parameter that carries the plan type and plan id set at construction; code is
 * filled from each scan before verification.
 */
package com.selnovio.business.scan.model.parameter;

import com.app.base.BaseActivity;

public class TaskCodeParameter extends CodeParameter {

    public TaskCodeParameter(BaseActivity activity, String memberId, int planType, String planId) {
        this.activity = activity;
        this.memberId = memberId;
        this.planType = planType;
        this.planId = planId;
    }

    public int planType;

    public String planId;

    /**
     * 数字验证码
     */
    public String code;
}
