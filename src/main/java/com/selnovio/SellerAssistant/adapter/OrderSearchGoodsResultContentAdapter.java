/*
 * Renders one goods detail per row: image, title, price prefixed with "￥ ", quantity and an
 * optional refund note. A divider separates the rows, and it is left off the last row.
 */
package com.selnovio.SellerAssistant.adapter;

import android.widget.ImageView;

import com.app.library.glide.GlideUtilPlus;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.OrderSearchGoodsListResponseBean;

import java.util.List;

/**
 * 搜索商品 列表
 */
public class OrderSearchGoodsResultContentAdapter extends BaseQuickAdapter<OrderSearchGoodsListResponseBean.OrderSearchGoodsRowBean.OrderSearchGoodsOrderItemsBean.OrderSearchGoodsOrderDetailsBean, BaseViewHolder> {
    public OrderSearchGoodsResultContentAdapter(List<OrderSearchGoodsListResponseBean.OrderSearchGoodsRowBean.OrderSearchGoodsOrderItemsBean.OrderSearchGoodsOrderDetailsBean> data) {
        super(R.layout.item_order_search_goods_content, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderSearchGoodsListResponseBean.OrderSearchGoodsRowBean.OrderSearchGoodsOrderItemsBean.OrderSearchGoodsOrderDetailsBean item) {
        ImageView ivGoodsImg = helper.getView(R.id.iv_goods_img);
        GlideUtilPlus.display(ivGoodsImg, item.getGoodsTitleImg());
        helper.setText(R.id.tv_title, item.getGoodsTitle())
                .setText(R.id.tv_price, "￥ " + item.getPriceStr())
                .setText(R.id.tv_count, item.getNumber() + "");

        // Both branches set visibility because rows are recycled; a positive refund of 2 shows
        // "（已退2件）", while zero or less hides the note.
        if (item.getRefundNumber() > 0) {
            helper.setVisible(R.id.tv_refund_count, true);
            helper.setText(R.id.tv_refund_count, "（已退" + item.getRefundNumber() + "件）");
        } else {
            helper.setVisible(R.id.tv_refund_count, false);
        }

        // Compares the holder's position with the list size. With 3 rows, positions 0 and 1 show
        // the divider and position 2 hides it; a single row never shows one.
        if (getData().size() > 1 && helper.getAdapterPosition() != getData().size() - 1) {
            helper.setVisible(R.id.v_divide, true);
        } else {
            helper.setVisible(R.id.v_divide, false);
        }
    }
}
