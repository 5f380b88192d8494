/*
 * Keeps a list of its BottomBarTab children and the id of the selected one. A tab is bound when it
 * is added, and the children are searched again once inflation ends. Binding stretches the tab,
 * hooks its click and sets its selected state. A click goes to selectTabWithId, which updates
 * every tab's state and notifies the listener.
 */
package com.app.navbar;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：横向排列布局里声明的 {@link BottomBarTab} 子视图，同一时刻只有一个被选中；
 * 点击未选中的 tab 时选中它并通过 {@link OnTabSelectListener} 回调其 id。
 */
public class BottomBar extends LinearLayout {

    private final List<BottomBarTab> mTabs = new ArrayList<>();
    private OnTabSelectListener mOnTabSelectListener;
    /**
     * This stays NO_ID until the first tab is bound. That tab then becomes selected without the
     * listener being called.
     */
    private int mSelectedTabId = View.NO_ID;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        collectTabs();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The contains check lets both this hook and collectTabs see the same child without
        // binding it twice.
        if (child instanceof BottomBarTab && !mTabs.contains(child)) {
            bindTab((BottomBarTab) child);
        }
    }

    private void collectTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BottomBarTab && !mTabs.contains(child)) {
                bindTab((BottomBarTab) child);
            }
        }
    }

    private void bindTab(final BottomBarTab tab) {
        mTabs.add(tab);
        if (tab.getLayoutParams() instanceof LayoutParams) {
            LayoutParams lp = (LayoutParams) tab.getLayoutParams();
            // A tab with no weight gets width 0 and weight 1, so such tabs share the bar's width
            // equally. A weight set in the layout is kept.
            if (lp.weight == 0) {
                lp.width = 0;
                lp.weight = 1;
            }
        }
        tab.setOnClickListener(v -> selectTabWithId(tab.getId()));
        if (mSelectedTabId == View.NO_ID) {
            mSelectedTabId = tab.getId();
        }
        tab.setSelected(tab.getId() == mSelectedTabId);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mOnTabSelectListener = listener;
    }

    /**
     * 选中 id 对应的 tab；已选中的 tab 不再回调。
     */
    public void selectTabWithId(@IdRes int tabId) {
        BottomBarTab target = getTabWithId(tabId);
        // An unknown id, or the id already selected, returns with no change and no callback, so
        // repeated clicks on the current tab are ignored.
        if (target == null || tabId == mSelectedTabId) {
            return;
        }
        mSelectedTabId = tabId;
        for (BottomBarTab tab : mTabs) {
            tab.setSelected(tab == target);
        }
        if (mOnTabSelectListener != null) {
            mOnTabSelectListener.onTabSelected(tabId);
        }
    }

    @Nullable
    public BottomBarTab getTabWithId(@IdRes int tabId) {
        for (BottomBarTab tab : mTabs) {
            if (tab.getId() == tabId) {
                return tab;
            }
        }
        return null;
    }

    public int getCurrentTabId() {
        return mSelectedTabId;
    }
}
