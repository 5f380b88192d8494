/*
 * Static helpers that post app-wide events through EventBusHelper. Every method except
 * sendSysNotifyAboutTaskEnd wraps an EventBusConst code, and sometimes a payload, in an
 * EventBusContent, so subscribers tell those events apart by code. sendSysNotifyAboutTaskEnd posts
 * the TaskEnd object itself. None of the methods needs an instance or keeps any state of its own.
 */
package com.selnovio.business.notity.event;

import com.app.library.eventbus.EventBusContent;
import com.app.library.eventbus.EventBusHelper;
import com.selnovio.business.notity.entity.Task;
import com.selnovio.business.notity.entity.TaskEnd;
import com.galrator.library.model.notify.SysNotify;

public class EventBusEmitter {

    /**
     * 网络连接状态
     * @param eventCode
     */
    public static void sendInternetStatus(int eventCode) {
        // Pass INTERNET_CONNECTED or INTERNET_DISCONNECTED.
        EventBusHelper.postEvent(new EventBusContent<Integer>(eventCode));
    }

    /**
     * 检测 版本更新
     */
    public static void checkVersionUpdate() {
        EventBusHelper.postEvent(new EventBusContent<Integer>(EventBusConst.CHECK_VERSION_UPDATE));
    }

    /**
     * 系统通知（给我的）
     * @param text
     */
    public static void sendSysNotifyAboutText(SysNotify text) {
        EventBusHelper.postEvent(new EventBusContent<SysNotify>(EventBusConst.SEND_SYS_NOTIFY_TEXT, text));
    }

    /**
     * 系统通知（获取位置计划）
     * @param task
     */
    public static void sendSysNotifyAboutTask(Task task) {
        EventBusHelper.postEvent(new EventBusContent<Task>(EventBusConst.SEND_SYS_NOTIFY_TASK, task));
    }

    /**
     *  规划任务完成之后的回调通知
     */
    public static void sendSysNotifyAboutTaskEnd(TaskEnd taskEnd) {
        // Posted unwrapped, so it reaches subscribers that take a TaskEnd, not those switching on
        // an EventBusContent code; no EventBusConst code exists for this event.
        EventBusHelper.postEvent(taskEnd);
    }

    /**
     * 系统通知 「销售记录数目」
     * @param saleRecordCount
     */
    public static void sendSysNotifyAboutSaleRecordCount(SysNotify saleRecordCount) {
        EventBusHelper.postEvent(new EventBusContent<SysNotify>(EventBusConst.SEND_SALE_RECORD_COUNT, saleRecordCount));
    }

    /**
     * 显示SYS DrawerView
     */
    public static void showDrawerView() {
        // Uses the raw EventBusContent type with no payload, because only the code is needed to
        // trigger the drawer.
        EventBusHelper.postEvent(new EventBusContent(EventBusConst.SHOW_DRAWER_VIEW));
    }

    /**
     * 结束医院界面跳转的Activity
     */
    public static void finishHospitalActivity() {
        EventBusHelper.postEvent(new EventBusContent<Integer>(EventBusConst.FINISH_HOSPITAL_ACTIVITY));
    }

    /**
     * 刷新在线订单列表
     */
    public static void refreshOnLineOrderList() {
        EventBusHelper.postEvent(new EventBusContent<Integer>(EventBusConst.REFRESH_ON_LINE_ORDER_LIST));
    }

    /**
     * 刷新「离线订单列表」、「设备管理列表」
     */
    public static void refreshOffLineOrderList() {
        EventBusHelper.postEvent(new EventBusContent<Integer>(EventBusConst.REFRESH_OFF_LINE_ORDER_LIST));
    }
    /**
     * REFRESH_MACHINE_ORDER_LIST equals REFRESH_OFF_LINE_ORDER_LIST (4003), so this posts exactly
     * the same event as refreshOffLineOrderList. Subscribers for both lists receive it, whichever
     * method is called.
     */
    public static void refreshMachineOrderList() {
        EventBusHelper.postEvent(new EventBusContent<Integer>(EventBusConst.REFRESH_MACHINE_ORDER_LIST));
    }

    /**
     * 刷新营业统计
     */
    public static void refreshBusinessStatistics() {
        EventBusHelper.postEvent(new EventBusContent<Integer>(EventBusConst.REFRESH_BUSINESS_STATISTICS));
    }
}
