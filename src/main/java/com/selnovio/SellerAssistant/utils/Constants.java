package com.selnovio.SellerAssistant.utils;

/**
 * 常量：销售员菜单（getSalemanMenus）里的键
 */
public class Constants {

    /**
     * 菜单表里小程序业务菜单所在的键
     */
    public static final String XIAO_CHENG_XU_KEY_INDEX = "index";

    /**
     * 有这个菜单名才显示并允许修改生产批号
     */
    public static final String XIAO_CHENG_XU_APP_BUSINESS_BATCH_NUMBER_KEY = "生产批号";
}
