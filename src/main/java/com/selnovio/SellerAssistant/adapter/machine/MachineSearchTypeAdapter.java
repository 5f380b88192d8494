/*
 * Binds each search result row to one of four layouts, chosen by the row's type code. The
 * constructor maps nine QueryTypeEnum codes onto these layouts: both machine codes share one, both
 * consultant codes share one, all four goods-name codes share one, and the team salesman code has
 * its own. convert then reads the sub-bean that matches the row's type and fills that layout's
 * views.
 */
package com.selnovio.SellerAssistant.adapter.machine;

import com.app.library.utils.StringUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.machine.QueryTypeBean;
import com.selnovio.SellerAssistant.model.machine.QueryTypeEnum;

import java.util.List;

public class MachineSearchTypeAdapter extends BaseMultiItemQuickAdapter<QueryTypeBean,BaseViewHolder> {
    /**
     * Each addItemType pairs a type code with a layout, so the type code each bean reports has to
     * be one of these nine.
     */
    public MachineSearchTypeAdapter(List<QueryTypeBean> data) {
        super(data);
        addItemType(QueryTypeEnum.PERSONAL_MACHINE.getCode(), R.layout.item_machine_query_type_machine);
        addItemType(QueryTypeEnum.TEAM_MACHINE.getCode(), R.layout.item_machine_query_type_machine);
        addItemType(QueryTypeEnum.PERSONAL_CONSULTANT.getCode(), R.layout.item_machine_query_type_consultant);
        addItemType(QueryTypeEnum.TEAM_CONSULTANT.getCode(), R.layout.item_machine_query_type_consultant);
        addItemType(QueryTypeEnum.PERSONAL_CONSULTANT_GOODS_NAME.getCode(), R.layout.item_machine_query_type_goods);
        addItemType(QueryTypeEnum.PERSONAL_MACHINE_GOODS_NAME.getCode(), R.layout.item_machine_query_type_goods);
        addItemType(QueryTypeEnum.TEAM_CONSULTANT_GOODS_NAME.getCode(), R.layout.item_machine_query_type_goods);
        addItemType(QueryTypeEnum.TEAM_MACHINE_GOODS_NAME.getCode(), R.layout.item_machine_query_type_goods);
        addItemType(QueryTypeEnum.TEAM_SALESMAN.getCode(), R.layout.item_machine_query_type_salesman);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryTypeBean item) {
        // The branches test the holder's view type, not the item's fields, so each item has to
        // carry the sub-bean for its type; the other sub-beans are not read for that row.
        if (helper.getItemViewType() == QueryTypeEnum.PERSONAL_MACHINE.getCode() || helper.getItemViewType() == QueryTypeEnum.TEAM_MACHINE.getCode()) {
            helper.setText(R.id.tv_mac_no, item.getMachineBean().getMachineSerialNumber())
                    .setText(R.id.tv_mac_location, item.getMachineBean().getHosArea());
        } else if (helper.getItemViewType() == QueryTypeEnum.PERSONAL_CONSULTANT.getCode() || helper.getItemViewType() == QueryTypeEnum.TEAM_CONSULTANT.getCode()) {
            helper.setText(R.id.tv_user_name, item.getConsultantBean().getName())
                    .setText(R.id.tv_tel, item.getConsultantBean().getPhone())
                    .setText(R.id.tv_hospital, item.getConsultantBean().getHospitalName());
            // setGone takes visibility as its second argument, with true meaning shown. Both
            // branches set it because views are recycled and a hidden department row would
            // otherwise stay hidden for the next consultant.
            if (StringUtil.isEmpty(item.getConsultantBean().getDepartmentName())){
                helper.setGone(R.id.tv_department, false);
            } else {
                helper.setGone(R.id.tv_department, true);
                helper.setText(R.id.tv_department, item.getConsultantBean().getDepartmentName());
            }
        } else if (helper.getItemViewType() == QueryTypeEnum.TEAM_SALESMAN.getCode()) {
            helper.setText(R.id.tv_salesman_name, item.getTeamSalesmanBean().getName())
                    .setText(R.id.tv_salesman_telephone, item.getTeamSalesmanBean().getPhone());
        } else {
            // Reached by all four goods codes. Brand and spec are joined to the name with one
            // space each only when present: brand "Acme", name "Pump", spec "5L" gives "Acme Pump
            // 5L", and with no brand it gives "Pump 5L".
            helper.setText(R.id.tv_goods_name, (StringUtil.isEmpty(item.getGoodsBean().getBrand()) ? "" : item.getGoodsBean().getBrand() + " ") + (StringUtil.isEmpty(item.getGoodsBean().getName()) ? "" : item.getGoodsBean().getName()) + (StringUtil.isEmpty(item.getGoodsBean().getSpec()) ? "" : " " + item.getGoodsBean().getSpec()));
        }
    }
}
