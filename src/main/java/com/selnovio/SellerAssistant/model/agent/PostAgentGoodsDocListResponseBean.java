/*
 * Carries the same doctor fields as the proxy-doctor bean: identifiers, department and hospital
 * names, head image, an open flag and a proxy count. It converts the integer open flag to a
 * boolean through getIsOpenBool and holds no other logic.
 */
package com.selnovio.SellerAssistant.model.agent;

/**
 * 获取所有可以代理医生信息
 */
public class PostAgentGoodsDocListResponseBean {

    private String businessId;
    /**
     * Unlike the field in GetAgentOpenDoctorProxyResponseBean, configId has no serialized-name
     * annotation here, so a name-based JSON mapper fills it from the key "configId".
     */
    private String configId;
    private String deptName;
    private String doctorName;
    private String headImg;
    private String hospitalName;
    /**
     * Integer open flag that getIsOpenBool treats as open only at 1.
     */
    private int isOpen;
    private String memberId;
    private int proxyCount;

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public int getIsOpen() {
        return isOpen;
    }

    /**
     * Returns true only for isOpen == 1. For example, a record with isOpen 0 or 2 reports false.
     */
    public boolean getIsOpenBool() {
        return isOpen == 1;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getProxyCount() {
        return proxyCount;
    }

    public void setProxyCount(int proxyCount) {
        this.proxyCount = proxyCount;
    }
}
