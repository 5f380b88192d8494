package com.selnovio.SellerAssistant.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * SwipeRefreshLayout whose scrolling content is not its direct child: the views that can scroll
 * (e.g. a RecyclerView inside a container with an empty view) are named by id through
 * {@link #setSwipeableChildren(int...)}. A pull starts a refresh only when none of the shown
 * swipeable views can still scroll up.
 */
public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {

    private View[] mSwipeableChildren;

    public MultiSwipeRefreshLayout(Context context) {
        super(context);
    }

    public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looks the views up once, among this layout's descendants. Ids not found are ignored.
     */
    public void setSwipeableChildren(final int... ids) {
        if (ids == null) {
            mSwipeableChildren = null;
            return;
        }
        mSwipeableChildren = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            mSwipeableChildren[i] = findViewById(ids[i]);
        }
    }

    /**
     * Without swipeable children the default check of SwipeRefreshLayout applies. With them, the
     * layout counts as scrollable while any shown swipeable view can scroll up.
     */
    @Override
    public boolean canChildScrollUp() {
        if (mSwipeableChildren != null && mSwipeableChildren.length > 0) {
            for (View view : mSwipeableChildren) {
                if (view != null && view.isShown() && view.canScrollVertically(-1)) {
                    return true;
                }
            }
            return false;
        }
        return super.canChildScrollUp();
    }
}
