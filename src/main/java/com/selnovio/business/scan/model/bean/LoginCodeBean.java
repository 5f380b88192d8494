/*
 * Response bean that holds a single result string.
 */
package com.selnovio.business.scan.model.bean;

public class LoginCodeBean {

    public String result;
}
