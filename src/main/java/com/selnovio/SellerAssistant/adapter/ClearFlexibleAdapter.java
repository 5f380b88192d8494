/*
 * FlexibleAdapter that also holds an edit-mode flag and a set of CleanGoodsDtoBean entries that
 * callers fill and read. The flag starts false and changes only through openEdit and closeEdit.
 * This class never reads the flag or the set itself.
 */
package com.selnovio.SellerAssistant.adapter;

import com.selnovio.SellerAssistant.model.CleanGoodPlanInfo;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.HashSet;
import java.util.List;

public class ClearFlexibleAdapter<T> extends FlexibleAdapter {

    private boolean isEdit;
    /**
     * As a HashSet, adding an equal bean twice keeps one entry. The getter returns this same set,
     * so changes a caller makes to it change the adapter's state.
     */
    private HashSet<CleanGoodPlanInfo.CleanGoodsDtoBean> mCleanGoodsDtoBeans = new HashSet<>();

    public ClearFlexibleAdapter(List items) {
        super(items);
    }

    public ClearFlexibleAdapter(List items, Object listeners) {
        super(items, listeners);
    }

    public ClearFlexibleAdapter(List items, Object listeners, boolean stableIds) {
        super(items, listeners, stableIds);
    }

    public HashSet<CleanGoodPlanInfo.CleanGoodsDtoBean> getCleanGoodsDtoBeans() {
        return mCleanGoodsDtoBeans;
    }

    public void addCleanGoodsDtoBean(CleanGoodPlanInfo.CleanGoodsDtoBean data) {
        mCleanGoodsDtoBeans.add(data);
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void openEdit() {
        isEdit = true;
    }

    public void closeEdit() {
        isEdit = false;
    }
}
