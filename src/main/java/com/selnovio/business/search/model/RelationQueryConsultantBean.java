/*
 * Plain serializable holder for one consultant search result: seven private String values, each
 * with a getter and setter pair, and no logic beyond storing them. With no serialVersionUID
 * declared, Java derives one from the class's members, so adding, removing or retyping a field
 * changes which serialized copies can be read back.
 */
package com.selnovio.business.search.model;

import java.io.Serializable;

/**
 * A consultant (doctor) found by users/doctor/searchBussinessDoc, to link to a machine order.
 */
public class RelationQueryConsultantBean implements Serializable {
    /**
     * Every field starts as null and stays so until its setter is called; no setter checks, trims
     * or copies its value.
     */
    private String memberId;
    private String name;
    private String phone;
    private String hospitalId;
    private String hospitalName;
    private String departmentName;
    private String salemanName;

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

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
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

    public String getSalemanName() {
        return salemanName;
    }

    public void setSalemanName(String salemanName) {
        this.salemanName = salemanName;
    }
}
