/*
 * Event pairing a MachineQueryConditionEnum with an isMachine flag; the static post builds it and
 * hands it to EventBusHelper, and both values stay fixed after construction because no setters
 * exist.
 */
package com.selnovio.SellerAssistant.event;

import com.app.library.eventbus.EventBusHelper;
import com.selnovio.SellerAssistant.enums.MachineQueryConditionEnum;

/**
 * 机器查询，删除了某一个条件
 * 
 */
public class MachineQueryDeleteEvent {
	private MachineQueryConditionEnum conditionEnum;
	private boolean isMachine;

	public MachineQueryDeleteEvent(MachineQueryConditionEnum conditionEnum,
			boolean isMachine) {
		this.conditionEnum = conditionEnum;
		this.isMachine = isMachine;
	}

	public MachineQueryConditionEnum getConditionEnum() {
		return conditionEnum;
	}

	public boolean isMachine() {
		return isMachine;
	}

	/**
	 * Shortcut that wraps the two arguments unchanged in the same order.
	 */
	public static void post(MachineQueryConditionEnum conditionEnum,
			boolean isMachine) {
		EventBusHelper.postEvent(new MachineQueryDeleteEvent(conditionEnum,
				isMachine));
	}

}
