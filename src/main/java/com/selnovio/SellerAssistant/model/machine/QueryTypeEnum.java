/*
 * Lists nine query result categories, each with an integer code 0 to 8 and a display label.
 * Several constants share a label, so a label cannot be mapped back to a code.
 */
package com.selnovio.SellerAssistant.model.machine;

public enum QueryTypeEnum {
    PERSONAL_MACHINE(0, "售货机"),
    PERSONAL_CONSULTANT(1, "咨询员"),
    PERSONAL_MACHINE_GOODS_NAME(2, "商品"),
    PERSONAL_CONSULTANT_GOODS_NAME(3, "商品"),

    TEAM_MACHINE(4, "售货机"),
    TEAM_CONSULTANT(5, "咨询员"),
    TEAM_SALESMAN(6, "业务员"),
    TEAM_MACHINE_GOODS_NAME(7, "商品"),
    TEAM_CONSULTANT_GOODS_NAME(8, "商品"),
    ;

    private int code;
    private String label;

    QueryTypeEnum (int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public String getStr() {
        return label;
    }

    /**
     * Scans the constants for a matching code and returns its label. An unknown code, such as 9,
     * returns PERSONAL_MACHINE's label.
     */
    public static String getTypeStr (int typeCode) {
        for (QueryTypeEnum typeEnum : values()) {
            if (typeCode == typeEnum.getCode()) {
                return typeEnum.getStr();
            }
        }
        return PERSONAL_MACHINE.getStr();
    }

    /**
     * Same scan returning the constant. Unmatched codes fall back to PERSONAL_MACHINE, never null.
     */
    public static QueryTypeEnum getTypeEnum (int typeCode) {
        for (QueryTypeEnum typeEnum : values()) {
            if (typeCode == typeEnum.getCode()) {
                return typeEnum;
            }
        }
        return PERSONAL_MACHINE;
    }

}
