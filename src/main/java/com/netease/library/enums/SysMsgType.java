/*
 * Lists system notification content kinds with int codes 0 to 7 and display strings. The two
 * lookups scan values() and return the match, or null for any other code such as 8.
 */
package com.netease.library.enums;

/**
 * 系统通知内容类型
 */
public enum SysMsgType {

    TEXT(0, "文本"),

    // ##### 任务 ##### //
    TASK(1, "任务"),

    // 下班  上货任务计划
    END_TASK_GOODS(2, "上货计划"),

    // 下班 清理任务
    END_TASK_CLEAN(3, "清理任务"),

    SALES_RECORD(4, "药商销售记录"),

    //  订单已取消
    ORDER_ALREADY_CANCEL(5, "订单已取消"),

    //  订单已支付
    ORDER_ALREADY_PAY(6, "订单已支付"),

    //  订单已修改
    ORDER_ALREADY_MODIFY(7, "订单已修改");

    public int code;
    public String str;

    SysMsgType(int code, String str) {
        this.code = code;
        this.str = str;
    }

    public int getCode() {
        return code;
    }

    public String getStr() {
        return str;
    }

    public static String getStatusStr(Integer status) {
        for (SysMsgType item : values()) {
            // The Integer is unboxed for ==, so a null status throws NullPointerException rather
            // than returning null.
            if (status == item.getCode()) {
                return item.getStr();
            }
        }
        return null;
    }

    public static SysMsgType getStatusEnum(Integer status) {
        for (SysMsgType item : values()) {
            if (status == item.getCode()) {
                return item;
            }
        }
        return null;
    }

}
