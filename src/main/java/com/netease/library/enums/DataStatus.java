/*
 * Maps the integer sync-state codes 0, 1 and 2 to enum constants with a text label, and both
 * lookups resolve a code by a linear scan over values().
 */
package com.netease.library.enums;

public enum DataStatus {
    NO_BEGIN(0,"数据未同步"),
    BEGIN_SYNC(1,"数据正在同步"),
    SYNC_COMPLETED(2,"数据同步完成");

    int code;

    String str;

    DataStatus(Integer code,String str) {
        this.code = code;
        this.str = str;
    }

    public int getCode() {
        return code;
    }

    public String getStr() {
        return str;
    }

    /**
     * 根据枚举的code 获取枚举的名称
     */
    public static String getStatusStr(Integer code) {
        // A code with no constant, such as 3, falls through to null; a null code throws
        // NullPointerException when it is unboxed for the == comparison.
        for(DataStatus statusEnum : values()) {
            if(code == statusEnum.getCode()) {
                return statusEnum.getStr();
            }
        }
        return null;
    }

    /**
     * 根据code 获取枚举
     */
    public static DataStatus getStatusEnum(Integer code) {
        for(DataStatus statusEnum : values()) {
            if(code == statusEnum.getCode()) {
                return statusEnum;
            }
        }
        return null;
    }
}
