/*
 * Multi-type search suggestion list. The two consultant types share one layout and show name,
 * phone, hospital and an optional department. The goods-name type shows one line joining brand,
 * name and spec. The view type of each entry, registered in the constructor, decides which bean
 * convert reads.
 */
package com.selnovio.SellerAssistant.adapter;

import com.app.library.utils.StringUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.enums.OrderSearchGoodsTypeEnum;
import com.selnovio.SellerAssistant.model.OrderSearchGoodsWithConsultantQueryTypeBean;

import java.util.List;

/**
 * 搜索答疑 列表
 */
public class OrderSearchGoodsWithConsultantAdapter extends BaseMultiItemQuickAdapter<OrderSearchGoodsWithConsultantQueryTypeBean, BaseViewHolder> {

    public OrderSearchGoodsWithConsultantAdapter(List<OrderSearchGoodsWithConsultantQueryTypeBean> data) {
        super(data);
        // Each enum code maps to a layout; the shop and other consultant types share the
        // consultant layout, so they look the same.
        addItemType(OrderSearchGoodsTypeEnum.SHOP_CONSULTANT.getCode(), R.layout.item_machine_query_type_consultant);
        addItemType(OrderSearchGoodsTypeEnum.OTHER_CONSULTANT.getCode(), R.layout.item_machine_query_type_consultant);
        addItemType(OrderSearchGoodsTypeEnum.GOODS_NAME.getCode(), R.layout.item_machine_query_type_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderSearchGoodsWithConsultantQueryTypeBean item) {
        // Both consultant codes bind identically from getConsultantBean; any other view type falls
        // into the goods branch and reads getGoodsBean.
        if (helper.getItemViewType() == OrderSearchGoodsTypeEnum.SHOP_CONSULTANT.getCode() ||
                helper.getItemViewType() == OrderSearchGoodsTypeEnum.OTHER_CONSULTANT.getCode()) {
            helper.setText(R.id.tv_user_name, item.getConsultantBean().getName())
                    .setText(R.id.tv_tel, item.getConsultantBean().getPhone())
                    .setText(R.id.tv_hospital_name, item.getConsultantBean().getHospitalName());
            // setGone with false removes the department view from layout when there is no
            // department, so no empty gap is left; true brings it back on recycled rows.
            if (StringUtil.isEmpty(item.getConsultantBean().getDepartmentName())) {
                helper.setGone(R.id.tv_department, false);
            } else {
                helper.setGone(R.id.tv_department, true);
                helper.setText(R.id.tv_department, item.getConsultantBean().getDepartmentName());
            }
        } else {
            // A space is added only next to parts that are present. Example: brand "X", name "Y",
            // spec "Z" gives "X Y Z"; with no brand it gives "Y Z", with no leading space.
            String newBrand = StringUtil.isEmpty(item.getGoodsBean().getBrand()) ? "" : item.getGoodsBean().getBrand() + " ";
            String newTitle = StringUtil.isEmpty(item.getGoodsBean().getName()) ? "" : item.getGoodsBean().getName();
            String newSpec = StringUtil.isEmpty(item.getGoodsBean().getSpec()) ? "" : " " + item.getGoodsBean().getSpec();
            helper.setText(R.id.tv_goods_name, newBrand + newTitle + newSpec);
        }
    }
}
