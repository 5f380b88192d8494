package com.selnovio.SellerAssistant.activity.agent.doctor;

/**
 * Head of a consultant's collection page (machine/proxy/doctor/getConsultDoctorDetail): who the
 * consultant is, where they work and how many goods they collect.
 */
public class ConsultDoctorSlideBarRB {

    public String doctorId;

    public String doctorName;

    public String doctorImg;

    private String hospitalName;

    private String departmentName;

    private int bindCount;

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public int getBindCount() {
        return bindCount;
    }
}
