/*
 * Event wrapping one OrderMacApplyAfterSaleNeedRefundModel; post builds it and hands it to
 * EventBusHelper.
 */
package com.selnovio.SellerAssistant.event;

import com.app.library.eventbus.EventBusHelper;
import com.selnovio.SellerAssistant.model.OrderMacApplyAfterSaleNeedRefundModel;

/**个人售后申请售后时需要退款的需要刷新金额
 *
 */

public class OrderMacApplyAfterNeedRefundEvent {

    /**
     * The model reference is stored as passed, not copied, so later changes to that object show
     * through getModel().
     */
    private OrderMacApplyAfterSaleNeedRefundModel model;

    public OrderMacApplyAfterNeedRefundEvent(OrderMacApplyAfterSaleNeedRefundModel model) {
        this.model = model;
    }

    public OrderMacApplyAfterSaleNeedRefundModel getModel() {
        return model;
    }

    public static void post(OrderMacApplyAfterSaleNeedRefundModel model) {
        EventBusHelper.postEvent(new OrderMacApplyAfterNeedRefundEvent(model));
    }
}
