/*
 * Gives each team role an int code from 1 to 3, which getStatusEnum turns back into a constant by
 * scanning values().
 */
package com.selnovio.SellerAssistant.enums;

/**
 * 管理员类型
 */
public enum MachineTeamPersonEnum {
    //业务员
    NORMAL(1),

    //管理员
    LEADER(2),

    //托管员
    HOSTING(3),
    ;

    private int code;

    MachineTeamPersonEnum(int code){
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static MachineTeamPersonEnum getStatusEnum(int code) {
        for (MachineTeamPersonEnum mtpe : MachineTeamPersonEnum.values()) {
            if (code == mtpe.getCode()) {
                return mtpe;
            }
        }

        // Unmatched codes, such as 0, fall back to NORMAL.
        return NORMAL;
    }
}
