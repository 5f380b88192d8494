/*
 * Event with no data; posting it asks for the machine order list to be refreshed.
 */
package com.selnovio.business.event;

//刷新机器订单列表
public class MachineOrderListRefreshEvent {
    public MachineOrderListRefreshEvent() {
    }
}
