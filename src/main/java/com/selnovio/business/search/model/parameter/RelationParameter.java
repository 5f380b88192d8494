/*
 * Mutable bundle of inputs for a relation query: the calling activity, the doctor, salesman and
 * order entities, business and member ids, and pageNo, pageSize and keyword fields.
 */
package com.selnovio.business.search.model.parameter;

import com.app.base.BaseActivity;
import com.selnovio.business.search.model.entity.DoctorEntity;
import com.selnovio.business.search.model.entity.OrderEntity;
import com.selnovio.business.search.model.entity.SalesmanEntity;

public class RelationParameter {

    public BaseActivity mActivity;
    public DoctorEntity doctorEntity;
    public SalesmanEntity salesmanEntity;
    public OrderEntity orderEntity;

    /**
     * 商户Id
     */
    public String businessId;

    /**
     * 用户Id
     */
    public String memberId;

    public int pageNo;
    public int pageSize;
    public String keyword;
}
