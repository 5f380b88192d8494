/*
 * Binds box-number response beans to goods rows of the item_machine_batch_number_goods layout.
 * Each row shows a composed goods title, an ERP number, a product image loaded through
 * GlideUtilPlus and an incomplete marker.
 */
package com.selnovio.SellerAssistant.adapter.batchnumber;

import android.widget.ImageView;

import com.app.library.glide.GlideUtilPlus;
import com.app.library.utils.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.net.boxnumber.BoxNumberResponseBean;

import java.util.List;

public class MachinaBatchNumberListAdapter extends BaseQuickAdapter<BoxNumberResponseBean, BaseViewHolder> {

    public MachinaBatchNumberListAdapter(List<BoxNumberResponseBean> data) {
        super(R.layout.item_machine_batch_number_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BoxNumberResponseBean bean) {
        // Builds the title as brand, name and spec, skipping each empty part. Brand "A", empty
        // name and spec "5ml" gives "A 5ml". Brand "A", name "B" and empty spec gives "A B " with
        // a trailing space.
        StringBuilder sb = new StringBuilder();

        sb.append((StringUtil.isEmpty(bean.getGoodsBrand()) ? "" : (bean.getGoodsBrand() + " ")))
                .append(StringUtil.isEmpty(bean.getGoodsName()) ? "" : (bean.getGoodsName() + " "))
                .append(StringUtil.isEmpty(bean.getGoodsSpec()) ? "" : bean.getGoodsSpec());
        baseViewHolder.setText(R.id.tv_goods_name, sb.toString());
        // An empty ERP number shows "--" so the column never renders blank.
        baseViewHolder.setText(R.id.tv_erp, StringUtil.isEmpty(bean.getErpNumber()) ? "--" : bean.getErpNumber());
        ImageView ivPic = baseViewHolder.getView(R.id.iv_product_pic);
        GlideUtilPlus.display(ivPic, bean.getGoodsImg());
        // The incomplete label shows only while isComplete() is false. It is set both ways on
        // every bind, so recycled rows stay correct.
        baseViewHolder.setVisible(R.id.tv_uncomplete, !bean.isComplete());
    }
}
