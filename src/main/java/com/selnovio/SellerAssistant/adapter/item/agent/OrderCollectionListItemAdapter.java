/*
 * Renders one goods line inside an order card. It loads the goods image, shows a refund note when
 * items were returned, and joins brand, name and spec into a title shown beside the price and
 * quantity.
 */
package com.selnovio.SellerAssistant.adapter.item.agent;

import android.widget.ImageView;

import com.app.library.glide.GlideUtilPlus;
import com.app.library.utils.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.agent.OrderGetAgentSalemanProxyOrderListResponseBean;

import java.util.List;

public class OrderCollectionListItemAdapter extends BaseQuickAdapter<OrderGetAgentSalemanProxyOrderListResponseBean.RowsBean.ItemBean, BaseViewHolder> {

    public OrderCollectionListItemAdapter(List<OrderGetAgentSalemanProxyOrderListResponseBean.RowsBean.ItemBean> data) {
        super(R.layout.item_order_search_goods_content, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderGetAgentSalemanProxyOrderListResponseBean.RowsBean.ItemBean item) {
        //药品logo
        if (!StringUtil.isEmpty(item.getGoodsImg())) {
            // The image load is skipped when no image URL is present.
            GlideUtilPlus.display((ImageView) helper.getView(R.id.civ_head_img), item.getGoodsImg());
        }

        //退款
        if (item.getReturnCount() > 0) {
            // Only a positive return count shows the note; for example, 2 gives "（已退2件）". Zero or
            // less hides the note.
            helper.setVisible(R.id.tv_refund_count, true);
            helper.setText(R.id.tv_refund_count, "（已退" + item.getReturnCount() + "件）");
        } else {
            helper.setVisible(R.id.tv_refund_count, false);
        }

        // Brand and name each carry a trailing space only when present: brand "B", name "N" and
        // spec "S" give "B N S", and a missing brand gives "N S".
        String goodsBand = StringUtil.isEmpty(item.getGoodsBrand()) ? "" : (item.getGoodsBrand() + " ");
        String goodsName = StringUtil.isEmpty(item.getGoodsName()) ? "" : (item.getGoodsName() + " ");
        String goodsSpec = StringUtil.isEmpty(item.getGoodsSpec()) ? "" : item.getGoodsSpec();
        helper.setText(R.id.tv_title, goodsBand + goodsName + goodsSpec)
                .setText(R.id.tv_price, "￥ " + item.getPriceStr())
                .setText(R.id.tv_count, "" + item.getGoodsNumber());

    }
}
