/*
 * Maps task-type codes 1 to 3 to constants with Chinese display labels. Both lookups scan values()
 * in order and compare each constant's code with the given status.
 */
package com.selnovio.business.scan.enums;

public enum TaskTypeEnum {

    PUSH(1, "上货计划"),
    CLEAN(2, "清理任务"),
    MANAGER(3, "售后管理");
    int code;
    String str;

    TaskTypeEnum(Integer code, String str) {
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
     * An unknown code gives null. status must not be null, since unboxing it with intValue()
     * throws NullPointerException.
     */
    public static String getStatusStr(Integer status) {
        for (TaskTypeEnum statusEnum : TaskTypeEnum.values()) {
            if (status.intValue() == statusEnum.getCode()) {
                return statusEnum.getStr();
            }
        }
        return null;
    }

    /**
     * Same scan as getStatusStr but returns the constant itself. For example, 2 yields CLEAN and 4
     * yields null.
     */
    public static TaskTypeEnum getStatusEnum(Integer status) {
        for (TaskTypeEnum statusEnum : TaskTypeEnum.values()) {
            if (status.intValue() == statusEnum.getCode()) {
                return statusEnum;
            }
        }
        return null;
    }
}
