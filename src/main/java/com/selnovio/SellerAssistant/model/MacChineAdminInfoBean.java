/*
 * Carries one machine's machineId, machineCode and machineSerialNumber, its hosId, hosArea,
 * hosAddress and detaileAddress strings, an int state, and an admin name and phone. It implements
 * Parcelable so Android can pass it between components. The getters and setters store and return
 * fields with no checks. writeToParcel and the Parcel constructor work as a pair: the constructor
 * must read the same ten values in the same order that writeToParcel writes them, and the
 * framework reaches that constructor through CREATOR.
 */
package com.selnovio.SellerAssistant.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MacChineAdminInfoBean implements Parcelable {

    private String machineId;
    private String machineCode;
    private String machineSerialNumber;
    private String hosId;
    private String hosArea;
    private String hosAddress;
    private String detaileAddress;
    /**
     * The only int field; it stays 0 until setState runs or a parcel is read, and the setter
     * accepts any value.
     */
    private int state;
    private String adminName;
    private String adminPhone;

    public String getMachineSerialNumber() {
        return machineSerialNumber;
    }

    public void setMachineSerialNumber(String machineSerialNumber) {
        this.machineSerialNumber = machineSerialNumber;
    }

    public String getHosArea() {
        return hosArea;
    }

    public void setHosArea(String hosArea) {
        this.hosArea = hosArea;
    }

    public String getHosAddress() {
        return hosAddress;
    }

    public void setHosAddress(String hosAddress) {
        this.hosAddress = hosAddress;
    }

    public String getDetaileAddress() {
        return detaileAddress;
    }

    public void setDetaileAddress(String detaileAddress) {
        this.detaileAddress = detaileAddress;
    }

    public String getMachineId() {
        return machineId;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    public String getMachineCode() {
        return machineCode;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }

    public String getHosId() {
        return hosId;
    }

    public void setHosId(String hosId) {
        this.hosId = hosId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public String getAdminPhone() {
        return adminPhone;
    }

    public void setAdminPhone(String adminPhone) {
        this.adminPhone = adminPhone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.machineId);
        dest.writeString(this.machineCode);
        dest.writeString(this.machineSerialNumber);
        dest.writeString(this.hosId);
        dest.writeString(this.hosArea);
        dest.writeString(this.hosAddress);
        dest.writeString(this.detaileAddress);
        dest.writeInt(this.state);
        dest.writeString(this.adminName);
        dest.writeString(this.adminPhone);
    }

    /**
     * Leaves every String null and state at 0 until the setters fill them.
     */
    public MacChineAdminInfoBean() {
    }

    /**
     * Each read must mirror a write in writeToParcel. Swapping two string reads would silently put
     * one value in another field, and moving readInt would shift every later value.
     */
    protected MacChineAdminInfoBean(Parcel in) {
        this.machineId = in.readString();
        this.machineCode = in.readString();
        this.machineSerialNumber = in.readString();
        this.hosId = in.readString();
        this.hosArea = in.readString();
        this.hosAddress = in.readString();
        this.detaileAddress = in.readString();
        this.state = in.readInt();
        this.adminName = in.readString();
        this.adminPhone = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR when unparcelling; createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<MacChineAdminInfoBean> CREATOR = new Parcelable.Creator<MacChineAdminInfoBean>() {
        @Override
        public MacChineAdminInfoBean createFromParcel(Parcel source) {
            return new MacChineAdminInfoBean(source);
        }

        @Override
        public MacChineAdminInfoBean[] newArray(int size) {
            return new MacChineAdminInfoBean[size];
        }
    };
}
