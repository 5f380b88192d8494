/*
 * Binds the box-number detail entries of one response to selectable rows. Each row shows a
 * selection icon, a box number and a batch number, with "--" for empty values. Taps on the
 * selection icon and the edit icon are forwarded to the adapter's item-child click listener, where
 * the host handles toggling or editing.
 */
package com.selnovio.SellerAssistant.adapter.batchnumber;

import android.widget.ImageView;

import com.app.library.utils.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.net.boxnumber.BoxNumberResponseBean;

import java.util.List;

public class MachineBatchNumberDetailAdapter extends BaseQuickAdapter<BoxNumberResponseBean.BoxNumberDetailBean, BaseViewHolder> {
    public MachineBatchNumberDetailAdapter(List<BoxNumberResponseBean.BoxNumberDetailBean> data) {
        super(R.layout.item_machine_box_number_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BoxNumberResponseBean.BoxNumberDetailBean bean) {
        // The icon is chosen from isSelected() on every bind. Toggling selection therefore means
        // changing the bean and notifying the adapter; the view is never changed directly.
        ImageView ivSelected = baseViewHolder.getView(R.id.iv_selected);
        if (bean.isSelected()) {
            ivSelected.setImageResource(R.mipmap.icon_machine_goods_selected);
        } else {
            ivSelected.setImageResource(R.mipmap.icon_machine_goods_unselected);
        }
        baseViewHolder.setText(R.id.tv_box_number, StringUtil.isEmpty(bean.getBoxNumber())?"--":bean.getBoxNumber());
        baseViewHolder.setText(R.id.et_item_batch_number, StringUtil.isEmpty(bean.getBatchNumber()) ? "--" : bean.getBatchNumber());

        // Registers the two child views with BaseQuickAdapter so their clicks reach
        // OnItemChildClickListener with this row's position. A plain row click does not toggle
        // selection here.
        baseViewHolder
                .addOnClickListener(R.id.iv_selected)
                .addOnClickListener(R.id.iv_edit);
    }
}
