/*
 * Event carrying one reject reason string, set by the constructor and read through
 * getRejectReason(); there is no static post helper.
 */
package com.selnovio.SellerAssistant.event;

/**
 * 
 * 售后单拒绝时，跳转到售后单操作理由界面通知售后单页面刷新
 * 
 * 
 */
public class OrderAfterOperateRejectEvent {
	private String rejectReason;

	public OrderAfterOperateRejectEvent(String rejectReason) {
		this.rejectReason = rejectReason;
	}

	public String getRejectReason() {
		return rejectReason;
	}

}
