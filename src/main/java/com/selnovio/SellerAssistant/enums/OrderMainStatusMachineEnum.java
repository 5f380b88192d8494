/*
 * Pairs machine-order states, from payment through pick-up to finish or cancel, with codes 0 to 5
 * and descriptions; the static getDescription(int) and getStatusEnum scan values() for an exact
 * code match.
 */
package com.selnovio.SellerAssistant.enums;

public enum OrderMainStatusMachineEnum {
    UNKNOWN(0, "未知"),
    WAIT_PAY(1, "待付款"),
    /**
     * Code 2 here means WAIT_PICK_UP, unlike code 2 in the other order-status enums.
     */
    WAIT_PICK_UP(2, "待取货"),
    ALREADY_PICK_UP(3, "已取货"),
    FINISH(4, "完成交易"),
    CANCEL(5, "取消交易"),
    ;

    private int code;
    private String description;

    OrderMainStatusMachineEnum(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public static String getDescription(int code) {
        for (OrderMainStatusMachineEnum omsme : OrderMainStatusMachineEnum.values()) {
            if (code == omsme.getCode()) {
                return omsme.getDescription();
            }
        }

        // No match gives an empty string; getStatusEnum below gives UNKNOWN instead.
        return "";
    }

    public static OrderMainStatusMachineEnum getStatusEnum(int code) {
        for (OrderMainStatusMachineEnum omsme : OrderMainStatusMachineEnum.values()) {
            if (code == omsme.getCode()) {
                return omsme;
            }
        }

        return UNKNOWN;
    }
}
