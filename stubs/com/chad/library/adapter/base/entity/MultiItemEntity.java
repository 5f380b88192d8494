// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (no registry serves it): an entry that tells
// BaseMultiItemQuickAdapter which row layout it takes.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
