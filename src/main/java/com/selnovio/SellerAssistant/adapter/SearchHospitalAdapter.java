/*
 * Shows the name of each hospital from a hospital search, one text row per
 * PublicSearchHospitalBean, in the given order.
 */
package com.selnovio.SellerAssistant.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.PublicSearchHospitalResponseBean;

import java.util.List;

public class SearchHospitalAdapter extends BaseQuickAdapter<PublicSearchHospitalResponseBean.PublicSearchHospitalBean, BaseViewHolder> {

    public SearchHospitalAdapter(List<PublicSearchHospitalResponseBean.PublicSearchHospitalBean> data) {
        super(R.layout.item_hospital, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PublicSearchHospitalResponseBean.PublicSearchHospitalBean item) {
        // Only the name is bound; any other field of the bean does not appear in this row.
        helper.setText(R.id.tv_name, item.getName());
    }
}
