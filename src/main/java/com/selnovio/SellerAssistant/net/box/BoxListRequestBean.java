/*
 * Read-only page of box detail rows. With no setters, both fields are filled only by
 * deserialization, and total stays 0 and rows stays null when the reply omits them.
 */
package com.selnovio.SellerAssistant.net.box;

import java.io.Serializable;
import java.util.List;

/**
 * 货道商品分页：total 为总条数，rows 为本页
 */
public class BoxListRequestBean implements Serializable {

    private int total;
    private List<BoxDetailBean> rows;

    public int getTotal() {
        return total;
    }

    public List<BoxDetailBean> getRows() {
        return rows;
    }
}
