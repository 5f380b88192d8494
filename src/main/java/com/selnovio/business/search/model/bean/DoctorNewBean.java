/*
 * Doctor record used by the keyword search. parseSearchKeyWord reads only memberId, name,
 * hospitalName, departmentName, salesmanId, salesmanName and phone. It turns memberId into the
 * doctor id and phone into the salesman telephone.
 */
package com.selnovio.business.search.model.bean;

public class DoctorNewBean {

    public String areaId;
    public String areaName;
    public String memberId;
    public String name;
    public String phone;
    public String hospitalId;
    public String departmentId;
    /**
     * The numeric fields are primitives, so unset counts, states and codes read as 0 and the
     * coordinates as 0.0.
     */
    public int titlesId;
    public String birthday;
    public int count;
    public int sex;
    public String beGoodAt;
    public String address;
    public String zgLicenseNo;
    public String headImg;
    public String salesmanId;
    public String salesmanName;
    public int checkState;
    public int tempState;
    public int status;
    public double xpoint;
    public double ypoint;
    public String reason;
    public String hospitalName;
    public String departmentName;
    public String checkUser;
    public String checkTime;
    public String registerInviterName;
    public String appVersion;
    public String phoneModel;
    public String createTime;
    public String businessId;
    public int clinicStatus;
    public int authorityState;
    public String rootIn;
    public String offerCode;
    public String provinceName;
    public int rootCode;
    public String titlesName;
}
