/*
 * Header row for a completed push task's detail, showing publish and completion times, hospital
 * name, machine location, product count and machine serial number. Values are set through chained
 * with* setters before binding, and bindViewHolder only copies them into the views, reformatting
 * the two timestamps. The plan id and machine id are stored but not displayed; getPlanId and
 * getMachineId expose them to other code.
 */
package com.selnovio.SellerAssistant.adapter.item;

import android.animation.Animator;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import com.app.library.utils.TimeUtil;
import com.selnovio.SellerAssistant.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class PushDetailTaskCompleteHeaderItem extends AbstractFlexibleItem<PushDetailTaskCompleteHeaderItem.LayoutViewHolder> {

    /**
     * Not displayed; read back through getPlanId.
     */
    private String mPlanId;
    private String mEndtime;
    /**
     * Not displayed; read back through getMachineId.
     */
    private String mMachineId;
    private String mPublishTime;
    private String mHosName;
    private String mMacineAddress;
    /**
     * Shown as plain text, so zero appears as "0".
     */
    private int mCount;
    private String mMacineSerialNumber;

    public String getMachineId() {
        return mMachineId;
    }

    public String getPlanId() {
        return mPlanId;
    }

    public PushDetailTaskCompleteHeaderItem withPlanId(String planId) {
        mPlanId = planId;
        return this;
    }

    public PushDetailTaskCompleteHeaderItem withEndtime(String endtime) {
        mEndtime = endtime;
        return this;
    }

    public PushDetailTaskCompleteHeaderItem withMachineId(String machineId) {
        mMachineId = machineId;
        return this;
    }

    public PushDetailTaskCompleteHeaderItem withPublishTime(String publishTime) {
        mPublishTime = publishTime;
        return this;
    }

    public PushDetailTaskCompleteHeaderItem withHosName(String hosName) {
        mHosName = hosName;
        return this;
    }

    public PushDetailTaskCompleteHeaderItem withMacineAddress(String macineAddress) {
        mMacineAddress = macineAddress;
        return this;
    }

    public PushDetailTaskCompleteHeaderItem withCount(int count) {
        mCount = count;
        return this;
    }

    public PushDetailTaskCompleteHeaderItem withMacineSerialNumber(String macineSerialNumber) {
        mMacineSerialNumber = macineSerialNumber;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_push_task_list_complete_header_rv_view;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, LayoutViewHolder holder, int position, List payloads) {
        // An empty or null time clears the label so a recycled row does not keep another task's
        // date; otherwise a T between date and time is swapped for a space before
        // TimeUtil.StrLong2StrShort formats it.
        if (!TextUtils.isEmpty(mPublishTime)) {
            String publishTime = mPublishTime.replace("T", " ");
            holder.mTvDate.setText(TimeUtil.StrLong2StrShort(publishTime));
        } else {
            holder.mTvDate.setText("");
        }

        // Same handling for the completion time.
        if (!TextUtils.isEmpty(mEndtime)) {
            String endtime = mEndtime.replace("T", " ");
            holder.mTvCompleteDate.setText(TimeUtil.StrLong2StrShort(endtime));
        } else {
            holder.mTvCompleteDate.setText("");
        }

        // Null strings display as empty text.
        holder.mTvHospitalName.setText(mHosName);
        holder.mTvMacLocation.setText(mMacineAddress);
        // String.valueOf is needed because setText(int) would treat the count as a resource id.
        holder.mTvProductClass.setText(String.valueOf(mCount));
        holder.mTvMacNo.setText(mMacineSerialNumber);
    }

    public static class LayoutViewHolder extends FlexibleViewHolder {

        private AppCompatTextView mTvDate;
        private AppCompatTextView mTvHospitalName;
        private AppCompatTextView mTvMacLocation;
        private AppCompatTextView mTvProductClass;
        private AppCompatTextView mTvMacNo;
        private AppCompatTextView mTvCompleteDate;


        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, false);
            mTvDate = view.findViewById(R.id.tv_date);
            mTvHospitalName = view.findViewById(R.id.tv_hospital_name);
            mTvMacLocation = view.findViewById(R.id.tv_mac_location);
            mTvProductClass = view.findViewById(R.id.tv_product_class);
            mTvMacNo = view.findViewById(R.id.tv_mac_no);
            mTvCompleteDate = view.findViewById(R.id.tv_complete_date);
        }

        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            // Rows slide in from the top as they scroll into view.
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
