/*
 * Mutable inputs that SearchRelationActivity fills and hands to its view model: the activity, the
 * chosen doctor and salesman, the order to link and the search keyword.
 */
package com.selnovio.business.search.model.parameter;

import com.app.base.BaseActivity;
import com.selnovio.business.search.model.entity.DoctorEntity;
import com.selnovio.business.search.model.entity.OrderNewEntity;
import com.selnovio.business.search.model.entity.SalesmanEntity;

public class RelationParameterNew {

    public BaseActivity mActivity;
    public DoctorEntity doctorEntity;
    public SalesmanEntity salesmanEntity;
    public OrderNewEntity orderNewEntity;
    public String keyword;
}
