package com.selnovio.SellerAssistant.event;

/**
 * 添加商品完成后，更新商品列表
 */

public class ProductsListRefreshEvent {
}
