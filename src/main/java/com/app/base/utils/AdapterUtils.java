/*
 * Thin wrappers that set a FlexibleAdapter's entry animations and its endless-scroll paging around
 * a shared ProgressItem. setRefresh turns paging on, onLoadMoreComplete feeds each loaded page
 * back, and onLoadMoreError finds the bottom item already in the list and switches it to the retry
 * state.
 */
package com.app.base.utils;

import com.app.base.view.ProgressItem;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.Collections;
import java.util.List;

/**
 * FlexibleAdapter 列表的通用设置与分页（上拉加载更多）辅助方法。
 * <p>
 * 分页流程：{@link #setRefresh} 打开上拉加载（滚到底部时列表显示 {@link ProgressItem} 并回调
 * listener.onLoadMore），请求成功后 {@link #onLoadMoreComplete} 追加新的一页（不足一页时列表关闭上拉加载并
 * 回调 listener.noMoreLoad），请求失败时 {@link #onLoadMoreError} 让底部条目显示“加载失败，点击重试”。
 */
public final class AdapterUtils {

    private AdapterUtils() {
    }

    /**
     * 默认设置：列表首次加载时条目带进入动画（各条目 ViewHolder 的 scrollAnimators），之后滚动不再播放。
     */
    public static void setDefault(FlexibleAdapter adapter) {
        adapter.setAnimationOnForwardScrolling(true);
        adapter.setOnlyEntryAnimation(true);
    }

    /**
     * 打开（或重新打开）上拉加载：progressItem 作为底部加载条目并显示为加载中，
     * 每次新加载的条目少于 pageSize 时视为最后一页。
     *
     * @param loadMoreAtStartUp 列表为空时是否立即加载第一页
     */
    @SuppressWarnings("unchecked")
    public static void setRefresh(FlexibleAdapter adapter, FlexibleAdapter.EndlessScrollListener listener,
                                  int pageSize, ProgressItem progressItem, boolean loadMoreAtStartUp) {
        // Called before the item is handed to the adapter, so it shows the spinner when first
        // appended. If the item is not in the list, this only records the state.
        progressItem.setOnLoading(adapter);
        adapter.setEndlessScrollListener(listener, progressItem);
        adapter.setEndlessPageSize(pageSize);
        adapter.setLoadingMoreAtStartUp(loadMoreAtStartUp);
    }

    /**
     * 上拉加载成功：移除底部加载条目并追加新的一页，list 为 null 按空页处理。
     */
    @SuppressWarnings("unchecked")
    public static void onLoadMoreComplete(FlexibleAdapter adapter, List<? extends IFlexible> list) {
        // Example: with pageSize 20, a null list becomes zero items and a list of 7 is shorter
        // than a page, so both end paging.
        adapter.onLoadMoreComplete(list == null ? Collections.emptyList() : list);
    }

    /**
     * 上拉加载失败：列表底部的 {@link ProgressItem} 显示加载失败，点击后由它的点击回调重新加载。
     */
    public static void onLoadMoreError(FlexibleAdapter adapter) {
        // 加载条目作为底部条目在列表末尾，从后往前找
        for (int i = adapter.getItemCount() - 1; i >= 0; i--) {
            Object item = adapter.getItem(i);
            // If no ProgressItem is in the list, nothing changes.
            if (item instanceof ProgressItem) {
                ((ProgressItem) item).setOnError(adapter);
                return;
            }
        }
    }
}
