/*
 * Lists after-sale options in the drop-down popup, one text row per model, marking the picked
 * entry through the view's selected state so the row layout can style it differently.
 */
package com.selnovio.SellerAssistant.adapter.item;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.OrderMacAfterSaleOperatorModel;

import java.util.List;

public class OrderMacApplyAfterSaleOperateAdapter extends BaseQuickAdapter<OrderMacAfterSaleOperatorModel, BaseViewHolder> {
    public OrderMacApplyAfterSaleOperateAdapter(List<OrderMacAfterSaleOperatorModel> data) {
        super(R.layout.item_order_after_operate_choice_adapter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderMacAfterSaleOperatorModel item) {
        TextView textView = helper.getView(R.id.tv_choice_result);
        textView.setText(item.getName());
        // The owning item calls notifyDataSetChanged after a pick, which reruns this and moves the
        // selected state to the new entry.
        textView.setSelected(item.isSelected());
    }
}
