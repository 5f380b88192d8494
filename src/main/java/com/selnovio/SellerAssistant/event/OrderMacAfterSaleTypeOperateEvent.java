/*
 * Carries the chosen after-sale type index and its name; post wraps them in an event and hands it
 * to EventBusHelper for the form page to receive.
 */
package com.selnovio.SellerAssistant.event;

import com.app.library.eventbus.EventBusHelper;

/**售后类型选择后发送到申请售后界面
 *
 */
public class OrderMacAfterSaleTypeOperateEvent {

    private int type;
    private String name;

    public OrderMacAfterSaleTypeOperateEvent(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public static void post(int typeIndex, String name) {
        EventBusHelper.postEvent(new OrderMacAfterSaleTypeOperateEvent(typeIndex, name));
    }
}
