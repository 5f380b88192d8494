/*
 * Event carrying one isAgree flag, fixed at construction and read back through isAgree().
 */
package com.selnovio.SellerAssistant.event;

/**
 * 
 * 售后单操作后，刷新售后单页面
 * 
 * 
 */
public class OrderAfterOperateEvent {
	private boolean isAgree;

	public OrderAfterOperateEvent(boolean isAgree) {
		this.isAgree = isAgree;
	}

	public boolean isAgree() {
		return isAgree;
	}

}
