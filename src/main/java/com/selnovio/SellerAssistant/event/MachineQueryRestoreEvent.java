/*
 * Event carrying two flags, isPersonal and isMachine, fixed at construction; post builds it and
 * hands it to EventBusHelper.
 */
package com.selnovio.SellerAssistant.event;

import com.app.library.eventbus.EventBusHelper;

/**
 * 
 * 机器查询回退事件
 * 
 * 
 */
public class MachineQueryRestoreEvent {

	private boolean isPersonal;
	private boolean isMachine;

	public MachineQueryRestoreEvent(boolean isPersonal,boolean isMachine) {
		this.isPersonal=isPersonal;
		this.isMachine = isMachine;
	}

	public boolean isPersonal() {
		return isPersonal;
	}

	public boolean isMachine() {
		return isMachine;
	}



	/**
	 * Argument order matches the constructor: isPersonal first, then isMachine.
	 */
	public static void post(boolean isPersonal, boolean isMachine) {
		EventBusHelper.postEvent(new MachineQueryRestoreEvent(isPersonal, isMachine));
	}

}
