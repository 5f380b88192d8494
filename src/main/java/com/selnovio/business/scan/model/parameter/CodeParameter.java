/*
 * Base request parameter that holds the activity and the member id for code requests.
 */
package com.selnovio.business.scan.model.parameter;

import com.app.base.BaseActivity;

public class CodeParameter {

    public BaseActivity activity;

    /**
     * 会员编号
     */
    public String memberId;
}
