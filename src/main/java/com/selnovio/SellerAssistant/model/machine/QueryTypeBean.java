/*
 * Wraps one list entry that can carry a machine, a goods item, a consultant or a team salesman,
 * tagged by a QueryTypeEnum. It implements the BaseRecyclerViewAdapterHelper MultiItemEntity
 * interface, whose multi-type adapter calls getItemType to choose a layout. The payload setters
 * are independent, so the caller sets the type and fills the matching payload.
 */
package com.selnovio.SellerAssistant.model.machine;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class QueryTypeBean implements Serializable, MultiItemEntity {
    private QueryTypeEnum typeEnum;
    private QueryMachineResponseBean machineBean;
    private QueryGoodsResponseBean.GoodsDetailBean goodsBean;
    private QueryConsultantBean consultantBean;
    private QueryTeamSalesmanResponseBean.TeamSalesmanBean teamSalesmanBean;

    public QueryTypeEnum getTypeEnum() {
        return typeEnum;
    }

    public void setTypeEnum(QueryTypeEnum typeEnum) {
        this.typeEnum = typeEnum;
    }

    public QueryMachineResponseBean getMachineBean() {
        return machineBean;
    }

    public void setMachineBean(QueryMachineResponseBean machineBean) {
        this.machineBean = machineBean;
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

    public QueryTeamSalesmanResponseBean.TeamSalesmanBean getTeamSalesmanBean() {
        return teamSalesmanBean;
    }

    public void setTeamSalesmanBean(QueryTeamSalesmanResponseBean.TeamSalesmanBean teamSalesmanBean) {
        this.teamSalesmanBean = teamSalesmanBean;
    }

    @Override
    public int getItemType() {
        return typeEnum.getCode();
    }
}
