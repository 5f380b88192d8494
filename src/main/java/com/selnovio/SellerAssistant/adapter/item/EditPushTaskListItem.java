/*
 * Renders one editable goods row of a push list in a FlexibleAdapter and wraps a single
 * GetPlanGoodsListByPlanIdBean. Each bind casts the adapter to PushFlexibleAdapter, uses its
 * isEdit flag to show either the plain count or the plus and minus edit block, and fills the name,
 * box, image and goods count from the bean. The plus handler raises the count up to the bean's box
 * capacity, and the minus handler lowers it down to zero. After each change both handlers refresh
 * the two count labels and pass the bean to addGetPlanGoodsListByPlanIdBean.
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
import com.selnovio.SellerAssistant.adapter.PushFlexibleAdapter;
import com.selnovio.SellerAssistant.model.GetPlanGoodsListByPlanIdBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class EditPushTaskListItem extends AbstractFlexibleItem<EditPushTaskListItem.LayoutViewHolder> {

    /**
     * Set through withGetPlanGoodsListByPlanIdBean before binding. The button handlers edit this
     * object directly, so it holds the current count between binds.
     */
    private GetPlanGoodsListByPlanIdBean mGetPlanGoodsListByPlanIdBean;

    public EditPushTaskListItem withGetPlanGoodsListByPlanIdBean(GetPlanGoodsListByPlanIdBean getPlanGoodsListByPlanIdBean) {
        this.mGetPlanGoodsListByPlanIdBean = getPlanGoodsListByPlanIdBean;
        return this;
    }

    /**
     * Always false, so the adapter never equates this row with any other item, including itself.
     */
    @Override
    public boolean equals(Object inObject) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_edit_task_list_rv_view;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, final LayoutViewHolder holder, int position, List payloads) {
        // The cast ties this item to PushFlexibleAdapter. Binding it inside any other adapter
        // throws ClassCastException.
        final PushFlexibleAdapter pushFlexibleAdapter = (PushFlexibleAdapter)adapter;
        // Edit mode shows the button block and hides the read-only count; otherwise only the
        // read-only count is visible.
        if (pushFlexibleAdapter.isEdit()) {
            holder.mLlEdit.setVisibility(View.VISIBLE);
            holder.mTvCount.setVisibility(View.GONE);
        } else {
            holder.mLlEdit.setVisibility(View.GONE);
            holder.mTvCount.setVisibility(View.VISIBLE);
        }
        // The read-only label and the editable label both show the goods count, so the value stays
        // the same when edit mode is toggled.
        holder.mTvCount.setText(String.valueOf(mGetPlanGoodsListByPlanIdBean.getGoodsCount()));
        holder.mTvEditCount.setText(String.valueOf(mGetPlanGoodsListByPlanIdBean.getGoodsCount()));
        holder.mTvLocationName.setText(mGetPlanGoodsListByPlanIdBean.getBox());
        // Brand, name and specification are joined with single spaces. A null part appears as the
        // word "null".
        holder.mIvProductName.setText((mGetPlanGoodsListByPlanIdBean.getGoodsBrand() + " " + mGetPlanGoodsListByPlanIdBean.getGoodsName() + " " + mGetPlanGoodsListByPlanIdBean.getGoodsSpecifications()));
        GlideUtilPlus.display(holder.mIvProductPic, mGetPlanGoodsListByPlanIdBean.getGoodImgUrl());


        // A new listener is attached on every bind and captures this item's bean and holder, so a
        // recycled view never edits a previously bound bean.
        holder.mFlAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upper limit is getBoxCapacity. With a capacity of 10, a count of 9 becomes
                // 10, and the next tap shows a toast that ends with " 10", built by appending the
                // capacity to the message.
                if (mGetPlanGoodsListByPlanIdBean.getGoodsCount() < mGetPlanGoodsListByPlanIdBean.getBoxCapacity()) {
                    mGetPlanGoodsListByPlanIdBean.setGoodsCount((mGetPlanGoodsListByPlanIdBean.getGoodsCount() + 1));
                    holder.mTvCount.setText(String.valueOf(mGetPlanGoodsListByPlanIdBean.getGoodsCount()));
                    holder.mTvEditCount.setText(String.valueOf(mGetPlanGoodsListByPlanIdBean.getGoodsCount()));
                    // The adapter receives the updated bean on every accepted change, including
                    // repeated taps on the same row.
                    pushFlexibleAdapter.addGetPlanGoodsListByPlanIdBean(mGetPlanGoodsListByPlanIdBean);
                } else {
                    ToastUtil.showLongToastSafe(v.getContext().getApplicationContext(), "不可大于上货上限 " + mGetPlanGoodsListByPlanIdBean.getBoxCapacity());
                }
            }
        });

        holder.mFlSubtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero is the lowest count. At 0 the tap changes nothing and only shows a toast.
                if (mGetPlanGoodsListByPlanIdBean.getGoodsCount() > 0) {
                    mGetPlanGoodsListByPlanIdBean.setGoodsCount((mGetPlanGoodsListByPlanIdBean.getGoodsCount() - 1));
                    holder.mTvCount.setText(String.valueOf(mGetPlanGoodsListByPlanIdBean.getGoodsCount()));
                    holder.mTvEditCount.setText(String.valueOf(mGetPlanGoodsListByPlanIdBean.getGoodsCount()));
                    pushFlexibleAdapter.addGetPlanGoodsListByPlanIdBean(mGetPlanGoodsListByPlanIdBean);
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
            // The false flag keeps this a plain row holder rather than a sticky header.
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
         * The slide-from-top animation is used regardless of position or scroll direction.
         */
        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
