/*
 * Reuses every field and getter of the vending-machine after-sale item, including its Serializable
 * form, and adds one refund-goods list with a getter and setter.
 */
package com.selnovio.SellerAssistant.model;

import java.util.List;

/**
 * 代收售后单详情：与售货机售后单相同的字段，另带退款商品列表
 */
public class ItemsProxyPullBean extends MacReturnListNewBean.ItemsBean {

    private List<PayRefundItemListBean> payRefundItemList;

    public List<PayRefundItemListBean> getPayRefundItemList() {
        return payRefundItemList;
    }

    public void setPayRefundItemList(List<PayRefundItemListBean> payRefundItemList) {
        this.payRefundItemList = payRefundItemList;
    }
}
