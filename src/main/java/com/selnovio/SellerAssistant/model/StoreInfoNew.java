/*
 * Shop summary in public fields; unlike StoreInfo, state, prop, addressId and isSelf are ints
 * here.
 */
package com.selnovio.SellerAssistant.model;

public class StoreInfoNew {
    public String businessId;

    /**
     * 商家-item状态
     */
    public int state;

    public int prop;

    public String address;

    public int addressId;
    public int isSelf;
    public String companyName;

    /**
     * 商户名称
     */
    public String name;
    /**
     * 商户详细地址
     */
    public String detaileAddress;
}
