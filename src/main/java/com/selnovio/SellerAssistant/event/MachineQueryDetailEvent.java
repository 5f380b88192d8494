/*
 * Event wrapping one QueryTypeBean; post builds it and hands it to EventBusHelper. It carries the
 * same payload type as MachineQueryEvent but is a distinct type with its own class.
 */
package com.selnovio.SellerAssistant.event;

import com.app.library.eventbus.EventBusHelper;
import com.selnovio.SellerAssistant.model.machine.QueryTypeBean;

/**
 * 机器查询数据通信
 * 
 * 
 */
public class MachineQueryDetailEvent {
	private QueryTypeBean queryTypeBean;

	public QueryTypeBean getQueryTypeBean() {
		return queryTypeBean;
	}

	public MachineQueryDetailEvent(QueryTypeBean queryTypeBean) {
		this.queryTypeBean = queryTypeBean;
	}

	public static void post(QueryTypeBean queryTypeBean) {
		EventBusHelper.postEvent(new MachineQueryDetailEvent(queryTypeBean));
	}
}
