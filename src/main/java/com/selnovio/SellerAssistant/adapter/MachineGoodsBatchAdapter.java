/*
 * Binds each box-detail record to one row of a batch-selection list. Each row shows the box
 * number, a breakdown label, the product image, a composed goods name, the discount price, the
 * stock and a selected or unselected icon. The selection icon only reflects the item's isSelected
 * value; this adapter never changes it.
 */
package com.selnovio.SellerAssistant.adapter;

import android.widget.ImageView;

import com.app.library.glide.GlideUtilPlus;
import com.app.library.utils.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.net.box.BoxDetailBean;

import java.util.List;

public class MachineGoodsBatchAdapter extends BaseQuickAdapter<BoxDetailBean, BaseViewHolder> {

    public MachineGoodsBatchAdapter(List<BoxDetailBean> data) {
        super(R.layout.item_machine_goods_batch, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BoxDetailBean item) {
        helper.setText(R.id.tv_box_number, item.getBoxNumber());
        // The breakdown label is shown only when getBoolState() is false. Both branches set
        // visibility so that a recycled row does not keep the previous item's state.
        if(item.getBoolState()){
            helper.setVisible(R.id.tv_breakdown, false);
        }else{
            helper.setVisible(R.id.tv_breakdown, true);
        }

        ImageView iv_product_pic = helper.getView(R.id.iv_product_pic);
        GlideUtilPlus.display(iv_product_pic, item.getGoodsImg());
        StringBuffer spbuf = new StringBuffer();
        // Brand and name are each followed by a space only when non-empty. For example, brand "A",
        // empty name and spec "500ml" give "A 500ml".
        spbuf.append(StringUtil.isEmpty(item.getGoodsBrand()) ? "" : item.getGoodsBrand() + " ");
        spbuf.append(StringUtil.isEmpty(item.getGoodsName()) ? "" : item.getGoodsName() + " ");
        spbuf.append(StringUtil.isEmpty(item.getGoodsSpec()) ? "" : item.getGoodsSpec());
        helper.setText(R.id.tv_goods_name, spbuf.toString());

        helper.setText(R.id.tv_dicount_price, item.getDiscountPrice());
        // Appending "" turns the stock number into text, so it is not taken as a string resource
        // id.
        helper.setText(R.id.tv_stock, item.getStock() + "");

        ImageView iv_selected = helper.getView(R.id.iv_selected);
        // Both branches set an image so that a reused row cannot keep the previous item's icon.
        if(item.isSelected()){
            iv_selected.setImageResource(R.mipmap.icon_machine_goods_selected);
        }else{
            iv_selected.setImageResource(R.mipmap.icon_machine_goods_unselected);
        }
    }
}
