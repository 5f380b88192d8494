package com.selnovio.SellerAssistant.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.selnovio.SellerAssistant.model.machine.CommonListTypeEnum;

import java.io.Serializable;

/**
 * One row of a mixed logistics list, with its layout chosen by typeEnum.
 */
public class OrderWxDetailLogisticsInfoMultiEntryBean implements Serializable, MultiItemEntity {
    private CommonListTypeEnum typeEnum;

    public CommonListTypeEnum getTypeEnum() {
        return typeEnum;
    }

    public void setTypeEnum(CommonListTypeEnum typeEnum) {
        this.typeEnum = typeEnum;
    }

    public OrderWxDetailLogisticsInfoResponseBean.OrderWxDetailLogisticsInfoBean getDetailLogisticsInfoBean() {
        return detailLogisticsInfoBean;
    }

    public void setDetailLogisticsInfoBean(OrderWxDetailLogisticsInfoResponseBean.OrderWxDetailLogisticsInfoBean detailLogisticsInfoBean) {
        this.detailLogisticsInfoBean = detailLogisticsInfoBean;
    }

    private OrderWxDetailLogisticsInfoResponseBean.OrderWxDetailLogisticsInfoBean detailLogisticsInfoBean;

    @Override
    public int getItemType() {
        // Throws NullPointerException if typeEnum was never set.
        return typeEnum.getCode();
    }
}
