/*
 * Builds one list row that shows either an empty state with an optional icon and a text, or a bare
 * row tinted with one colour resource. The constructor used sets mShowText, and bindViewHolder
 * reads it to pick which views are shown and what background the row gets. The click listener is
 * looked up at tap time, so it can be attached before or after the row is bound. Equality is by
 * identity, so two rows with the same content are still distinct to the adapter.
 */
package com.selnovio.SellerAssistant.adapter.item;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovio.SellerAssistant.R;

import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

/**
 * Header or footer row of a list: either an empty state (picture and text, a tap reloads) or a
 * plain filler row of one background colour.
 */
public class AgentFragmentRefreshItem extends AbstractFlexibleItem<AgentFragmentRefreshItem.LayoutViewHolder> {

    /**
     * Drawable resource for the icon; 0 means no icon, and the icon view is then hidden.
     */
    @DrawableRes
    private int mIcon;
    private String mText;
    /**
     * True for the empty-state constructor and false for the filler one; it chooses the branch in
     * bindViewHolder.
     */
    private boolean mShowText = true;
    /**
     * Colour resource read only for the filler row; it is resolved through ContextCompat.getColor,
     * so it must be a real colour id whenever mShowText is false.
     */
    @ColorRes
    private int mBackground;
    private View.OnClickListener mOnClickListener;

    /**
     * Empty state: icon and text. The flag is false when the row should fill the list's height
     * only as far as its content.
     */
    public AgentFragmentRefreshItem(@DrawableRes int icon, String text, boolean fullHeight) {
        this.mIcon = icon;
        this.mText = text;
    }

    /** Filler row with the given background colour. */
    public AgentFragmentRefreshItem(@ColorRes int background) {
        this.mBackground = background;
        this.mShowText = false;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_agent_fragment_refresh;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, LayoutViewHolder holder, int position, List payloads) {
        if (mShowText) {
            holder.mIvIcon.setVisibility(mIcon != 0 ? View.VISIBLE : View.GONE);
            if (mIcon != 0) {
                holder.mIvIcon.setImageResource(mIcon);
            }
            holder.mTvText.setVisibility(View.VISIBLE);
            holder.mTvText.setText(mText);
            // Clears a colour left on a recycled view by an earlier filler-row bind; 0 is a fully
            // transparent colour.
            holder.itemView.setBackgroundColor(0);
        } else {
            holder.mIvIcon.setVisibility(View.GONE);
            holder.mTvText.setVisibility(View.GONE);
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), mBackground));
        }
        // The lambda reads mOnClickListener on each tap instead of capturing it at bind time, so a
        // listener set later still takes effect; with none set, a tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(v);
            }
        });
    }

    public static class LayoutViewHolder extends FlexibleViewHolder {

        ImageView mIvIcon;
        TextView mTvText;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            // The third argument is FlexibleViewHolder's sticky-header flag, turned off for this
            // row.
            super(view, adapter, false);
            mIvIcon = view.findViewById(R.id.iv_refresh_icon);
            mTvText = view.findViewById(R.id.tv_refresh_text);
        }
    }
}
