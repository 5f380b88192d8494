/*
 * Shows one completed cleaning task as a FlexibleAdapter item. It displays the publish date,
 * hospital name, machine address and goods-type count. Tapping the row opens
 * ClearTaskDetailActivity for the task's id. withCleanPlanListWithBusinesSysBean must be called
 * before the item is bound, since bindViewHolder reads the bean without a null check.
 */
package com.selnovio.SellerAssistant.adapter.item;

import android.animation.Animator;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import com.app.library.utils.TimeUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.ClearTaskDetailActivity;
import com.selnovio.SellerAssistant.model.CleanPlanListWithBusinesSysBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class ClearTaskCompleteListItem extends AbstractFlexibleItem<ClearTaskCompleteListItem.LayoutViewHolder> {
    /**
     * Task data set through the builder method; every bound field is read from it.
     */
    private CleanPlanListWithBusinesSysBean.ItemsBean mItemsBean;

    public ClearTaskCompleteListItem withCleanPlanListWithBusinesSysBean(CleanPlanListWithBusinesSysBean.ItemsBean itemsBean) {
        mItemsBean = itemsBean;
        return this;
    }

    /**
     * Reports every comparison as unequal, even to itself, so the adapter treats each instance as
     * a distinct entry.
     */
    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_clear_task_complete_list_rv_view;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, LayoutViewHolder holder, int position, List payloads) {
        // A publish time like "dateTtime" has its "T" replaced with a space before
        // TimeUtil.StrLong2StrShort formats it. A missing time clears the field, so a recycled row
        // never keeps the previous date.
        if (!TextUtils.isEmpty(mItemsBean.getPublishTime())) {
            String date = mItemsBean.getPublishTime().replace("T", " ");
            holder.mTvDate.setText(TimeUtil.StrLong2StrShort(date));
        } else {
            holder.mTvDate.setText("");
        }
        holder.mTvHospitalName.setText(mItemsBean.getHosName());
        holder.mTvMacLocation.setText(mItemsBean.getMacineAddress());
        // The count is wrapped with String.valueOf because setText with an int would be taken as a
        // string resource id.
        holder.mTvProductClass.setText(String.valueOf(mItemsBean.getGoodsTypeCount()));
        // The listener is reset on every bind, so a recycled row opens the task it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClearTaskDetailActivity.open(view.getContext(), mItemsBean.getId());
            }
        });
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    /**
     * Caches the four text views once per inflated row so binding skips repeated findViewById
     * lookups.
     */
    public static class LayoutViewHolder extends FlexibleViewHolder {
        private AppCompatTextView mTvDate;
        private AppCompatTextView mTvHospitalName;
        private AppCompatTextView mTvMacLocation;
        private AppCompatTextView mTvProductClass;
        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            // Passes false for the library's sticky-header flag.
            super(view, adapter, false);
            mTvDate = view.findViewById(R.id.tv_date);
            mTvHospitalName = view.findViewById(R.id.tv_hospital_name);
            mTvMacLocation = view.findViewById(R.id.tv_mac_location);
            mTvProductClass = view.findViewById(R.id.tv_product_class);
        }

        /**
         * Rows slide in from the top as the list scrolls, whatever the position or direction.
         */
        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
