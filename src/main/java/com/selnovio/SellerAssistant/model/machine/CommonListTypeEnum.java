/*
 * Gives each of three list positions an integer code: FIRST is 0, CENTER is 1 and LAST is 2.
 */
package com.selnovio.SellerAssistant.model.machine;

public enum CommonListTypeEnum {
    FIRST(0), CENTER(1), LAST(2)
    ;

    private int code;

    CommonListTypeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static CommonListTypeEnum getTypeEnum(int code) {
        for (CommonListTypeEnum commonListTypeEnum : values()) {
            if (code == commonListTypeEnum.getCode()) return commonListTypeEnum;
        }
        // Any other code, such as -1 or 3, returns CENTER rather than null.
        return CENTER;
    }
}
