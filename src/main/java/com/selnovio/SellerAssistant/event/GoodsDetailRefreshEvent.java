/*
 * Event wrapping one BoxDetailBean; the static postEvent builds the event and hands it to
 * EventBusHelper, so callers need not construct it themselves.
 */
package com.selnovio.SellerAssistant.event;

import com.app.library.eventbus.EventBusHelper;
import com.selnovio.SellerAssistant.net.box.BoxDetailBean;

/**
 * 刷新商品详情，删除了批次后用于二维码管理页面更新商品详情
 * 
 * 
 */
public class GoodsDetailRefreshEvent {
	private BoxDetailBean boxDetailBean;

	public GoodsDetailRefreshEvent(BoxDetailBean boxDetailBean) {
		this.boxDetailBean = boxDetailBean;
	}

	public BoxDetailBean getBoxDetailBean() {
		return boxDetailBean;
	}

	/**
	 * The bean goes in as given, since nothing here checks it for null.
	 */
	public static void postEvent(BoxDetailBean boxDetailBean) {
		EventBusHelper.postEvent(new GoodsDetailRefreshEvent(boxDetailBean));
	}

}
