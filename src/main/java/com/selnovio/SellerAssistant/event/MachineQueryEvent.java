/*
 * Event wrapping one QueryTypeBean, set only through the constructor; the static post creates the
 * event and hands it to EventBusHelper in one call.
 */
package com.selnovio.SellerAssistant.event;

import com.app.library.eventbus.EventBusHelper;
import com.selnovio.SellerAssistant.model.machine.QueryTypeBean;

/**
 * 机器查询数据通信
 * 
 * 
 */
public class MachineQueryEvent {
	private QueryTypeBean queryTypeBean;

	public QueryTypeBean getQueryTypeBean() {
		return queryTypeBean;
	}

	public MachineQueryEvent(QueryTypeBean queryTypeBean) {
		this.queryTypeBean = queryTypeBean;
	}

	public static void post(QueryTypeBean queryTypeBean) {
		EventBusHelper.postEvent(new MachineQueryEvent(queryTypeBean));
	}

}
