/*
 * Serializable holder of two strings, ename and company, with plain getters and setters; both
 * start null and are stored exactly as set, with no checks.
 */
package com.selnovio.SellerAssistant.model;

import java.io.Serializable;

/**
 * Express company of a mini-program order item (getLogistics: expressInfo).
 */
public class MyMtExpressInfoBean implements Serializable {
    private String ename;
    private String company;

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }
}
