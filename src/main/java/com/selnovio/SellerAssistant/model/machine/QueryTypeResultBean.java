/*
 * Plain mutable carrier of query conditions with a getter and setter per field. Nothing here links
 * one field to another. Turning machine off does not clear machineId, and turning personal on does
 * not clear teamId or salesmanId. A reader must therefore pick which fields apply by the two
 * switches, not by which ids are non-null.
 */
package com.selnovio.SellerAssistant.model.machine;

import java.io.Serializable;

/**
 * Conditions of one machine/consultant sales query, handed from MachineSalesQueryActivity to
 * MachineSearchTypeResultActivity as JSON. Unlike OrderQueryTypeResultBean it also carries the
 * machine/consultant switch, the personal/team switch, the team and the salesman.
 */
public class QueryTypeResultBean implements Serializable {
    /**
     * Both switches default to false when never set or when absent from the JSON.
     */
    private boolean machine;
    private boolean personal;
    /**
     * teamId and salesmanId stay null unless set. A JSON round trip keeps null fields null.
     */
    private String teamId;
    private String salesmanId;
    /**
     * machineId and consultantId are kept side by side, so both can hold values at once.
     */
    private String machineId;
    private String consultantId;
    /**
     * goodsCode is optional here. Null means no goods condition was set.
     */
    private String goodsCode;
    /**
     * startTime and endTime are plain text. No format or ordering is checked, so an end before the
     * start passes through unchanged.
     */
    private String startTime;
    private String endTime;

    public boolean isMachine() {
        return machine;
    }

    public void setMachine(boolean machine) {
        this.machine = machine;
    }

    public boolean isPersonal() {
        return personal;
    }

    public void setPersonal(boolean personal) {
        this.personal = personal;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getSalesmanId() {
        return salesmanId;
    }

    public void setSalesmanId(String salesmanId) {
        this.salesmanId = salesmanId;
    }

    public String getMachineId() {
        return machineId;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    public String getConsultantId() {
        return consultantId;
    }

    public void setConsultantId(String consultantId) {
        this.consultantId = consultantId;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
