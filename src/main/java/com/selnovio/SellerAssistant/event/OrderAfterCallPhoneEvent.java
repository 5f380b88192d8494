/*
 * Event carrying one phone number string, set by the constructor and read through getPhoneNum().
 */
package com.selnovio.SellerAssistant.event;

/**
 *
 * 售后客户打电话后，刷新售后单详情
 * 
 * 
 */
public class OrderAfterCallPhoneEvent {
	private String phoneNum;

	public OrderAfterCallPhoneEvent(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

}
