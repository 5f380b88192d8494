package com.selnovio.SellerAssistant.model;

/**
 * 代收订单详情（申请售后页使用），字段与 salemanProxyOrderDetail 的返回相同
 */
public class OrderCollectionApplyAfterSaleDetailModel extends OrderGetAgentSalemanProxyOrderDetailResponseBean {
}
