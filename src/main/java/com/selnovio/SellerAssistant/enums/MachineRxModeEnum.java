/*
 * Gives each sale mode an int code from 1 to 3; getStatusEnum scans values() to turn a stored code
 * back into its constant.
 */
package com.selnovio.SellerAssistant.enums;

/**
 * 可售药品
 */
public enum MachineRxModeEnum {
    // 普通
    NORMAL_MODE(1),
    // 处方
    PRESCRIPTION_MODE(2),
    // 处方及普通
    MIX_MODE(3),
    ;

    private int code;

    MachineRxModeEnum(int code){
        this.code = code;
    }

    public int getCode(){
        return code;
    }

    public static MachineRxModeEnum getStatusEnum(int code){
        for(MachineRxModeEnum mrme : MachineRxModeEnum.values()){
            if(code == mrme.getCode()){
                return mrme;
            }
        }

        // Unmatched codes, such as 0, fall back to NORMAL_MODE.
        return NORMAL_MODE;
    }
}
