// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (no registry serves it): a BaseQuickAdapter whose
// rows can be swiped away through an ItemDragAndSwipeCallback; a swiped row leaves the data.
package com.chad.library.adapter.base;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;

import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private boolean itemSwipeEnabled;
    private OnItemSwipeListener onItemSwipeListener;
    /** Kept for rows being dragged; dragging is never switched on, so it is not called. */
    private OnItemDragListener onItemDragListener;

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public void enableSwipeItem() {
        itemSwipeEnabled = true;
    }

    public void setOnItemSwipeListener(OnItemSwipeListener listener) {
        onItemSwipeListener = listener;
    }

    public void setOnItemDragListener(OnItemDragListener listener) {
        onItemDragListener = listener;
    }

    // The methods below are how ItemDragAndSwipeCallback reports to the adapter.

    /** Data rows can be swiped once enableSwipeItem was called; headers and footers never. */
    public boolean isItemSwipeEnable(RecyclerView.ViewHolder holder) {
        return itemSwipeEnabled && !isSpecialType(holder.getItemViewType());
    }

    private int dataPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition() - getHeaderLayoutCount();
    }

    public void onItemSwipeStart(RecyclerView.ViewHolder holder) {
        if (onItemSwipeListener != null) {
            onItemSwipeListener.onItemSwipeStart(holder, dataPosition(holder));
        }
    }

    public void onItemSwipeClear(RecyclerView.ViewHolder holder) {
        if (onItemSwipeListener != null) {
            onItemSwipeListener.clearView(holder, dataPosition(holder));
        }
    }

    public void onItemSwiped(RecyclerView.ViewHolder holder) {
        int pos = dataPosition(holder);
        if (onItemSwipeListener != null) {
            onItemSwipeListener.onItemSwiped(holder, pos);
        }
        if (pos >= 0 && pos < mData.size()) {
            mData.remove(pos);
            if (mData.isEmpty()) {
                // The empty view and the load-more row change too.
                notifyDataSetChanged();
            } else {
                notifyItemRemoved(holder.getAdapterPosition());
            }
        }
    }

    public void onItemSwiping(Canvas canvas, RecyclerView.ViewHolder holder, float dX, float dY, boolean isCurrentlyActive) {
        if (onItemSwipeListener != null) {
            onItemSwipeListener.onItemSwipeMoving(canvas, holder, dX, dY, isCurrentlyActive);
        }
    }
}
