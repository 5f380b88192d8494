/*
 * Describes one vending machine: business id and name, address, area, serial number and id, plus
 * integer codes for ownership, Rx mode and state. Besides plain accessors, it turns the self flag
 * into a boolean and hands the Rx mode and state codes to their enum lookups. It implements
 * Serializable so it can be stored inside QueryTypeBean, which is also Serializable.
 */
package com.selnovio.SellerAssistant.model.machine;

import com.selnovio.SellerAssistant.enums.MachineRxModeEnum;
import com.selnovio.SellerAssistant.enums.MachineStateEnum;

import java.io.Serializable;

public class QueryMachineResponseBean implements Serializable{

    private String businessId;
    private String businessName;
    private String detaileAddress;
    private String hosArea;
    /**
     * Raw ownership flag. The isSelf method treats only the value 1 as true.
     */
    private int isSelf;
    private String machineId;
    private String machineSerialNumber;
    private int rxModel;
    private int state;

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getDetaileAddress() {
        return detaileAddress;
    }

    public void setDetaileAddress(String detaileAddress) {
        this.detaileAddress = detaileAddress;
    }

    public String getHosArea() {
        return hosArea;
    }

    public void setHosArea(String hosArea) {
        this.hosArea = hosArea;
    }

    public int getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }

    /**
     * Returns true only when isSelf is 1. Both this method and getIsSelf exist, so serializers or
     * bindings that look for bean properties may see two accessors for the same field.
     */
    public boolean isSelf() {
        return isSelf == 1;
    }

    public String getMachineId() {
        return machineId;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    public String getMachineSerialNumber() {
        return machineSerialNumber;
    }

    public void setMachineSerialNumber(String machineSerialNumber) {
        this.machineSerialNumber = machineSerialNumber;
    }

    public int getRxModel() {
        return rxModel;
    }

    public void setRxModel(int rxModel) {
        this.rxModel = rxModel;
    }

    public MachineRxModeEnum getRxModeEnum() {
        // Delegates the mapping of the stored rxModel code to MachineRxModeEnum.getStatusEnum and
        // recomputes it on each call, so a later setRxModel takes effect at once.
        return MachineRxModeEnum.getStatusEnum(rxModel);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public MachineStateEnum getStateEnum() {
        // Maps the stored state code through MachineStateEnum.getStatusEnum on each call, so the
        // enum always matches the current state field.
        return MachineStateEnum.getStatusEnum(state);
    }
}
