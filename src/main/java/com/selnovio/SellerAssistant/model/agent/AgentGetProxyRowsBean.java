package com.selnovio.SellerAssistant.model.agent;

import java.util.List;

/**
 * Consultants collecting one goods (machine/proxy/doctor/getDoctorGoodList). The reply's data
 * holds the rows; each row is a consultant with the pieces of this goods they hold.
 */
public class AgentGetProxyRowsBean {

    private List<AgentGetProxyRowsBean> rows;

    private String memberId;
    private String configId;
    private String doctorName;
    private String headImg;
    private String hospitalName;
    private String deptName;
    private int stock;

    public List<AgentGetProxyRowsBean> getRows() {
        return rows;
    }

    public void setRows(List<AgentGetProxyRowsBean> rows) {
        this.rows = rows;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getConfigId() {
        return configId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDeptName() {
        return deptName;
    }

    public int getStock() {
        return stock;
    }
}
