/*
 * Gives each machine state an int code from 1 to 3, which getStatusEnum turns back into a constant
 * by scanning values().
 */
package com.selnovio.SellerAssistant.enums;

/**
 * 机器状态
 */
public enum MachineStateEnum {
    //启用
    ENABLE(1),
    //禁用
    FORBIDDEN(2),
    //等待启用
    WAIT_ENABLE(3),
    ;

    private int code;

    MachineStateEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static MachineStateEnum getStatusEnum(int code) {
        for (MachineStateEnum mse : MachineStateEnum.values()) {
            if (code == mse.getCode()) {
                return mse;
            }
        }

        // Unmatched codes, such as 0, fall back to FORBIDDEN rather than ENABLE.
        return FORBIDDEN;
    }
}
