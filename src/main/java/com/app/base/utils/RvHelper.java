/*
 * Static setup for vertical RecyclerView lists, and for feeding paged results into a
 * FlexibleAdapter. setLinearLayoutManagerBottomLine builds on setLinearLayoutManager.
 * setAdapterLoadData repeats AdapterUtils.setRefresh's paging setup for the first page, then
 * passes the items on.
 */
package com.app.base.utils;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;

import com.app.base.view.ProgressItem;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView / SwipeRefreshLayout 的常用设置。
 */
public final class RvHelper {

    private RvHelper() {
    }

    /**
     * 竖直线性列表。
     */
    public static void setLinearLayoutManager(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        recyclerView.setLayoutManager(new SmoothScrollLinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 竖直线性列表，每个条目下方画一条分割线。
     *
     * @param dividerHeightRes 分割线高度的 dimen 资源
     * @param color            分割线颜色
     */
    public static void setLinearLayoutManagerBottomLine(RecyclerView recyclerView, RecyclerView.Adapter adapter,
                                                        int dividerHeightRes, int color) {
        setLinearLayoutManager(recyclerView, adapter);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(color);
        // Width 0 and the dimen height become the drawable's intrinsic size, which
        // DividerItemDecoration uses as the line thickness in a vertical list.
        divider.setSize(0, recyclerView.getResources().getDimensionPixelSize(dividerHeightRes));
        DividerItemDecoration decoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(divider);
        // Each call adds another decoration, so calling this twice on one RecyclerView draws
        // doubled lines.
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * 下拉刷新圈的颜色。
     */
    public static void setColorSchemeResources(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
    }

    /**
     * 把请求到的第 page 页（从 1 开始）条目交给分页列表：移除底部加载条目并追加 data；
     * 不足 pageSize 条时列表关闭上拉加载并回调 noMoreLoad。第 1 页时，
     * 重新以 listener、progressItem 开始分页（例如上次失败后刷新）。
     * 第 1 页替换旧数据时由调用方先 clear()。
     */
    @SuppressWarnings("unchecked")
    public static void setAdapterLoadData(FlexibleAdapter adapter, ProgressItem progressItem,
                                          List<? extends IFlexible> data, int page, int pageSize,
                                          FlexibleAdapter.EndlessScrollListener listener) {
        // Page 0 or below is treated as the first page too. Setting the listener again here
        // restores it and puts the bottom item back into the loading state after an earlier error
        // or end of data.
        if (page <= 1) {
            progressItem.setOnLoading(adapter);
            adapter.setEndlessScrollListener(listener, progressItem);
        }
        adapter.setEndlessPageSize(pageSize);
        // Copied into a new list, so the caller's list is not modified; null counts as an empty
        // page. Example: pageSize 10 with 4 items on page 3 ends paging.
        List<IFlexible> items = data == null ? new ArrayList<IFlexible>() : new ArrayList<IFlexible>(data);
        adapter.onLoadMoreComplete(items);
    }
}
