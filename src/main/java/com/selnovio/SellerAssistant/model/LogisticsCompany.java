/*
 * Pairs a totalCount with a list of Logistics entries.
 */
package com.selnovio.SellerAssistant.model;

import java.util.List;

public class LogisticsCompany {
    public int totalCount;
    public List<Logistics> items;
}
