/*
 * Read-only page of machine rows typed as MacChineAdminInfoBean. With no setters, total and rows
 * come only from deserialization and stay 0 and null when the reply omits them.
 */
package com.selnovio.SellerAssistant.net.machine;

import com.selnovio.SellerAssistant.model.MacChineAdminInfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的机器分页：total 为总条数，rows 为本页
 */
public class MyMachineListRequestBean implements Serializable {

    private int total;
    private List<MacChineAdminInfoBean> rows;

    public int getTotal() {
        return total;
    }

    public List<MacChineAdminInfoBean> getRows() {
        return rows;
    }
}
