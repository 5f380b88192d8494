/*
 * One row of a shipment-tracking list for a multi-item adapter: a type enum chooses the row layout
 * and a nested info bean holds the step's time and text. The three-argument constructor builds
 * both from raw values; the no-argument one leaves both null for the setters to fill.
 */
package com.selnovio.SellerAssistant.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.selnovio.SellerAssistant.model.machine.CommonListTypeEnum;

import java.io.Serializable;

public class OrderWxDetailLogisticsInfoMultiEntryBean implements Serializable, MultiItemEntity {
    /** A tracking step (drawn as a middle row of the timeline). */
    public static final int TYPE_DATA = 1;

    private CommonListTypeEnum typeEnum;

    /**
     * Leaves typeEnum null, so setTypeEnum must be called before getItemType is used.
     */
    public OrderWxDetailLogisticsInfoMultiEntryBean() {
    }

    /**
     * A row of the given type code ({@link CommonListTypeEnum}) holding one tracking step.
     */
    public OrderWxDetailLogisticsInfoMultiEntryBean(int type, String time, String context) {
        // The int becomes an enum through CommonListTypeEnum.getTypeEnum, and getItemType later
        // returns that enum's code.
        typeEnum = CommonListTypeEnum.getTypeEnum(type);
        detailLogisticsInfoBean = new OrderWxDetailLogisticsInfoResponseBean.OrderWxDetailLogisticsInfoBean();
        detailLogisticsInfoBean.setTime(time);
        detailLogisticsInfoBean.setContext(context);
    }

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
        return typeEnum.getCode();
    }
}
