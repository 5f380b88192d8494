/*
 * Binds PopBoxBean entries to item_popup_box rows, showing each name and marking checked entries
 * with a highlight color and a visible check icon.
 */
package com.selnovio.SellerAssistant.model;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.SellerAssistant.R;

import java.util.List;

public class PopBoxAdapter extends BaseQuickAdapter<PopBoxBean, BaseViewHolder> {
    public PopBoxAdapter(List<PopBoxBean> data) {
        super(R.layout.item_popup_box, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PopBoxBean item) {

        // This id comes from the com.app.base R class, so the layout must contain a view with that
        // id.
        TextView tv_name = helper.getView(com.app.base.R.id.tv_name);
        tv_name.setText(item.getName());
        ImageView iv_checked = helper.getView(R.id.iv_checked);
        if (item.isChecked()) {
            tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.choice_text_color));
            iv_checked.setVisibility(View.VISIBLE);
        } else {
            tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.app_333333));
            iv_checked.setVisibility(View.GONE);
        }
    }
}
