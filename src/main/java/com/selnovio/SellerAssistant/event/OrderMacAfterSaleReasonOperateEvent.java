/*
 * Event carrying one reason string; the static post wraps the string in a new event and hands it
 * to EventBusHelper, and the reason cannot change afterwards.
 */
package com.selnovio.SellerAssistant.event;

import com.app.library.eventbus.EventBusHelper;

/**扭转售后单理由页面发送事件到挂单界面
 *
 */

public class OrderMacAfterSaleReasonOperateEvent {

    private String reason;

    public OrderMacAfterSaleReasonOperateEvent(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public static void post(String reason) {
        EventBusHelper.postEvent(new OrderMacAfterSaleReasonOperateEvent(reason));
    }
}
