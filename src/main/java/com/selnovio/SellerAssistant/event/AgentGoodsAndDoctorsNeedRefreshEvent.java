package com.selnovio.SellerAssistant.event;

/**代理商添加商品与添加医院及商品绑定的医生需要刷新界面
 *
 */

public class AgentGoodsAndDoctorsNeedRefreshEvent {
}
