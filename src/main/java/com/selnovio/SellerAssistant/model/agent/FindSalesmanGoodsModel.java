package com.selnovio.SellerAssistant.model.agent;

import com.selnovio.SellerAssistant.model.ResultModel;

import java.util.List;

/**
 * Reply of machine/proxy/doctor/salesmanDoctorPage. The caller parses the whole reply as this
 * type and reads it as {@code ResultModel<FindSalesmanGoodsModel>}: the envelope's data holds the
 * page, whose rows are the consultants.
 */
public class FindSalesmanGoodsModel extends ResultModel<FindSalesmanGoodsModel> {

    private List<PostAgentGoodsDocListResponseBean> rows;

    public List<PostAgentGoodsDocListResponseBean> getRows() {
        return rows;
    }
}
