/*
 * Lists goods found by a search, one row per BoxDetailBean. Each row shows a combined brand, name
 * and spec line, an image, and the ERP number or "--". Taps on the add icon are passed on as child
 * clicks.
 */
package com.selnovio.SellerAssistant.adapter;

import android.support.v7.widget.AppCompatImageView;

import com.app.library.glide.GlideUtilPlus;
import com.app.library.utils.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.net.box.BoxDetailBean;

import java.util.List;

public class SearchAndAddGoodsAdapter extends BaseQuickAdapter<BoxDetailBean, BaseViewHolder> {

    public SearchAndAddGoodsAdapter(List<BoxDetailBean> data) {
        super(R.layout.item_search_and_add_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BoxDetailBean item) {
        // Spaces sit only beside parts that are present. Example: brand "B", name "N", spec empty
        // gives "B N"; with all three empty the text is empty.
        String newBrand = StringUtil.isEmpty(item.getGoodsBrand()) ? "" : item.getGoodsBrand() + " ";
        String newTitle = StringUtil.isEmpty(item.getGoodsName()) ? "" : item.getGoodsName();
        String newSpec = StringUtil.isEmpty(item.getSpec()) ? "" : " " + item.getSpec();
        helper.setText(R.id.actv_goods_tip, newBrand + newTitle + newSpec);
        AppCompatImageView aciv = helper.getView(R.id.aciv_img);
        GlideUtilPlus.display(aciv, item.getTitleImg());

        // Registers the add icon as a child view, so taps on it go to the adapter's child-click
        // listener rather than the row's item click.
        helper.addOnClickListener(R.id.aciv_add);
        helper.setText(R.id.tv_erp, StringUtil.isEmpty(item.getErpNumber())?"--":item.getErpNumber());
    }
}
