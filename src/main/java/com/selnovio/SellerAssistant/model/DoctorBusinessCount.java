/*
 * Holds three int counts, all, month and day, each defaulting to 0.
 */
package com.selnovio.SellerAssistant.model;

public class DoctorBusinessCount {
    public int all;
    public int month;
    public int day;
}
