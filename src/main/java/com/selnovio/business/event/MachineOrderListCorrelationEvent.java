/*
 * Event carrying the consultant object linked to a machine order and that order's id. It is built
 * and posted through EventBusHelper by the static postEvent.
 */
package com.selnovio.business.event;

import com.app.library.eventbus.EventBusHelper;
import com.selnovio.business.search.model.RelationQueryConsultantBean;

//机器订单对象关联成功
public class MachineOrderListCorrelationEvent {
    private RelationQueryConsultantBean correlationBean;//关联的对象
    private String orderId;//订单号

    public MachineOrderListCorrelationEvent(RelationQueryConsultantBean correlationBean, String orderId) {
        this.correlationBean = correlationBean;
        this.orderId = orderId;
    }

    public RelationQueryConsultantBean getCorrelationBean() {
        return correlationBean;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Wraps both values in a new event and posts it through EventBusHelper.
     */
    public static void postEvent(RelationQueryConsultantBean correlationBean, String orderId) {
        EventBusHelper.postEvent(new MachineOrderListCorrelationEvent(correlationBean, orderId));
    }
}
