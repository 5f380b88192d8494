package com.selnovio.SellerAssistant.model;

public class Logistics {

    /**
     * id : 681cb3ce83fe4e268fe8bc6fe932f84e
     * expressCode : ZTO
     * expressName : 中通快递
     * isValid : true
     * sort : 3
     * remark : null
     */

    public String id;
    public String expressCode;
    public String expressName;
    public boolean isValid;
    public int sort;
    /**
     * remark is typed Object, so readers must check its runtime type; the sample shows null.
     */
    public Object remark;
}
