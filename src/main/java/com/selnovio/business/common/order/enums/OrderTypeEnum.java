package com.selnovio.business.common.order.enums;

/**
 * @Description: 订单类型
 */
public enum OrderTypeEnum {
    /**
     * Returned by getStatusEnum for unmatched codes. Because -1 is matched directly, getStr(-1)
     * returns "未知".
     */
    UNKNOWN(-1, "未知"),
    COURIER(0, "快递订单"),
    COLLECTION(1, "代收订单"),
    MACHINE(2, "机器订单"),
    PHARMACY(3, "药房订单"),
    ;

    /**
     * 获取订单类型编码
     */
    public int getCode() {
        return code;
    }

    /**
     * 获取订单类型文字
     */
    public String getStr() {
        return str;
    }

    /**
     * 构造函数
     *
     * @param code 订单类型编码
     * @param str  订单类型文字
     */
    OrderTypeEnum(int code, String str) {
        this.code = code;
        this.str = str;
    }

    /**
     * 订单类型编码
     */
    int code;
    /**
     * 订单类型文字
     */
    String str;

    /**
     * 获取statusEnum
     *
     * @param code 类型编码
     * @return 返回订单类型枚举，未匹配时返回UNKNOWN
     */
    public static OrderTypeEnum getStatusEnum(int code) {
        // The first matching code wins, so codes must stay unique.
        for (OrderTypeEnum statusEnum : values()) {
            if (code == (statusEnum.getCode())) {
                return statusEnum;
            }
        }
        return UNKNOWN;
    }

    /**
     * 获取订单类型文字
     *
     * @param code 类型编码
     * @return 返回订单类型文字，未匹配时返回空字符串
     */
    public static String getStr(int code) {
        for (OrderTypeEnum statusEnum : values()) {
            if (code == (statusEnum.getCode())) {
                return statusEnum.getStr();
            }
        }
        // Unmatched codes give an empty string, unlike getStatusEnum, which returns UNKNOWN.
        return "";
    }
}
