/*
 * Response bean that holds a single code string.
 */
package com.selnovio.business.scan.model.bean;

public class TaskCodeBean {

    public String code;
}
