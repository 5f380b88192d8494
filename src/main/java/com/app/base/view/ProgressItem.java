/*
 * A single bottom row that FlexibleAdapter appends while loading more; its look and whether it
 * responds to clicks follow mState. The public setters change mState and refresh the row if it is
 * in the adapter. The error and no-more states also register an observer on the adapter. Once any
 * adapter change leaves the row absent, the observer sets mState back to mRestState and
 * unregisters itself.
 */
package com.app.base.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.base.R;
import com.selnovio.SellerAssistant.adapter.item.RetryItem;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

/**
 * 列表底部的加载更多条目（FlexibleAdapter 上拉加载的 progress item，见 AdapterUtils.setRefresh）。
 * <p>
 * 点击回调沿用 {@link RetryItem#setOnClickListener}，在此基础上有四种状态：
 * <ul>
 * <li>未加载（新建时）：“点击重新加载”，可点击</li>
 * <li>加载中（{@link #setOnLoading}）：转圈，点击无效</li>
 * <li>加载失败（{@link #setOnError}）：“加载失败，点击重试”，可点击</li>
 * <li>不再加载（{@link #setDisLoading}）：“没有更多数据了”，同时关闭列表的上拉加载</li>
 * </ul>
 * 失败/不再加载的条目被移出列表后（刷新、adapter.clear()、onLoadMoreComplete 隐藏底部），
 * 恢复到之前的状态，下次作为底部出现时显示正确。
 */
public class ProgressItem extends RetryItem {

    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_ERROR = 2;
    private static final int STATE_DISABLE = 3;

    private int mState = STATE_IDLE;
    /** 失败/不再加载状态在条目移出列表后恢复成的状态 */
    private int mRestState = STATE_IDLE;

    /**
     * The adapter the removal observer is registered on, or null when nothing is watched; an item
     * registers at most one observer at a time.
     */
    private FlexibleAdapter mWatchedAdapter;
    private RecyclerView.AdapterDataObserver mRemovalObserver;

    /**
     * 按实例比较：FlexibleAdapter 通过 indexOf 查找底部条目的位置以便移除它。
     */
    @Override
    public boolean equals(Object o) {
        // Identity equality stops indexOf from matching a different ProgressItem instance, so each
        // item finds only its own position.
        return this == o;
    }

    @Override
    public int hashCode() {
        // Matches the identity-based equals.
        return System.identityHashCode(this);
    }

    /**
     * 加载中或不再加载时点击不回调，避免重复请求。
     */
    @Override
    public void setOnClickListener(final View.OnClickListener onClickListener) {
        if (onClickListener == null) {
            super.setOnClickListener(null);
            return;
        }
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mState is read at click time, so the same wrapped listener ignores clicks as
                // soon as loading starts and accepts them again after an error.
                if (mState == STATE_IDLE || mState == STATE_ERROR) {
                    onClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * 显示加载中。
     */
    public void setOnLoading(FlexibleAdapter adapter) {
        // From now on, a removed error or no-more row comes back as loading rather than idle.
        mRestState = STATE_LOADING;
        changeState(adapter, STATE_LOADING);
    }

    /**
     * 显示加载失败，点击重试。
     */
    public void setOnError(FlexibleAdapter adapter) {
        changeState(adapter, STATE_ERROR);
        watchRemoval(adapter);
    }

    /**
     * 关闭列表的上拉加载，条目显示“没有更多数据了”。
     */
    public void setDisLoading(FlexibleAdapter adapter) {
        // Clearing the adapter's progress item ends further load-more callbacks before the row
        // shows the final text.
        adapter.setEndlessProgressItem(null);
        changeState(adapter, STATE_DISABLE);
        watchRemoval(adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.base_item_progress;
    }

    @Override
    public RetryItem.LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new ProgressViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, RetryItem.LayoutViewHolder holder, int position, List payloads) {
        // RetryItem 把点击接到 tv_retry 上
        super.bindViewHolder(adapter, holder, position, payloads);
        // The cast holds because createViewHolder always builds a ProgressViewHolder.
        ProgressViewHolder progressHolder = (ProgressViewHolder) holder;
        switch (mState) {
            case STATE_LOADING:
                progressHolder.mProgressBar.setVisibility(View.VISIBLE);
                progressHolder.mTvStatus.setText(R.string.base_progress_loading);
                break;
            case STATE_ERROR:
                progressHolder.mProgressBar.setVisibility(View.GONE);
                progressHolder.mTvStatus.setText(R.string.base_progress_error);
                break;
            case STATE_DISABLE:
                progressHolder.mProgressBar.setVisibility(View.GONE);
                progressHolder.mTvStatus.setText(R.string.base_no_more_data);
                break;
            default:
                progressHolder.mProgressBar.setVisibility(View.GONE);
                progressHolder.mTvStatus.setText(R.string.base_progress_idle);
                break;
        }
    }

    private void changeState(FlexibleAdapter adapter, int state) {
        mState = state;
        // Example: if the row is not in the list, position is negative and only mState changes;
        // the new state appears at the next bind.
        int position = adapter.getGlobalPositionOf(this);
        if (position >= 0) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * 条目在列表中时，等它被移出列表再恢复状态；不在列表中时不用等。
     */
    private void watchRemoval(final FlexibleAdapter adapter) {
        // A row that is already gone gets no observer, so its error or no-more state stays until
        // another setter changes it.
        if (adapter.getGlobalPositionOf(this) < 0) {
            return;
        }
        // A second call with the same adapter keeps the existing observer instead of registering
        // another.
        if (mWatchedAdapter == adapter) {
            return;
        }
        // Switching to another adapter first unregisters from the previous one.
        stopWatching();
        mWatchedAdapter = adapter;
        mRemovalObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                checkRemoved();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                checkRemoved();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                checkRemoved();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                checkRemoved();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                checkRemoved();
            }
        };
        adapter.registerAdapterDataObserver(mRemovalObserver);
    }

    private void checkRemoved() {
        // Every kind of change is checked, because the adapter may report a removal as a full
        // change or as range updates.
        if (mWatchedAdapter != null && mWatchedAdapter.getGlobalPositionOf(this) < 0) {
            // A loading or idle state is left as it is.
            if (mState == STATE_ERROR || mState == STATE_DISABLE) {
                mState = mRestState;
            }
            stopWatching();
        }
    }

    private void stopWatching() {
        if (mWatchedAdapter != null) {
            mWatchedAdapter.unregisterAdapterDataObserver(mRemovalObserver);
            mWatchedAdapter = null;
            mRemovalObserver = null;
        }
    }

    static class ProgressViewHolder extends RetryItem.LayoutViewHolder {

        final ProgressBar mProgressBar;
        final TextView mTvStatus;

        ProgressViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            mProgressBar = view.findViewById(R.id.progress_bar);
            // The status text is tv_retry, the view RetryItem attaches the click to, so the text
            // itself is what the user taps.
            mTvStatus = view.findViewById(R.id.tv_retry);
        }
    }
}
