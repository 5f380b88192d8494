/*
 * Section list for WX order rows. Header entries put their header text on a ShapeButton. Content
 * entries show the same goods fields as the flat content adapter. The divider under a content row
 * depends on the entries that share its getSecIndex, not on the whole list.
 */
package com.selnovio.SellerAssistant.adapter;

import android.widget.ImageView;

import com.app.library.glide.GlideUtilPlus;
import com.app.library.widget.ShapeButton;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.OrderSearchGoodsListResponseBean;
import com.selnovio.SellerAssistant.utils.ListKotlinUtil;

import java.util.List;

/**
 * 搜索商品 列表
 */
public class OrderSearchGoodsResultWxAdapter extends BaseSectionQuickAdapter<OrderSearchGoodsListResponseBean.OrderSearchGoodsResultWxSectionModel, BaseViewHolder> {
    public OrderSearchGoodsResultWxAdapter(int layoutResId, int sectionHeadResId, List<OrderSearchGoodsListResponseBean.OrderSearchGoodsResultWxSectionModel> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, OrderSearchGoodsListResponseBean.OrderSearchGoodsResultWxSectionModel item) {
        // The header string is shown as it arrives in the model, with no formatting added here.
        ShapeButton shapeButton = helper.getView(R.id.sb_package_number);
        shapeButton.setText(item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderSearchGoodsListResponseBean.OrderSearchGoodsResultWxSectionModel item) {
        // Content rows read every field from t, so an entry bound through this method must carry a
        // non-null detail.
        OrderSearchGoodsListResponseBean.OrderSearchGoodsRowBean.OrderSearchGoodsOrderItemsBean.OrderSearchGoodsOrderDetailsBean t = item.t;

        ImageView ivGoodsImg = helper.getView(R.id.iv_goods_img);
        GlideUtilPlus.display(ivGoodsImg, t.getGoodsTitleImg());
        helper.setText(R.id.tv_title, t.getGoodsTitle())
                .setText(R.id.tv_price, "￥ " + t.getPriceStr())
                .setText(R.id.tv_count, t.getNumber() + "");

        if (t.getRefundNumber() > 0) {
            helper.setVisible(R.id.tv_refund_count, true);
            helper.setText(R.id.tv_refund_count, "（已退" + t.getRefundNumber() + "件）");
        } else {
            helper.setVisible(R.id.tv_refund_count, false);
        }

        // The divider check uses the list filtered by this row's getSecIndex, compared with
        // getItemIndex. Example: with a group of 3, itemIndex 0 or 1 shows the divider and
        // itemIndex 2 hides it, so the last row of each group stays without one.
        List<OrderSearchGoodsListResponseBean.OrderSearchGoodsRowBean.OrderSearchGoodsOrderItemsBean.OrderSearchGoodsOrderDetailsBean> detailBeans = ListKotlinUtil.INSTANCE.filterOrderSearchResultDetail(getData(), t.getSecIndex());
        if (detailBeans.size() > 1 && t.getItemIndex() != detailBeans.size() - 1) {
            helper.setVisible(R.id.v_divide, true);
        } else {
            helper.setVisible(R.id.v_divide, false);
        }
    }
}
