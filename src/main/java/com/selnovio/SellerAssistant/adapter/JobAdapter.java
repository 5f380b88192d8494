/*
 * Binds Job items to item_job rows, writing each job's value into tv_job_name. The constructor
 * supplies only the layout, so the rows come from the adapter's inherited data list.
 */
package com.selnovio.SellerAssistant.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.Job;

/**
 * One job title (its value) per row.
 */
public class JobAdapter extends BaseQuickAdapter<Job, BaseViewHolder> {

    public JobAdapter() {
        super(R.layout.item_job);
    }

    @Override
    protected void convert(BaseViewHolder helper, Job item) {
        helper.setText(R.id.tv_job_name, item.value);
    }
}
