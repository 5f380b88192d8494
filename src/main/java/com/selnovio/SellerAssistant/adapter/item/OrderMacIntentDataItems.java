/*
 * Builds the ordered list of rows for the after-sale application form from an
 * OrderCollectionApplyAfterSaleDetailModel. The goods block, made of header, goods rows and
 * footer, appears only when the model has order items. The contact, type and reason rows are
 * always appended after it. One shared INSTANCE is used, since the class keeps no state.
 */
package com.selnovio.SellerAssistant.adapter.item;

import com.selnovio.SellerAssistant.model.OrderCollectionApplyAfterSaleDetailModel;
import com.selnovio.SellerAssistant.model.OrderGetAgentSalemanProxyOrderDetailResponseBean;

import java.util.ArrayList;
import java.util.List;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

/**
 * 代收订单申请售后的表单行：商品标题、各商品（可选个数）、结尾、联系人、售后类型、申请原因
 */
public final class OrderMacIntentDataItems {

    public static final OrderMacIntentDataItems INSTANCE = new OrderMacIntentDataItems();

    private OrderMacIntentDataItems() {
    }

    public List<AbstractFlexibleItem> items(OrderCollectionApplyAfterSaleDetailModel data) {
        List<AbstractFlexibleItem> items = new ArrayList<>();
        List<OrderGetAgentSalemanProxyOrderDetailResponseBean.Item> goods = data.getOrderItems();
        if (goods != null && !goods.isEmpty()) {
            items.add(new OrderMacApplyAfterHeaderItem());
            for (int i = 0; i < goods.size(); i++) {
                // The first goods row uses a different item class from the rest; three goods give
                // one First row followed by two Other rows.
                if (i == 0) {
                    items.add(new OrderCollectionApplyAfterContentFirstItem().withOrderDetailsBean(goods.get(i)));
                } else {
                    items.add(new OrderCollectionApplyAfterContentOtherItem().withOrderDetailsBean(goods.get(i)));
                }
            }
            items.add(new OrderMacApplyAfterFooterItem());
        }
        items.add(new OrderMacApplyAfterContactItem());
        items.add(new OrderCollectionApplyAfterOperateEditItem().with());
        items.add(new OrderCollectionApplyAfterOperateApplyReasonEditItem());
        return items;
    }
}
