package com.selnovio.SellerAssistant.event;

/**
 * 商品详情界面数量需要刷新
 * 
 */
public class GoodsInfoNumberChangeEvent {
}
