/*
 * Holds three int counts, count, monthCount and dayCount, all starting at 0.
 */
package com.selnovio.SellerAssistant.model;

public class DoctorCount {
    public int count;
    public int monthCount;
    public int dayCount;
}
