/*
 * Holds one business account as public Serializable fields: ids, contact and shop details, three
 * int type codes and a token string, all set directly without accessors.
 */
package com.selnovio.SellerAssistant.model;

import java.io.Serializable;

public class Business implements Serializable{
    public String id;
    public String businessId;
    public String userName;
    public String phone;
    public String companyName;
    public String shopName;
    public int shopManagementType;
    public int accountType;
    public int shopProp;
    public String token;
    public String name;
    public String shopLogoUrl;
}
