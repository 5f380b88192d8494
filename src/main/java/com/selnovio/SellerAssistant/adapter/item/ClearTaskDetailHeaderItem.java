/*
 * Renders the header of a cleaning-task detail screen from a CleanGoodPlanInfo. It shows the
 * publish date, the completion time, hospital, machine address, goods-type count and machine
 * serial number. withCleanGoodPlanInfo must be called before binding, and getCleanGoodPlanInfo
 * returns the same object to callers that need the plan data. The header has no click handling.
 */
package com.selnovio.SellerAssistant.adapter.item;

import android.animation.Animator;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import com.app.library.utils.TimeUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.CleanGoodPlanInfo;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class ClearTaskDetailHeaderItem extends AbstractFlexibleItem<ClearTaskDetailHeaderItem.LayoutViewHolder> {
    /**
     * Plan data shown by the header; it stays null until withCleanGoodPlanInfo is called.
     */
    private CleanGoodPlanInfo mCleanGoodPlanInfo;

    public CleanGoodPlanInfo getCleanGoodPlanInfo() {
        return mCleanGoodPlanInfo;
    }

    public ClearTaskDetailHeaderItem withCleanGoodPlanInfo(CleanGoodPlanInfo cleanGoodPlanInfo) {
        mCleanGoodPlanInfo = cleanGoodPlanInfo;
        return this;
    }

    /**
     * Never equal to anything, so the adapter cannot match this header with another instance.
     */
    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_task_detail_header_rv_view;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, LayoutViewHolder holder, int position, List payloads) {
        // The publish time goes through TimeUtil.StrLong2StrShort after its "T" separator becomes
        // a space. An empty or null time clears the view.
        if (!TextUtils.isEmpty(mCleanGoodPlanInfo.getPublishTime())) {
            String date = mCleanGoodPlanInfo.getPublishTime().replace("T", " ");
            holder.mTvDate.setText(TimeUtil.StrLong2StrShort(date));
        } else {
            holder.mTvDate.setText("");
        }
        // The completion time only has each "T" swapped for a space and is not shortened, so it
        // keeps its full length. An empty or null value shows "".
        holder.mTvCompleteDateDate.setText(!TextUtils.isEmpty(mCleanGoodPlanInfo.getExcuteTime()) ? mCleanGoodPlanInfo.getExcuteTime().replaceAll("T", " ") : "");
        holder.mTvHospitalName.setText(mCleanGoodPlanInfo.getHosName());
        holder.mTvMacLocation.setText(mCleanGoodPlanInfo.getMacineAddress());
        // String.valueOf keeps the int count from being read as a resource id.
        holder.mTvProductClass.setText(String.valueOf(mCleanGoodPlanInfo.getGoodsTypeCount()));
        holder.mTvMacNo.setText(mCleanGoodPlanInfo.getMacineSerialNumber());
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    /**
     * Holds the six header text views, looked up once when the row is inflated.
     */
    public static class LayoutViewHolder extends FlexibleViewHolder {
        private AppCompatTextView mTvDate;
        private AppCompatTextView mTvHospitalName;
        private AppCompatTextView mTvMacLocation;
        private AppCompatTextView mTvProductClass;
        private AppCompatTextView mTvMacNo;
        private AppCompatTextView mTvCompleteDateDate;
        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            // false is the library's sticky-header flag.
            super(view, adapter, false);
            mTvDate = view.findViewById(R.id.tv_date);
            mTvHospitalName = view.findViewById(R.id.tv_hospital_name);
            mTvMacLocation = view.findViewById(R.id.tv_mac_location);
            mTvProductClass = view.findViewById(R.id.tv_product_class);
            mTvMacNo = view.findViewById(R.id.tv_mac_no);
            mTvCompleteDateDate = view.findViewById(R.id.tv_complete_date_date);
        }

        /**
         * Uses the same slide-from-top scroll animation as the other list items.
         */
        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
