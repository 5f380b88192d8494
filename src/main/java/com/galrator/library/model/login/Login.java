/*
 * Holds the signed-in account and shop details as ORMLite fields; LoginDao stores them, and
 * LoginManager reads the first row and uses operationTime for its three-day timeout.
 */
package com.galrator.library.model.login;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 登录信息
 */

public class Login implements Serializable {
    /**
     * Generated on insert, so a fresh Login keeps 0 until saved.
     */
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public boolean isAdmin;
    @DatabaseField
    public String businessId;
    @DatabaseField
    public String memberId;
    @DatabaseField
    public String adminId;
    @DatabaseField
    public String name;//用户/医生姓名，区别adminId
    @DatabaseField
    public String token;//临时密钥
    @DatabaseField
    public String openId;
    @DatabaseField
    public String unionId;
    @DatabaseField
    public String avatar;
    @DatabaseField
    public int accountType;
    @DatabaseField
    public String QRUrl;//二维码地址
    @DatabaseField
    public String phone;//手机号

    @DatabaseField
    public String  companyName;

    @DatabaseField
    public String shopName;
    @DatabaseField
    public String shopLogoUrl;
    @DatabaseField
    public int shopManagementType;
    @DatabaseField
    public int shopProp;
    @DatabaseField
    public String serverVersionName;//服务端保存版本
    @DatabaseField
    public String localVersionName;//本地保存的版本号
    /**
     * Milliseconds since the epoch, written by LoginManager.updateOperationTime and compared with
     * the current time in isLoginTimeout.
     */
    @DatabaseField
    public long operationTime;// 操作时间
    @DatabaseField
    public String userName;
}
