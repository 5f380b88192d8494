/*
 * Renders one goods row of a clear list inside a FlexibleAdapter and wraps a single
 * CleanGoodsDtoBean. On each bind it casts the adapter to ClearFlexibleAdapter, reads its isEdit
 * flag to choose between a plain count label and an edit block with plus and minus buttons, and
 * fills the name, box, image and count from the bean. The plus and minus handlers change the
 * bean's clear count in place, refresh both count labels and pass the bean to the adapter's
 * addCleanGoodsDtoBean. The nested holder looks up its views once when it is created.
 */
package com.selnovio.SellerAssistant.adapter.item;

import android.animation.Animator;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.app.library.glide.GlideUtilPlus;
import com.app.library.utils.ToastUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.ClearFlexibleAdapter;
import com.selnovio.SellerAssistant.model.CleanGoodPlanInfo;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class EditClearTaskListItem extends AbstractFlexibleItem<EditClearTaskListItem.LayoutViewHolder> {

    /**
     * Must be set through withCleanGoodsDtoBean before the first bind, because bindViewHolder
     * dereferences it with no null check. The click handlers mutate this same object, so a changed
     * count survives later rebinds.
     */
    private CleanGoodPlanInfo.CleanGoodsDtoBean mCleanGoodsDtoBean;

    public EditClearTaskListItem withCleanGoodsDtoBean(CleanGoodPlanInfo.CleanGoodsDtoBean cleanGoodsDtoBean) {
        this.mCleanGoodsDtoBean = cleanGoodsDtoBean;
        return this;
    }

    /**
     * Returns false for every argument, even this same instance, so the adapter never matches this
     * item against another item by equality.
     */
    @Override
    public boolean equals(Object inObject) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_edit_clear_task_list_rv_view;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, final LayoutViewHolder holder, int position, List payloads) {
        // Binding only works inside a ClearFlexibleAdapter. Any other adapter type makes this cast
        // throw ClassCastException.
        final ClearFlexibleAdapter clearFlexibleAdapter = (ClearFlexibleAdapter)adapter;
        // Exactly one count display is visible at a time: edit mode shows ll_edit (which holds the
        // editable count) and hides tv_count, and normal mode does the reverse.
        if (clearFlexibleAdapter.isEdit()) {
            holder.mLlEdit.setVisibility(View.VISIBLE);
            holder.mTvCount.setVisibility(View.GONE);
        } else {
            holder.mLlEdit.setVisibility(View.GONE);
            holder.mTvCount.setVisibility(View.VISIBLE);
        }
        // Both labels get the same value, so switching edit mode never shows a stale count.
        holder.mTvCount.setText(String.valueOf(mCleanGoodsDtoBean.getClearCount()));
        holder.mTvEditCount.setText(String.valueOf(mCleanGoodsDtoBean.getClearCount()));
        holder.mTvLocationName.setText(mCleanGoodsDtoBean.getBox());
        // Java string concatenation turns any null part into the text "null" rather than skipping
        // it.
        holder.mIvProductName.setText((mCleanGoodsDtoBean.getGoodsBrand() + " " + mCleanGoodsDtoBean.getGoodsName() + " " + mCleanGoodsDtoBean.getGoodsSpecifications()));
        GlideUtilPlus.display(holder.mIvProductPic, mCleanGoodsDtoBean.getImg());

        // Listeners are replaced on every bind. A recycled holder therefore always acts on the
        // bean of the item that is currently bound to it.
        holder.mFlAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count can only rise while it is below getMaxCleanCount. For example, with a
                // maximum of 5, a count of 4 becomes 5, and the next tap fails the check and shows
                // a long toast instead.
                if (mCleanGoodsDtoBean.getClearCount() < mCleanGoodsDtoBean.getMaxCleanCount()) {
                    mCleanGoodsDtoBean.setClearCount((mCleanGoodsDtoBean.getClearCount() + 1));
                    holder.mTvCount.setText(String.valueOf(mCleanGoodsDtoBean.getClearCount()));
                    holder.mTvEditCount.setText(String.valueOf(mCleanGoodsDtoBean.getClearCount()));
                    // The adapter is handed the bean after every successful change, so it sees the
                    // same bean once per tap.
                    clearFlexibleAdapter.addCleanGoodsDtoBean(mCleanGoodsDtoBean);
                } else {
                    ToastUtil.showLongToastSafe(v.getContext().getApplicationContext(), "不可大于清理上限");
                }
            }
        });

        holder.mFlSubtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero is the lower bound. A count of 1 drops to 0, and a further tap leaves it at
                // 0 and shows a toast.
                if (mCleanGoodsDtoBean.getClearCount() > 0) {
                    mCleanGoodsDtoBean.setClearCount((mCleanGoodsDtoBean.getClearCount() - 1));
                    holder.mTvCount.setText(String.valueOf(mCleanGoodsDtoBean.getClearCount()));
                    holder.mTvEditCount.setText(String.valueOf(mCleanGoodsDtoBean.getClearCount()));
                    clearFlexibleAdapter.addCleanGoodsDtoBean(mCleanGoodsDtoBean);
                } else {
                    ToastUtil.showLongToastSafe(v.getContext().getApplicationContext(), "您已修改为0");
                }
            }
        });
    }

    public static class LayoutViewHolder extends FlexibleViewHolder {

        private AppCompatImageView mIvProductPic;
        private AppCompatTextView mIvProductName;
        private AppCompatTextView mTvLocationName;
        private FrameLayout mFlSubtract;
        private AppCompatTextView mTvCount;
        private AppCompatTextView mTvEditCount;
        private FrameLayout mFlAdd;
        private LinearLayout mLlEdit;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            // Passing false creates a normal row holder rather than a sticky-header holder.
            super(view, adapter, false);

            mIvProductPic = view.findViewById(R.id.iv_product_pic);
            mIvProductName = view.findViewById(R.id.iv_product_name);
            mTvLocationName = view.findViewById(R.id.tv_location_name);
            mFlSubtract = view.findViewById(R.id.fl_subtract);
            mTvCount = view.findViewById(R.id.tv_count);
            mTvEditCount = view.findViewById(R.id.tv_edit_count);
            mFlAdd = view.findViewById(R.id.fl_add);
            mLlEdit = view.findViewById(R.id.ll_edit);
        }

        /**
         * Every row, in either scroll direction, uses the library's slide-in-from-top animation.
         */
        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
