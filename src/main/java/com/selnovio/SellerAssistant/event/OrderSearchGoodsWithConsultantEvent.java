package com.selnovio.SellerAssistant.event;

import com.app.library.eventbus.EventBusHelper;
import com.selnovio.SellerAssistant.model.OrderSearchGoodsWithConsultantQueryTypeBean;

/**
 * 根据客服以及商品查询订单
 * 
 * 
 */
public class OrderSearchGoodsWithConsultantEvent {
	/**
	 * Keeps the bean reference as passed, so later edits to it show through to receivers.
	 */
	private OrderSearchGoodsWithConsultantQueryTypeBean queryTypeBean;

	public OrderSearchGoodsWithConsultantQueryTypeBean getQueryTypeBean() {
		return queryTypeBean;
	}

	public OrderSearchGoodsWithConsultantEvent(
			OrderSearchGoodsWithConsultantQueryTypeBean queryTypeBean) {
		this.queryTypeBean = queryTypeBean;
	}

	/**
	 * Builds the event and posts it through EventBusHelper; the bean is not null-checked.
	 */
	public static void post(
			OrderSearchGoodsWithConsultantQueryTypeBean queryTypeBean) {
		EventBusHelper
				.postEvent(new OrderSearchGoodsWithConsultantEvent(queryTypeBean));
	}

	/**
	 * Posts an item taken from a list adapter (a raw adapter hands it over as Object); it must be
	 * an OrderSearchGoodsWithConsultantQueryTypeBean.
	 */
	public static void post(Object queryTypeBean) {
		post((OrderSearchGoodsWithConsultantQueryTypeBean) queryTypeBean);
	}
}
