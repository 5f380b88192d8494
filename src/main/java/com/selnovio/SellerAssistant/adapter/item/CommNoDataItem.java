/*
 * A reusable empty-state row for FlexibleAdapter lists, built on the comm_no_data layout. Callers
 * may set a string resource and a drawable resource with the chained builder methods. A value left
 * at zero keeps whatever text or image the layout defines.
 */
package com.selnovio.SellerAssistant.adapter.item;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovio.SellerAssistant.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class CommNoDataItem extends AbstractFlexibleItem<CommNoDataItem.LayoutViewHolder> {
    /**
     * String resource id for the message; 0 means unset.
     */
    private int mMsg;
    /**
     * Drawable resource id for the image; 0 means unset.
     */
    private int mDrawableRes;





    public CommNoDataItem withMsg(int msg) {
        mMsg = msg;
        return this;
    }

    public CommNoDataItem withDrawableRes(int drawable) {
        mDrawableRes = drawable;
        return this;
    }

    /**
     * No two empty-state items ever compare equal.
     */
    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.comm_no_data;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, LayoutViewHolder holder, int position, List payloads) {
        // Only positive values are applied, because 0 is the default for an unset int field and is
        // not a valid resource id. For example, withMsg(0) leaves the layout's own text in place.
        if(mMsg>0){
            holder.mTvNoData.setText(mMsg);
        }
        if(mDrawableRes>0){
            holder.mIvNoData.setImageResource(mDrawableRes);
        }
    }

    /**
     * Creates the holder that caches the empty-state image and text views.
     */
    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    public static class LayoutViewHolder extends FlexibleViewHolder {
        private ImageView mIvNoData;
        private TextView mTvNoData;
        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            // The third argument is the library's sticky-header flag, set to false.
            super(view, adapter, false);
            mIvNoData = view.findViewById(R.id.iv_no_data);
            mTvNoData = view.findViewById(R.id.tv_no_data);
        }

        /**
         * Slides the empty-state row in from the top, like the other items.
         */
        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
