/*
 * Renders one completed replenishment task as a FlexibleAdapter list row. An ItemsBean is attached
 * through the fluent setter. bindViewHolder then copies its publish time, hospital name, machine
 * address and goods type count into the four text views held by LayoutViewHolder. A tap on the row
 * opens PushTaskDetailCompleteActivity for the bean's plan id. The bean must be attached before
 * the adapter binds the row, because binding reads it without a null check.
 */
package com.selnovio.SellerAssistant.adapter.item;

import android.animation.Animator;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import com.app.library.utils.TimeUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.PushTaskDetailCompleteActivity;
import com.selnovio.SellerAssistant.model.GoodsPlanListWithBusinesSysBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class PushTaskCompleteListItem extends AbstractFlexibleItem<PushTaskCompleteListItem.LayoutViewHolder> {

    private GoodsPlanListWithBusinesSysBean.ItemsBean mItemsBean;

    /**
     * Fluent setter so the item can be built and filled in one expression; it returns this same
     * instance.
     */
    public PushTaskCompleteListItem withGoodsPlanListWithBusinesSysBean(
            GoodsPlanListWithBusinesSysBean.ItemsBean itemsBean) {
        mItemsBean = itemsBean;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // Returns false for every argument, so no two instances compare equal in adapter lookups,
        // not even an item and itself.
        return false;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter,
                               LayoutViewHolder holder, int position, List payloads) {
        // A null or empty publish time clears the date view, so a recycled holder does not keep
        // the date of the row it showed before.
        if (!TextUtils.isEmpty(mItemsBean.getPublishTime())) {
            // The 'T' between date and time is replaced with a space before
            // TimeUtil.StrLong2StrShort formats the text.
            String dataTime = mItemsBean.getPublishTime().replace("T", " ");
            holder.mTvDate.setText(TimeUtil.StrLong2StrShort(dataTime));
        }else {
            holder.mTvDate.setText("");
        }
        holder.mTvHospitalName.setText(mItemsBean.getHosName());
        holder.mTvMacLocation.setText(mItemsBean.getMacineAddress());
        // String.valueOf turns the count into text; setText given an int looks up a string
        // resource instead of printing the number.
        holder.mTvProductClass.setText(String.valueOf(mItemsBean.getGoodsTypeCount()));

        // A new listener is set on every bind, so a recycled holder opens the plan of the row it
        // now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushTaskDetailCompleteActivity.open(v.getContext(),mItemsBean.getPlanId());
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_clear_task_complete_list_rv_view;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view,
                                             FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    public static class LayoutViewHolder extends FlexibleViewHolder {

        private AppCompatTextView mTvDate;
        private AppCompatTextView mTvHospitalName;
        private AppCompatTextView mTvMacLocation;
        private AppCompatTextView mTvProductClass;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, false);
            mTvDate = view.findViewById(R.id.tv_date);
            mTvHospitalName = view.findViewById(R.id.tv_hospital_name);
            mTvMacLocation = view.findViewById(R.id.tv_mac_location);
            mTvProductClass = view.findViewById(R.id.tv_product_class);

        }

        @Override
        public void scrollAnimators(List<Animator> animators, int position,
                                    boolean isForward) {
            // Rows slide in from the top as they scroll into view.
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
