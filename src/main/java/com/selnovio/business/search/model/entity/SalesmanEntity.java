/*
 * Holds a salesman's id, name and phone number as plain strings.
 */
package com.selnovio.business.search.model.entity;

public class SalesmanEntity {

    public String salesmanId;
    /**
     * 咨询员名字
     */
    public String salesmanName;

    // 咨询员手机号码
    public String salesmanTel;
}
