/*
 * Plain data record stored through ORMLite: each field marked @DatabaseField maps to a column of
 * the same name, while the workLicenseImg list and its nested Resource entries have no mapping and
 * exist only on the in-memory object. AuditDao reads and writes these rows, and Serializable lets
 * a whole record go through Java serialization.
 */
package com.galrator.library.model.account;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.List;

public class Audit implements Serializable {

    /**
     * Stays 0 until the record is created; ORMLite then fills it with the id the database assigns.
     */
    @DatabaseField(generatedId = true)
    public int _id;
    /**
     * 提现金额
     */
    @DatabaseField()
    public int avaliable;
    @DatabaseField()
    /**
     * 0 成功
     * 1 失败
     */
    public int authorityState;
    @DatabaseField()
    /**
     * 审议状态: 0 审核中; 1 审核通过; 2 审核拒绝
     */
    public int checkState;
    @DatabaseField()
    /**
     * 暂个人中心那边的审核状态
     */
    public int tempState;
    @DatabaseField()
    public boolean isOldCertification;
    /*****************审议完整信息****************/
    @DatabaseField()
    public String hospitalId;
    @DatabaseField()
    public String hospitalName;

    @DatabaseField()
    public String memberId;
    @DatabaseField()
    public String name;
    @DatabaseField()
    /**
     * 1 男  2 女
     */
    public int sex;
    @DatabaseField()
    public String departmentId;
    @DatabaseField()
    public String departmentName;


    @DatabaseField()
    public String headImg;
    @DatabaseField()
    public String beGoodAt;

    @DatabaseField()
    public String reason;

    @DatabaseField()
    public String titlesId;
    @DatabaseField()
    public String titlesName;

    @DatabaseField()
    /**
     * 执照
     */
    public String workPermitPathId;
    @DatabaseField()
    public String workPermitPath;

    /**
     * 证书
     */
    @DatabaseField()
    public String oldCertificationPathId;
    @DatabaseField()
    public String oldCertificationPath;

    @DatabaseField()
    public String newCertificationPath;
    @DatabaseField()
    public String newCertificationPathId;

    @DatabaseField()
    public boolean isCustomAvatar;
    /**
     * Not annotated, so it is never saved to the table and is null on any Audit loaded by a query
     * until the caller sets it.
     */
    public List<Resource> workLicenseImg;

    public static class Resource implements Serializable {
        public int sort;
        public String creationTime;
        public String licenseImg;
        public boolean newVersion;
        public int licenseType;
        public String doctorId;
        public String id;
    }
}
