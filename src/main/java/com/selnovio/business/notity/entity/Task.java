/*
 * Plain holder for the three planned counts carried by task system notifications.
 */
package com.selnovio.business.notity.entity;

public class Task {

    /** 货道规划数*/
    public int GoodsPlanCount;
    /** 回仓规划数*/
    public int ReturnCount;
    /** 清理规划数*/
    public int CleanGoodsCount;
}
