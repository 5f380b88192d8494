// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (no registry serves it): a BaseQuickAdapter whose
// rows pick their layout by the entity's item type.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    private static final int TYPE_NOT_FOUND = -404;

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    int getDefItemViewType(int dataPosition) {
        return mData.get(dataPosition).getItemType();
    }

    @Override
    K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layoutResId = layouts.get(viewType, TYPE_NOT_FOUND);
        // The library passes the -404 fallback straight to the inflater, which fails there; this
        // stub throws its own error first.
        if (layoutResId == TYPE_NOT_FOUND) {
            throw new IllegalStateException("No layout added for item type " + viewType
                    + " in " + getClass().getName());
        }
        return createBaseViewHolder(inflate(parent, layoutResId));
    }
}
