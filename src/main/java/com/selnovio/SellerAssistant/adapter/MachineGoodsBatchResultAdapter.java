/*
 * Shows one row per batch result, with the box number, the count and the goods title.
 */
package com.selnovio.SellerAssistant.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.MachineGoodsBatchResultBean;

import java.util.List;

public class MachineGoodsBatchResultAdapter extends BaseQuickAdapter<MachineGoodsBatchResultBean, BaseViewHolder> {

    public MachineGoodsBatchResultAdapter(List<MachineGoodsBatchResultBean> data) {
        super(R.layout.item_machine_goods_batch_result, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MachineGoodsBatchResultBean item) {
        // The count is turned into text with "" first. The name view id comes from the
        // com.app.base R class.
        helper
            .setText(R.id.tv_box_number, item.getBoxNumber())
            .setText(R.id.tv_count, item.getCount() + "")
            .setText(com.app.base.R.id.tv_name, item.getGoodsTitle());
    }
}
