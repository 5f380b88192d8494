/*
 * Login request parameter: the constructor sets activity and member id, and verifyCode is filled
 * from a scan before each verify call.
 */
package com.selnovio.business.scan.model.parameter;

import com.app.base.BaseActivity;

public class LoginCodeParameter extends CodeParameter {

    /**
     * 数字验证码
     */
    public String verifyCode;

    public LoginCodeParameter(BaseActivity activity, String memberId) {
        this.activity = activity;
        this.memberId = memberId;
    }
}
