/*
 * Event carrying an isName flag with an info string, both fixed at construction; post builds it
 * and hands it to EventBusHelper.
 */
package com.selnovio.SellerAssistant.event;

import com.app.library.eventbus.EventBusHelper;

/**个人售后联系人信息
 *
 */

public class OrderMacApplyAfterSaleContactEvent {

    private boolean isName;
    private String info;

    public OrderMacApplyAfterSaleContactEvent(boolean isName, String info) {
        this.isName = isName;
        this.info = info;
    }

    public boolean isName() {
        return isName;
    }

    public String getInfo() {
        return info;
    }

    /**
     * Both values pass through unchanged; nothing here checks info for null or empty.
     */
    public static void post(boolean isName, String info) {
        EventBusHelper.postEvent(new OrderMacApplyAfterSaleContactEvent(isName, info));
    }

}
