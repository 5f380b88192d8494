package com.selnovio.SellerAssistant.adapter.item;

import android.animation.Animator;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.selnovio.SellerAssistant.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * Footer row with a retry button. The owner supplies the action through setOnClickListener.
 */
public class RetryItem extends AbstractFlexibleItem<RetryItem.LayoutViewHolder> {

    View.OnClickListener mOnClickListener;

    /** Text shown instead of the layout's retry text; 0 keeps the layout's text. */
    @android.support.annotation.StringRes
    int mTitleRes;

    /** Row height in pixels or a ViewGroup.LayoutParams constant; 0 keeps the layout's height. */
    int mHeight;

    public void setTitle(@android.support.annotation.StringRes int titleRes) {
        this.mTitleRes = titleRes;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    /** Shows this row at the end of the adapter's list (once), so the user can try again. */
    @SuppressWarnings("unchecked")
    public void setOnLoading(FlexibleAdapter adapter) {
        if (adapter != null && adapter.getGlobalPositionOf(this) < 0) {
            adapter.addItem(this);
        }
    }

    /** Takes this row out of the adapter if it is shown there. */
    @SuppressWarnings("unchecked")
    public void dismiss(FlexibleAdapter adapter) {
        if (adapter == null) {
            return;
        }
        int position = adapter.getGlobalPositionOf(this);
        if (position >= 0) {
            adapter.removeItem(position);
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }


    /**
     * Identity only, so every retry row is treated as a distinct item.
     */
    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter,
                               LayoutViewHolder holder, int position, List payloads) {
        if (mTitleRes != 0) {
            holder.mTvRetry.setText(mTitleRes);
        }
        if (mHeight != 0 && holder.itemView.getLayoutParams() != null) {
            holder.itemView.getLayoutParams().height = mHeight;
        }
        // mOnClickListener is read at click time, so a listener set after binding still takes
        // effect. With none set, the tap does nothing.
        holder.mTvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null){
                    mOnClickListener.onClick(v);
                }
            }
        });

    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_retry_list_rv_view;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view,
                                             FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    public static class LayoutViewHolder extends FlexibleViewHolder {

        private AppCompatTextView mTvRetry;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            // Sticky-header flag off.
            super(view, adapter, false);
            mTvRetry = view.findViewById(R.id.tv_retry);

        }

        @Override
        public void scrollAnimators(List<Animator> animators, int position,
                                    boolean isForward) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
