/*
 * RecyclerView adapter that lists Logistics entries with the item_logistics layout, showing only
 * each entry's expressName in the tv_name text view.
 */
package com.selnovio.SellerAssistant.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.Logistics;

public class LogisticsAdapter extends BaseQuickAdapter<Logistics, BaseViewHolder> {

    public LogisticsAdapter() {
        super(R.layout.item_logistics);
    }

    @Override
    protected void convert(BaseViewHolder helper, Logistics item) {
        TextView nameTV = helper.getView(com.app.base.R.id.tv_name);
        nameTV.setText(item.expressName);
    }
}
