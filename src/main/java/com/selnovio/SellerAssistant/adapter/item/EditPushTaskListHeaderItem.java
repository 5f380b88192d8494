/*
 * Shows one header row of a plan summary in a FlexibleAdapter list: a formatted publish time, a
 * hospital name, a machine address, a count and a machine serial number. Callers fill the fields
 * through the chained with setters, and bindViewHolder only reads those fields to set text.
 * getMachineId and getPlanId return the two ids, which are stored for callers and not shown in the
 * row.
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

public class EditPushTaskListHeaderItem extends AbstractFlexibleItem<EditPushTaskListHeaderItem.LayoutViewHolder> {

    private String mMachineId;
    private String mPlanId;
    private String mPublishTime;
    private String mHosName;
    private String mMacineAddress;
    /**
     * This is a primitive int, so it stays 0 if withCount is never called. It is shown as text in
     * tv_product_class.
     */
    private int mCount;
    private String mMacineSerialNumber;

    /**
     * The machine id and plan id are never bound to a view. They are exposed only for code that
     * holds this header.
     */
    public String getMachineId() {
        return mMachineId;
    }

    public String getPlanId() {
        return mPlanId;
    }

    public EditPushTaskListHeaderItem withPlanId(String planId) {
        this.mPlanId = planId;
        return this;
    }
    public EditPushTaskListHeaderItem withMachineId(String machineId) {
        this.mMachineId = machineId;
        return this;
    }

    public EditPushTaskListHeaderItem withPublishTime(String publishTime) {
        this.mPublishTime = publishTime;
        return this;
    }

    public EditPushTaskListHeaderItem withHosName(String hosName) {
        this.mHosName = hosName;
        return this;
    }

    public EditPushTaskListHeaderItem withMacineAddress(String macineAddress) {
        this.mMacineAddress = macineAddress;
        return this;
    }

    public EditPushTaskListHeaderItem withCount(int count) {
        this.mCount = count;
        return this;
    }

    public EditPushTaskListHeaderItem withMacineSerialNumber(String macineSerialNumber) {
        this.mMacineSerialNumber = macineSerialNumber;
        return this;
    }

    /**
     * Every comparison returns false, so two headers with the same data are still treated as
     * distinct items.
     */
    @Override
    public boolean equals(Object inObject) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_edit_task_list_header_rv_view;
    }

    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, final LayoutViewHolder holder, int position, List payloads) {

        // A null or empty time leaves the date blank. Otherwise every "T" is replaced with a
        // space, so a value shaped like yyyy-MM-dd'T'HH:mm:ss becomes yyyy-MM-dd HH:mm:ss before
        // it is passed to TimeUtil.StrLong2StrShort.
        if (!TextUtils.isEmpty(mPublishTime)) {
            String longTime = mPublishTime.replace("T", " ");
            holder.mTvDate.setText(TimeUtil.StrLong2StrShort(longTime));
        } else {
            // Clearing the text explicitly prevents a recycled holder from keeping the date of an
            // earlier header.
            holder.mTvDate.setText("");
        }

        // TextView.setText treats null as empty text, so an unset field shows nothing.
        holder.mTvHospitalName.setText(mHosName);
        holder.mTvMacLocation.setText(mMacineAddress);
        // String.valueOf is needed here, because setText with a bare int would look the number up
        // as a string resource id.
        holder.mTvProductClass.setText(String.valueOf(mCount));
        holder.mTvMacNo.setText(mMacineSerialNumber);
    }

    public static class LayoutViewHolder extends FlexibleViewHolder {

        private AppCompatTextView mTvDate;
        private AppCompatTextView mTvHospitalName;
        private AppCompatTextView mTvMacLocation;
        private AppCompatTextView mTvProductClass;
        private AppCompatTextView mTvMacNo;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            // The false flag marks this holder as a normal row, not as a sticky header.
            super(view, adapter, false);

            mTvDate = view.findViewById(R.id.tv_date);
            mTvHospitalName = view.findViewById(R.id.tv_hospital_name);
            mTvMacLocation = view.findViewById(R.id.tv_mac_location);
            mTvProductClass = view.findViewById(R.id.tv_product_class);
            mTvMacNo = view.findViewById(R.id.tv_mac_no);

        }

        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());
        }
    }
}
