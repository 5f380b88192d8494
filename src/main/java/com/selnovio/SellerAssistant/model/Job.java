package com.selnovio.SellerAssistant.model;

/**
 * type is a String, even though the sample above shows a number-like value.
 */
public class Job {

    /**
     * id : 22E06DA003BB43A7932294470887EE79
     * type : 1
     * value : 注册会计师
     * code : zcKjs
     * isVaild : true
     * remark : 注册会计师
     */

    public String id;
    public String type;
    public String value;
    public String code;
    public boolean isVaild;
    public String remark;
}
