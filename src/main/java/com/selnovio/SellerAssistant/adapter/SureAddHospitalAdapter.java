/*
 * Shows hospital names from HospitalNewResponse.Item rows; the constructor takes no list, so the
 * data has to be supplied to the adapter after it is built.
 */
package com.selnovio.SellerAssistant.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.HospitalNewResponse;

public class SureAddHospitalAdapter extends BaseQuickAdapter<HospitalNewResponse.Item, BaseViewHolder> {

    public SureAddHospitalAdapter() {
        super(R.layout.item_add_hospital);
    }

    @Override
    protected void convert(BaseViewHolder helper, HospitalNewResponse.Item item) {
        // Reads the public name field directly instead of calling a getter.
        helper.setText(R.id.tv_name, item.name);
    }
}
