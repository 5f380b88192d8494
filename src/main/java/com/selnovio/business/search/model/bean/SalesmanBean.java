/*
 * Salesman record; parseSalesmanInfo reads id, nickName and userName.
 */
package com.selnovio.business.search.model.bean;

public class SalesmanBean {

    public String id;
    public String businessId;
    public String userName;
    public String nickName;

}
