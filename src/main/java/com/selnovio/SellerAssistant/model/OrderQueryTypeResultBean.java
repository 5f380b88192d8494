/*
 * Mutable bean of five query values: four strings, including start and end times kept as text,
 * plus the int orderFrom. Setters store values without checks or parsing, so orderFrom reads 0 and
 * the strings read null until set.
 */
package com.selnovio.SellerAssistant.model;

import java.io.Serializable;

/**
 * 根据 相应 条件 查询出的 结果
 */
public class OrderQueryTypeResultBean implements Serializable {
	private String consultId;
	private String goodsCode;
	private String startTime;
	private String endTime;
	private int orderFrom;

	public String getConsultId() {
		return consultId;
	}

	public void setConsultId(String consultId) {
		this.consultId = consultId;
	}

	public String getGoodsCode() {
		return goodsCode;
	}

	public void setGoodsCode(String goodsCode) {
		this.goodsCode = goodsCode;
	}

	public int getOrderFrom() {
		return orderFrom;
	}

	public void setOrderFrom(int orderFrom) {
		this.orderFrom = orderFrom;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
