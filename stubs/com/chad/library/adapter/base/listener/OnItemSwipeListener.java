// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (no registry serves it): callbacks for a row
// being swiped away in a BaseItemDraggableAdapter.
package com.chad.library.adapter.base.listener;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

public interface OnItemSwipeListener {
    void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos);

    /** The swipe ended, whether or not the row went away. */
    void clearView(RecyclerView.ViewHolder viewHolder, int pos);

    /** Called before the row is removed from the data, so pos still points at it. */
    void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive);
}
