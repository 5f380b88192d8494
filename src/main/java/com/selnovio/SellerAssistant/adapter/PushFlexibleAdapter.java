/*
 * FlexibleAdapter subclass that adds an edit-mode flag and a set of GetPlanGoodsListByPlanIdBean
 * objects. Callers add beans, read the set and switch edit mode with openEdit and closeEdit. The
 * constructors pass their arguments straight to FlexibleAdapter.
 */
package com.selnovio.SellerAssistant.adapter;

import com.selnovio.SellerAssistant.model.GetPlanGoodsListByPlanIdBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.HashSet;
import java.util.List;

public class PushFlexibleAdapter<T> extends FlexibleAdapter {

    /**
     * Starts false and changes only through openEdit and closeEdit; nothing in this class reads it
     * apart from isEdit.
     */
    private boolean isEdit;
    /**
     * A HashSet, so adding a bean equal to one already held, by equals and hashCode, leaves the
     * set unchanged.
     */
    private HashSet<GetPlanGoodsListByPlanIdBean> mGetPlanGoodsListByPlanIdBeans = new HashSet<>();

    /**
     * Returns the live set itself, so changes made through the result also change what this
     * adapter holds.
     */
    public HashSet<GetPlanGoodsListByPlanIdBean> getGetPlanGoodsListByPlanIdBeans() {
        return mGetPlanGoodsListByPlanIdBeans;
    }

    public PushFlexibleAdapter(List items) {
        super(items);
    }

    public PushFlexibleAdapter(List items, Object listeners) {
        super(items, listeners);
    }

    public PushFlexibleAdapter(List items, Object listeners, boolean stableIds) {
        super(items, listeners, stableIds);
    }


    /**
     * Only adds; this class offers no way to remove a single bean.
     */
    public void addGetPlanGoodsListByPlanIdBean(GetPlanGoodsListByPlanIdBean storageClassesBean) {
        mGetPlanGoodsListByPlanIdBeans.add(storageClassesBean);
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void openEdit() {
        this.isEdit = true;
    }

    public void closeEdit() {
        this.isEdit = false;
    }
}
