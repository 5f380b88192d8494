/*
 * Integer event codes carried in EventBusContent, grouped by thousands: 1000s for connectivity and
 * version checks, 2000s for system notifications, and 4000s for UI refresh and navigation.
 * REFRESH_MACHINE_ORDER_LIST is defined as REFRESH_OFF_LINE_ORDER_LIST, so both names share 4003
 * and subscribers cannot tell them apart. A new code should take an unused value unless that
 * sharing is wanted.
 */
package com.selnovio.business.notity.event;

public class EventBusConst {

    /** 互联网连接成功*/
    public final static int INTERNET_CONNECTED = 1001;
    /** 互联网连接失败*/
    public final static int INTERNET_DISCONNECTED = 1002;
    /** 检测app版本更新*/
    public final static int CHECK_VERSION_UPDATE = 1003;

    /** 接收到 系统通知「给我的」*/
    public final static int SEND_SYS_NOTIFY_TEXT = 2001;
    /** 接收到 系统通知 「获取位置计划」*/
    public final static int SEND_SYS_NOTIFY_TASK = 2002;
    /** 接收到 系统通知 「主页销售记录统计」*/
    public final static int SEND_SALE_RECORD_COUNT = 2003;

    /** 显示drawerView*/
    public final static int SHOW_DRAWER_VIEW = 4000;
    /** 结束HospitalActivity*/
    public final static int FINISH_HOSPITAL_ACTIVITY = 4001;
    /** 刷新在线订单列表*/
    public final static int REFRESH_ON_LINE_ORDER_LIST = 4002;
    /** 刷新离线订单列表*/
    public final static int REFRESH_OFF_LINE_ORDER_LIST = 4003;
    /** 刷新设备列表*/
    public final static int REFRESH_MACHINE_ORDER_LIST = REFRESH_OFF_LINE_ORDER_LIST;
    /** 刷新营业统计*/
    public final static int REFRESH_BUSINESS_STATISTICS = 4005;
}
