/*
 * Event carrying isMachine and isStart flags plus a time string, all set once in the constructor;
 * post builds it and hands it to EventBusHelper.
 */
package com.selnovio.SellerAssistant.event;

import com.app.library.eventbus.EventBusHelper;

/**
 * 
 * 机器查询时间事件
 * 
 * 
 */
public class MachineQueryTimeEvent {

	private boolean isMachine;
	private boolean isStart;
	/**
	 * Stored as the caller's string; no format is parsed or checked here.
	 */
	private String time;

	public MachineQueryTimeEvent(boolean isMachine, boolean isStart, String time) {
		this.isMachine = isMachine;
		this.isStart = isStart;
		this.time = time;
	}

	public boolean isMachine() {
		return isMachine;
	}

	public boolean isStart() {
		return isStart;
	}

	public String getTime() {
		return time;
	}

	public static void post(boolean isMachine, boolean isStart, String time) {
		EventBusHelper.postEvent(new MachineQueryTimeEvent(isMachine, isStart,
				time));
	}

}
