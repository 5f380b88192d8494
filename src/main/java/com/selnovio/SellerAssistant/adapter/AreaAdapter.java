/*
 * RecyclerView adapter that shows each Area with the item_area layout, putting only its name into
 * tv_area_name.
 */
package com.selnovio.SellerAssistant.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.Area;

public class AreaAdapter extends BaseQuickAdapter<Area, BaseViewHolder> {

    public AreaAdapter() {
        super(R.layout.item_area);
    }

    @Override
    protected void convert(BaseViewHolder helper, Area item) {
        helper.setText(R.id.tv_area_name, item.name);
    }
}
