package com.selnovio.SellerAssistant.model.agent;

/**
 * A consultant of the salesman as offered for one goods (machine/proxy/doctor/getDoctorMyList):
 * open is true once the consultant collects that goods.
 */
public class PostGetDoctorMyListResponseBean {

    private String memberId;
    private String configId;
    private String doctorName;
    private String headImg;
    private String hospitalName;
    private String deptName;
    private boolean open;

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

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
