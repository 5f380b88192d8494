/*
 * Adapts a list of OrderAfterOperatorChoiceModel into BaseQuickAdapter rows, one text view per
 * choice, for the result popup.
 */
package com.selnovio.SellerAssistant.adapter.item.after;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.OrderAfterOperatorChoiceModel;

import java.util.List;

public class OrderAfterOperateChoiceAdapter extends BaseQuickAdapter<OrderAfterOperatorChoiceModel, BaseViewHolder> {

    public OrderAfterOperateChoiceAdapter(List<OrderAfterOperatorChoiceModel> data) {
        super(R.layout.item_order_after_operate_choice_adapter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderAfterOperatorChoiceModel item) {
        // Each row's text comes from the model's name, and its selected state mirrors the model's
        // flag. The list must therefore be notified after flags change for the selection to move.
        TextView mTextView = helper.getView(R.id.tv_choice_result);
        mTextView.setText(item.getName());
        mTextView.setSelected(item.isSelected());
    }
}
