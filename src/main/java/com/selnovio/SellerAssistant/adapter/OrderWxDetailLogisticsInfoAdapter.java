/*
 * Shows logistics tracking records as a timeline with three row types, first, center and last,
 * each using its own layout. Every type binds the same record text and time.
 */
package com.selnovio.SellerAssistant.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.OrderWxDetailLogisticsInfoMultiEntryBean;
import com.selnovio.SellerAssistant.model.machine.CommonListTypeEnum;

import java.util.List;

public class OrderWxDetailLogisticsInfoAdapter extends BaseMultiItemQuickAdapter<OrderWxDetailLogisticsInfoMultiEntryBean, BaseViewHolder> {

    public OrderWxDetailLogisticsInfoAdapter(List<OrderWxDetailLogisticsInfoMultiEntryBean> data) {
        super(data);
        // The entry's type code picks one of three layouts; all three must contain
        // tv_detail_address and tv_time, because convert sets both for every type.
        addItemType(CommonListTypeEnum.FIRST.getCode(), R.layout.item_order_wx_detail_logistics_first);
        addItemType(CommonListTypeEnum.CENTER.getCode(), R.layout.item_order_wx_detail_logistics_center);
        addItemType(CommonListTypeEnum.LAST.getCode(), R.layout.item_order_wx_detail_logistics_last);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderWxDetailLogisticsInfoMultiEntryBean item) {
        // Binding ignores the view type, so what sets the first, middle and last rows apart comes
        // only from their layouts.
        helper.setText(R.id.tv_detail_address, item.getDetailLogisticsInfoBean().getContext())
                .setText(R.id.tv_time, item.getDetailLogisticsInfoBean().getTime());
    }
}
