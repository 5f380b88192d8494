package com.selnovio.SellerAssistant.enums;

/**
 * 查询条件
 */
public enum MachineQueryConditionEnum {
    //按设备名称或序列号查询
    MACHINE_ID,
    //按管理员查询
    CONSULTANT_ID,
    //按商品码查询
    GOODS_CODE,
    //按业务员查询
    SALESMAN_ID;
}
