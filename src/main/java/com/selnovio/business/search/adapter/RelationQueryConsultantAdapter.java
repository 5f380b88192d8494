/*
 * Binds each consultant bean to one row of the shared relation item layout, filling name, phone
 * and hospital, and shows the department view only when a department name is present.
 */
package com.selnovio.business.search.adapter;

import com.app.library.utils.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.business.R;
import com.selnovio.business.search.model.RelationQueryConsultantBean;

import java.util.List;

/**
 * 功能： 关系查询-顾问
 */

public class RelationQueryConsultantAdapter extends BaseQuickAdapter<RelationQueryConsultantBean, BaseViewHolder> {
    public RelationQueryConsultantAdapter(List<RelationQueryConsultantBean> data) {
        super(R.layout.item_search_relation, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RelationQueryConsultantBean item) {
        helper.setText(R.id.tv_user_name, item.getName())
                .setText(R.id.tv_tel, item.getPhone())
                .setText(R.id.tv_hospital_name, item.getHospitalName());
        // setGone(id, false) sets the view to GONE, so a row without a department collapses. The
        // true branch makes the view visible again, which a recycled row needs if it last showed a
        // hidden department.
        if (StringUtil.isEmpty(item.getDepartmentName())) {
            helper.setGone(R.id.tv_department, false);
        } else {
            helper.setGone(R.id.tv_department, true);
            helper.setText(R.id.tv_department, item.getDepartmentName());
        }
    }
}
