package com.selnovio.SellerAssistant.enums;

/**
 * 营业数据统计
 */
public enum BusinessStatisticsEnum {
    //总计
    TOTAL,
    //月统计
    MONTH,
    //日统计
    DAY,
    //业绩
    ACHIEVEMENT
}
