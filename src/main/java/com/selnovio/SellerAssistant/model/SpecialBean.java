/*
 * Plain holder for a hospital name, a money amount, a name and an offer code.
 */
package com.selnovio.SellerAssistant.model;

public class SpecialBean {

    public String hospitalName;
    public double money;
    public String name;
    public String offerCode;
}
