/*
 * One row of a mixed search list, holding a consultant bean and a goods detail bean side by side
 * plus an int queryType. The adapter picks the row layout from getItemType, which returns the code
 * of typeEnum.
 */
package com.selnovio.SellerAssistant.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.selnovio.SellerAssistant.enums.OrderSearchGoodsTypeEnum;
import com.selnovio.SellerAssistant.model.machine.QueryConsultantBean;
import com.selnovio.SellerAssistant.model.machine.QueryGoodsResponseBean;

import java.io.Serializable;

public class OrderSearchGoodsWithConsultantQueryTypeBean implements Serializable, MultiItemEntity {
    private QueryConsultantBean consultantBean;
    private QueryGoodsResponseBean.GoodsDetailBean goodsBean;
    private OrderSearchGoodsTypeEnum typeEnum;
    private int queryType;

    public OrderSearchGoodsTypeEnum getTypeEnum() {
        return typeEnum;
    }

    public void setTypeEnum(OrderSearchGoodsTypeEnum typeEnum) {
        this.typeEnum = typeEnum;
    }

    public QueryGoodsResponseBean.GoodsDetailBean getGoodsBean() {
        return goodsBean;
    }

    public void setGoodsBean(QueryGoodsResponseBean.GoodsDetailBean goodsBean) {
        this.goodsBean = goodsBean;
    }

    public QueryConsultantBean getConsultantBean() {
        return consultantBean;
    }

    public void setConsultantBean(QueryConsultantBean consultantBean) {
        this.consultantBean = consultantBean;
    }

    /**
     * typeEnum must be set before the adapter asks for the type, since it is dereferenced without
     * a null check; rows with different enum values get different view types.
     */
    @Override
    public int getItemType() {
        return typeEnum.getCode();
    }

    public int getQueryType() {
        return queryType;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }
}
