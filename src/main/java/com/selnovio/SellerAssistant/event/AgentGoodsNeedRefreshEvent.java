package com.selnovio.SellerAssistant.event;

/**代理商添加商品页面需要刷新事件
 */
public class AgentGoodsNeedRefreshEvent {
}
