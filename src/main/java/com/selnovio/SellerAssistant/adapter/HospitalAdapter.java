/*
 * RecyclerView adapter that lists HospitalNewResponse.Item entries on the item_hospital layout,
 * setting only each item's name into the tv_name view and adding no click handling.
 */
package com.selnovio.SellerAssistant.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.HospitalNewResponse;

public class HospitalAdapter extends BaseQuickAdapter<HospitalNewResponse.Item, BaseViewHolder> {

    public HospitalAdapter() {
        super(R.layout.item_hospital);
    }

    @Override
    protected void convert(BaseViewHolder helper, HospitalNewResponse.Item item) {
        helper.setText(com.app.base.R.id.tv_name, item.name);
    }
}
