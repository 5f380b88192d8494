/*
 * Binds the goods lines of one order detail to rows. Each row shows the image or a cleared image
 * view, a returned-count label shown only when items were returned, a composed brand, name and
 * spec title, the price and the quantity.
 */
package com.selnovio.SellerAssistant.adapter;

import android.widget.ImageView;

import com.app.library.glide.GlideUtilPlus;
import com.app.library.utils.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.OrderGetAgentSalemanProxyOrderDetailResponseBean;

import java.util.List;

public class OrderCollectionDetailAdapter extends BaseQuickAdapter<OrderGetAgentSalemanProxyOrderDetailResponseBean.Item, BaseViewHolder> {
    public OrderCollectionDetailAdapter(List<OrderGetAgentSalemanProxyOrderDetailResponseBean.Item> data) {
        super(R.layout.item_order_search_goods_content, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderGetAgentSalemanProxyOrderDetailResponseBean.Item item) {
        ImageView iv_load_img = helper.getView(R.id.iv_load_img);
        // With no image URL, the drawable is cleared so that a recycled row does not show another
        // item's picture.
        if(!StringUtil.isEmpty(item.getGoodsImg())) {
            GlideUtilPlus.display(iv_load_img, item.getGoodsImg());
        }else {
            iv_load_img.setImageDrawable(null);
        }
        // For example, a return count of 2 shows "（已退2件）". A count of 0 or less hides the label.
        if(item.getReturnCount() > 0){
            helper.setVisible(R.id.tv_refund_count, true);
            helper.setText(R.id.tv_refund_count,"（已退" + item.getReturnCount() + "件）");
        }else {
            helper.setVisible(R.id.tv_refund_count, false);
        }
        StringBuffer sb = new StringBuffer();
        // Brand and name get a trailing space only when non-empty. For example, brand "B", name
        // "Pen" and empty spec give "B Pen ".
        sb.append(StringUtil.isEmpty(item.getGoodsBrand()) ? "" : item.getGoodsBrand() + " ");
        sb.append(StringUtil.isEmpty(item.getGoodsName()) ? "" : item.getGoodsName() + " ");
        sb.append(StringUtil.isEmpty(item.getGoodsSpec()) ? "" : item.getGoodsSpec());

        helper
            .setText(R.id.tv_title,sb.toString())
            .setText(R.id.tv_price,"￥ " + item.getPriceStr());
        // The goods number is prefixed with "" so it is shown as text rather than treated as a
        // resource id.
        helper.setText(R.id.tv_count,"" + item.getGoodsNumber());

    }

}
