/*
 * Shows a relation entity in the same row layout as the consultant adapter. Doctor name, hospital
 * and department come from the doctor part and the phone from the salesman part.
 */
package com.selnovio.business.search.adapter;

import com.app.library.utils.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.business.R;
import com.selnovio.business.search.model.entity.RelationEntityNew;

public class SearchRelationAdapter extends BaseQuickAdapter<RelationEntityNew, BaseViewHolder> {
    public SearchRelationAdapter() {
        super(R.layout.item_search_relation);
    }

    @Override
    protected void convert(BaseViewHolder helper, RelationEntityNew item) {
        // Both doctorEntity and salesmanEntity must be non-null here; parseSearchKeyWord always
        // builds both.
        helper.setText(R.id.tv_user_name, item.doctorEntity.doctorName);
        helper.setText(R.id.tv_hospital_name, item.doctorEntity.hospitalName);
        helper.setText(R.id.tv_tel, StringUtil.isEmpty(item.salesmanEntity.salesmanTel) ? "" : item.salesmanEntity.salesmanTel);
        // Same department rule as the consultant row: the view is hidden when the name is empty,
        // otherwise shown with the text.
        if (StringUtil.isEmpty(item.doctorEntity.departmentName)) {
            helper.setGone(R.id.tv_department, false);
        } else {
            helper.setGone(R.id.tv_department, true);
            helper.setText(R.id.tv_department, item.doctorEntity.departmentName);
        }
    }
}
