/*
 * Plain mutable bean with a getter and setter per field. Serializable lets a chosen consultant be
 * stored whole in an Intent extra or Bundle. memberId is the only id field; the others are text
 * for display.
 */
package com.selnovio.SellerAssistant.model.machine;

import java.io.Serializable;

/**
 * A consultant of the salesman (users/doctor/searchSalemanDoc), an order search filter.
 */
public class QueryConsultantBean implements Serializable {
    /**
     * Each field starts null and stays null until it is set or filled from the reply.
     */
    private String memberId;
    private String name;
    private String phone;
    private String hospitalName;
    private String departmentName;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }
}
